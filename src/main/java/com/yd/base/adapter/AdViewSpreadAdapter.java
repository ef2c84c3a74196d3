/*
 * Base for splash ad adapters. initAdapter copies key, uuid, accepted size, containers, skip view
 * and the load listener from the owning AdViewSpreadManager. setAdView hands the loaded view to
 * that listener as a SpreadAd. When the caller later calls show, the ad view goes into viewGroup
 * and parentADViewGroup is moved into the caller's container, with failures sent to disposeError.
 * destroy also drops the load listener, so a later setAdView notifies no one.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.base.interfaces.SpreadLoadListener;
import com.yd.base.manager.AdViewManager;
import com.yd.base.manager.AdViewSpreadManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;

/**
 * 开屏广告适配器基类
 */
public abstract class AdViewSpreadAdapter extends AdViewAdapter {

    public AdViewSpreadListener listener;
    public ViewGroup viewGroup;
    public int[] acceptedSize;
    public Context contextReference;
    public boolean isResultReturn;
    public AdPlace adPlace;
    public SpreadLoadListener spreadLoadListener;
    public View skipView;
    public ViewGroup parentADViewGroup;

    /**
     * Reports an error through disposeError when no context is stored, but still returns the null.
     */
    public Context getContext() {
        if (contextReference == null) {
            disposeError(new YdError("context is null"));
        }

        return contextReference;
    }

    @Override
    public void initAdapter(Context context, AdViewManager manager, Ration ration) {
        super.initAdapter(context, manager, ration);
        // An Activity context goes into activityRef and is replaced by its application context;
        // any other context is kept as given and leaves activityRef unset.
        this.contextReference =context;
        if (context instanceof Activity) {
            this.activityRef = new WeakReference<Activity>((Activity) context);
            this.contextReference = context.getApplicationContext();
          }
        this.ration = ration;
        this.key = ((AdViewSpreadManager) this.adViewManagerReference.get()).key;
        this.uuid = ((AdViewSpreadManager) this.adViewManagerReference.get()).uuid;
        this.isResultReturn = ((AdViewSpreadManager) this.adViewManagerReference.get()).isResultReturn;
        // Looked up by key plus the "_spread" suffix; a null result makes isConfigDataReady log
        // and return false.
        this.listener = (AdViewSpreadListener) manager.getAdInterface(this.key, "_spread");
        this.spreadLoadListener = ((AdViewSpreadManager) this.adViewManagerReference.get()).getSpreadLoadListener();
        this.acceptedSize = ((AdViewSpreadManager) this.adViewManagerReference.get()).getAcceptedSize();
        this.viewGroup = ((AdViewSpreadManager) this.adViewManagerReference.get()).viewGroup;
        this.parentADViewGroup = ((AdViewSpreadManager) this.adViewManagerReference.get()).parentADViewGroup;
        this.skipView = ((AdViewSpreadManager) this.adViewManagerReference.get()).skipView;
    }

    /**
     * 平台在厂商集成是，需要根据自己业务场景，选择合适的时机调用这个方法
     */
    public boolean isConfigDataReady() {
        // Checks contextReference rather than activityRef, so a non-Activity context passes; on
        // success the first ad place is selected.
        if (this.listener == null) {
            LogcatUtil.e("回调监听未初始化");
            return false;
        } else if (this.contextReference == null) {
            this.listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        } else {
            this.adPlace = this.ration.adplaces.get(0);
            return true;
        }
    }

    public abstract void disposeError(YdError error);


    /**
     * 广告点击回调
     */
    public void onYdAdClick(String msg) {
        if (this.listener == null) {
            return;
        }
        this.listener.onAdClick(msg);
    }


    public void setAdView(View adView) {
        setAdView(adView, null);
    }

    public void setAdView(View adView, AdViewLoadListener viewLoadListener) {
        // onSuccess runs before the listener is told, and without a spreadLoadListener the view is
        // never offered for display.
        onSuccess();
        if (this.spreadLoadListener != null) {
            this.spreadLoadListener.onADLoaded(new SpreadLoadListener.SpreadAd() {
                @Override
                public void show(ViewGroup container) {
                    try {
                        // All three of container, viewGroup and parentADViewGroup must be present;
                        // otherwise an "ad container is null" error is reported.
                        if (container != null && viewGroup != null && parentADViewGroup != null) {
                            // Detaching parentADViewGroup from its current parent comes first
                            // because addView throws IllegalStateException for a view that already
                            // has a parent.
                            ViewGroup parent = (ViewGroup) parentADViewGroup.getParent();
                            if (parent != null) {
                                parent.removeView(parentADViewGroup);
                            }

                            // A null adView still attaches the empty splash layout to the
                            // container.
                            if (adView != null) {
                                viewGroup.addView(adView);
                            }
                            container.addView(parentADViewGroup);

                            if (viewLoadListener != null) {
                                // Runs after the layout is attached, with viewGroup already
                                // holding the ad view.
                                viewLoadListener.AdViewLoad(viewGroup);
                            }
                        } else {
                            disposeError(new YdError("ad container is null"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        disposeError(new YdError(e.getMessage()));
                    }

                }

            });
        }

    }


    @Override
    public void destroy() {
        super.destroy();
        // Cleared after super.destroy, so a later setAdView reaches no SpreadLoadListener.
        spreadLoadListener = null;
    }

    /**
     * Optional setAdView callback that receives viewGroup once show has placed the ad.
     */
    public interface AdViewLoadListener {

        void AdViewLoad(ViewGroup viewGroup);
    }
}
