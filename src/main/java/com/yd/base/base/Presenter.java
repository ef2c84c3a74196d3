/*
 * Base presenter that holds a weak reference to its view plus the hosting activity, and wraps ad
 * requests and small UI helpers around them. attachView and attachContext must run before use, and
 * the context passed in must be a BaseActivity. detachView and detachContext release both
 * references and destroy the lazily created ad manager. Ad methods share one YdAdManager per
 * presenter: they register a listener, make the request, and then show or hide the given container
 * or a dialog from the callbacks. Progress bar, analytics and activity starts are forwarded to the
 * activity and skipped once it is detached.
 */
package com.yd.base.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.dialog.NativeDialogFragment;
import com.yd.base.dialog.TipDialogFragment;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.pojo.AdPoJo;
import com.yd.base.pojo.HelpPoJo;
import com.yd.base.third.YdAdManager;
import com.yd.base.util.log.LogUtil;
import com.yd.config.exception.YdError;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 所有Presenter的基类
 *
 * @param <V> view
 */
public abstract class Presenter<V> {

    private static final int CLICK_TIME = 1000;
    /**
     * Static, so the fast-click window is shared by every presenter in the process, not kept per
     * screen.
     */
    private static long lastTime;

    //View的弱引用
    private Reference<V> mViewRef;

    public Context context;
    public BaseActivity mActivity;
    public Context mApplicationContext;
    private YdAdManager ydAdManager;

    /**
     * One-shot flag for showAd: once an interstitial or native dialog has been shown, later showAd
     * calls do nothing for this presenter's lifetime.
     */
    private boolean isFirst;

    /**
     * 设置view的引用 (相当于绑定)
     *
     * @param view
     */
    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public void attachContext(Context context) {
        this.context = context;
        this.mApplicationContext = context.getApplicationContext();
        // The cast throws ClassCastException for any context that is not a BaseActivity.
        this.mActivity = (BaseActivity) context;
    }

    public void detachContext() {
        this.context = null;
        this.mApplicationContext = null;
        this.mActivity = null;
    }

    /**
     * 断开view的引用(相当于解绑定)
     */
    public void detachView() {
        if (null != mViewRef) {
            mViewRef.clear();
            mViewRef = null;
        }
        // The ad manager is torn down with the view, and getAdManager builds a fresh one if an ad
        // is requested afterwards.
        if (null != ydAdManager) {
            ydAdManager.destroy();
            ydAdManager = null;
        }
    }

    /**
     * 获得广告管理器
     *
     * @return 广告管理器
     */
    public YdAdManager getAdManager() {
        if (null == ydAdManager) {
            ydAdManager = new YdAdManager();
        }
        return ydAdManager;
    }

    /**
     * 获得view
     *
     * @return view的弱引用
     */
    public V getView() {
        return null == mViewRef ? null : mViewRef.get();
    }

    public void hideProgressBar() {
        if (null != mActivity) {
            mActivity.hideProgressBar();
        }
    }

    /**
     * Returns true only when at least CLICK_TIME ms have passed since the previous call: calls at
     * 5000 and 5600 ms differ by 600 < 1000, so the second returns false. lastTime is updated on
     * every call, so repeated taps keep extending the blocked window.
     */
    public boolean isFastClick() {
        long mCurrentTime = System.currentTimeMillis();
        boolean isFastClick = (mCurrentTime - lastTime) < CLICK_TIME;
        lastTime = mCurrentTime;
        return !isFastClick;
    }

    public boolean isLeave() {
        // A presenter with no activity attached counts as having left.
        if(null==mActivity){
            return true;
        }
        return mActivity.isFinishing();
    }

    /**
     * 判断view是否还存在
     */
    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    public void reportBaiDuAnalyseEvent(String eventId, String value) {
        if (null != mActivity)
            mActivity.baiDuAnalyseEvent(eventId, value);
    }

    public void requestAdToBanner(final ViewGroup viewGroup, String appId) {
        if (TextUtils.isEmpty(appId)
                || viewGroup == null) {

            LogUtil.printE("NullException: media id is null "
                    + TextUtils.isEmpty(appId)
                    + "\n view group is null "
                    + (viewGroup == null));
            return;
        }

        // Old ad views are removed first; the container is hidden on failure or on a null view,
        // and shown only when a view arrives.
        viewGroup.removeAllViews();
        YdAdManager adManager = getAdManager();
        adManager.setOnBannerListener(new YdAdManager.OnBannerListener() {
            @Override
            public void onAdFailed(YdError error) {
                viewGroup.setVisibility(View.GONE);
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onReceived(View view) {
                if(null == view){
                    viewGroup.setVisibility(View.GONE);
                }else{
                    viewGroup.setVisibility(View.VISIBLE);
                    viewGroup.addView(view);
                }
            }
        });
        adManager.requestBanner(viewGroup.getContext(), appId, 0, 0);
    }

    public void requestAdToNativeTemplate(final ViewGroup viewGroup, String appId, int width, float needWidthPercent) {
        if (TextUtils.isEmpty(appId)
                || viewGroup == null) {
            LogUtil.printE("NullException: media id is null "
                    + TextUtils.isEmpty(appId)
                    + "\n view group is null "
                    + (viewGroup == null));
            return;
        }

        viewGroup.removeAllViews();

        YdAdManager adManager = getAdManager();
        adManager.setOnNativeTemplateListener(new YdAdManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> views) {
                // Only the first returned view is added; a null or empty list leaves the container
                // unchanged.
                if(null != views && views.size() > 0) {
                    viewGroup.setVisibility(View.VISIBLE);
                    viewGroup.addView(views.get(0));
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                viewGroup.setVisibility(View.GONE);
            }
        });
        adManager.requestNativeTemplate(viewGroup, appId, width, needWidthPercent);
    }

    public void requestVideo(AdPoJo ad, OnAdVideoListener onAdVideoListener) {
        if (mActivity == null
                || null == ad
                || TextUtils.isEmpty(ad.videoMedia)) {
            LogUtil.printE("NullException: media id is null or ad is null");
            return;
        }
        // The progress bar stays up until the video is prepared or fails.
        showProgressBar(true);
        YdAdManager adManager = getAdManager();
        adManager.setOnVideoListener(new YdAdManager.OnVideoListener() {
            @Override
            public void onVideoPrepared() {
                hideProgressBar();
                // Playback starts automatically as soon as the video is prepared.
                getAdManager().showVideo();
            }

            @Override
            public void onAdFailed(final YdError error) {
                hideProgressBar();
                HelpPoJo helpPoJo = new HelpPoJo();
                helpPoJo.title = "提醒";
                helpPoJo.desc = "正在准备视频，请稍后重试";
                helpPoJo.button = "好的";

                TipDialogFragment tipDialogFragment = new TipDialogFragment();
                // The context must be a FragmentActivity here, since the tip dialog is shown
                // through its support fragment manager.
                WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>((FragmentActivity) context);
                Bundle bundle = new Bundle();
                bundle.putSerializable("xzDJ82iMCrP&]H", helpPoJo);
                tipDialogFragment.showDialog(activityWeakReference.get().getSupportFragmentManager(), bundle);
                tipDialogFragment.setOnSubmitClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The caller's onAdFailed is delayed until the user taps the dialog's
                        // button, rather than sent when the failure occurs.
                        tipDialogFragment.dismiss();
                        if (null != onAdVideoListener)
                            onAdVideoListener.onAdFailed(error);
                    }
                });
            }

            @Override
            public void onAdClose() {
                if (null != onAdVideoListener)
                    onAdVideoListener.onAdClose();
            }

            @Override
            public void onVideoReward() {
                if (null != onAdVideoListener)
                    onAdVideoListener.onVideoReward();
            }
        });
        adManager.requestVideo(context, ad.videoMedia);
    }

    public void showAd(AdPoJo ad){
        if(null == ad){
            return;
        }
        if(isFirst){
            return;
        }
        String insertAd = ad.insertMedia;
        String nativeTemplateAd = ad.nativeTemplateMedia;
        // An insert ad takes priority over a native template. If both ids are empty nothing is
        // shown and isFirst stays false, so a later call can still show an ad.
        if (!TextUtils.isEmpty(insertAd)) {
            loadInsertAd(insertAd);
            isFirst = true;
        }else if(!TextUtils.isEmpty(nativeTemplateAd)){
            Bundle bundle = new Bundle();
            bundle.putString("kK/=8mTcLQFBj8", nativeTemplateAd);

            NativeDialogFragment dialogFragment = new NativeDialogFragment();
            WeakReference<NativeDialogFragment> weakPlayFragment = new WeakReference<>(dialogFragment);
            // The dialog is shown through mActivity's fragment manager, so attachContext must have
            // run.
            weakPlayFragment.get().showDialog(mActivity.getSupportFragmentManager(), bundle);
            isFirst = true;
        }
    }

    private void requestAdToContainer(Context context, AdPoJo nativeTemplateAd){
    }

    private void loadInsertAd(String appId){
        WeakReference<BaseActivity> activityWeakReference = new WeakReference<>(mActivity);
        if (null == activityWeakReference.get()) {
            return;
        }
        // A square one third of the stored width pixel value; for example, 1080 gives 360 x 360.
        int insertDimen = HDBaseDataStorage.getInstance().getWidthPixel() / 3;
        getAdManager().requestInterstitial(activityWeakReference.get(), insertDimen, insertDimen, appId);
        YdAdManager adManager = getAdManager();
        // Every outcome hides the progress bar, and a ready interstitial is shown immediately.
        adManager.setOnInterstitialListener(new YdAdManager.OnInterstitialListener() {
            @Override
            public void onAdFailed(YdError error) {
                hideProgressBar();
            }

            @Override
            public void onAdReady() {
                hideProgressBar();
                getAdManager().showInterstitial();
            }

            @Override
            public void onAdClose() {
                hideProgressBar();
            }
        });
    }

    /**
     * The flags are passed unchanged to BaseActivity.showProgressBar.
     */
    public void showProgressBar(boolean... isAlphaShow) {
        if (null != mActivity) {
            mActivity.showProgressBar(isAlphaShow);
        }
    }

    public void startActivityForResult(Intent it, int requestCode) {
        if (null != mActivity
                && null != it) {
            mActivity.startActivityForResult(it, requestCode);
        }
    }

    /**
     * Callbacks for requestVideo: failure arrives after the tip dialog is dismissed, close when
     * the ad closes, and reward when the video grants it.
     */
    public interface OnAdVideoListener {
        void onAdFailed(YdError error);
        void onAdClose();
        void onVideoReward();
    }

}
