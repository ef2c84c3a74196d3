/*
 * Loads S2S native ads and exposes each one as a YdNativePojo for the host to render.
 * handle(listener) stores the listener, fills in a default size and starts a NativeReq. The
 * NativeReq callback turns every AdInfoPoJo into a pojo and delivers the list through onAdDisplay,
 * unless the request has already timed out. Each pojo handles its own clicks: a validity check,
 * listener notification, position capture, a click report and a jump. It also reports exposure
 * once and tracks visibility through a ViewVisibleHelper. Those helpers are kept in visibleHelpers
 * so that destroy can release them.
 */
package com.yd.s2s;

import android.view.View;
import android.view.ViewGroup;

import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewNativeAdapter;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.common.helper.CommJumpHelper;
import com.yd.common.helper.CommReportHelper;
import com.yd.common.helper.ViewVisibleHelper;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.listener.VisibilityListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.YdNativePojo;
import com.yd.common.util.CommonUtil;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.s2s.sdk.ad.NativeReq;

import java.util.ArrayList;
import java.util.List;

public class S2SNativeAdapter extends AdViewNativeAdapter {

    private NativeReq nativeReq;
    /**
     * Gets one helper per bindViewGroup call, so the list grows with each ad view bound for
     * visibility.
     */
    private final List<ViewVisibleHelper> visibleHelpers = new ArrayList<>();

    private static int getAdType() {
        return 3;
    }

    /**
     * The class registers as "s2s_3" only when the NativeReq class resolves; otherwise the
     * exception is printed and nothing is registered.
     */
    public static void load(AdViewAdRegistry registry) {
        LogcatUtil.d("YdSDK-S2S-Native", "load");
        try {
            if (Class.forName("com.yd.s2s.sdk.ad.NativeReq") != null)
                registry.registerClass("s2s_" + getAdType(), S2SNativeAdapter.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (nativeReq!=null){
            nativeReq = null;
        }
        // Releases every visibility helper created by bindViewGroup, so exposure callbacks stop.
        for (ViewVisibleHelper visibleHelper : visibleHelpers) {
            visibleHelper.destroy();
        }
    }

    @Override
    public void disposeError(YdError error) {
        // Only logs the error; nothing here forwards it to the listener.
        LogcatUtil.e("YdSDK-S2S-Native", "disposeError: " + new YdError(error.getCode(), error.getMsg()));
    }

    /**
     * The no-argument form does nothing; loading happens in handle(listener).
     */
    @Override
    public void handle() {

    }

    @Override
    public void handle(AdViewNativeListener listener) {
        LogcatUtil.d("YdSDK-S2S-Native", "handle");
        this.listener = listener;
        if (listener == null) {
            LogcatUtil.i("回调监听未初始化");
            return;
        }
        if (activityRef == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return;
        }
        // A size below 1, such as an unset 0, falls back to 690 by 388.
        if (width < 1)
            width = 690;
        if (height < 1)
            height = 388;
        nativeReq = new NativeReq(activityRef.get(), key, uuid, adCount, width, height, new OnYqAdListener() {
            @Override
            public void onAdClick(String url) {
                LogcatUtil.d("YdSDK-S2S-Native", "onAdClick");
            }

            @Override
            public void onAdViewReceived(View v) {
                LogcatUtil.d("YdSDK-S2S-Native", "onAdViewReceived");
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> list) {
                LogcatUtil.d("YdSDK-S2S-Native", "onNativeAdReceived");
                // Results that arrive after a timeout are dropped, so the listener does not get
                // ads for a request it already gave up on.
                if (isTimeout) {
                    return;
                }
                List<YdNativePojo> YdNativePojos = new ArrayList<>();
                for (AdInfoPoJo pojo : list) {
                    // indexOf returns the first matching element, which for distinct entries is
                    // the ad's position; that index is what onAdClick later reports.
                    YdNativePojos.add(createNativePojo(pojo, list.indexOf(pojo)));
                }
                if (S2SNativeAdapter.this.listener != null) {
                    S2SNativeAdapter.this.listener.onAdDisplay(YdNativePojos);
                }
            }

            @Override
            public void onAdFailed(YdError ydError) {
                // The result flag is set before the listener is told, even when no listener is
                // attached.
                isResultReturn = true;
                if (S2SNativeAdapter.this.listener != null) {
                    S2SNativeAdapter.this.listener.onAdFailed(ydError);
                }
            }
        });
    }

    private YdNativePojo createNativePojo(final AdInfoPoJo adInfo, final int index) {
        YdNativePojo pojo = new YdNativePojo() {

            @Override
            public void clickAD(View view) {
                // Clicks that CommonUtil.isValidClick rejects are ignored entirely: no listener
                // call, no report and no jump.
                if (!CommonUtil.isValidClick()) {
                    return;
                }
                if (S2SNativeAdapter.this.listener != null && adInfo != null) {
                    S2SNativeAdapter.this.listener.onAdClick(index, adInfo.click_url);
                }
                // Both positions are stored on adInfo before reportClick reads it. r_pos is relative
                // to the parent (getX/getY), and a_pos is the on-screen location.
                adInfo.r_pos_x = view.getX();
                adInfo.r_pos_y = view.getY();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                adInfo.a_pos_x = location[0];
                adInfo.a_pos_y = location[1];
                CommReportHelper.getInstance().reportClick(adInfo);
                // The jump uses the activity held by activityRef together with the adapter key.
                CommJumpHelper.getInstance().jump(S2SNativeAdapter.this.activityRef.get(), adInfo, S2SNativeAdapter.this.key);
            }

            @Override
            public void manualReportClick(View view) {
                // With a null view, the click is reported using whatever positions adInfo already
                // holds.
                if (view != null) {
                    adInfo.r_pos_x = view.getX();
                    adInfo.r_pos_y = view.getY();
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    adInfo.a_pos_x = location[0];
                    adInfo.a_pos_y = location[1];
                }
                CommReportHelper.getInstance().reportClick(adInfo);
            }

            @Override
            public void render() {

            }

            @Override
            public void reportDisplay() {
                // Once the flag is set, later calls, such as repeated exposure callbacks, send no
                // further display report.
                if (!isReportExposure) {
                    isReportExposure = true;
                    CommReportHelper.getInstance().reportDisplay(adInfo);
                }
            }

            @Override
            public void bindViewGroup(ViewGroup viewGroup) {
                // In manual-report mode no visibility helper is attached, so exposure is reported
                // only when reportDisplay is called directly.
                if (S2SNativeAdapter.this.isManualReport)
                    return;
                // One helper per bound ad: registering again would drop an earlier ad's tracking.
                ViewVisibleHelper visibleHelper = new ViewVisibleHelper();
                visibleHelpers.add(visibleHelper);
                visibleHelper.registerView(viewGroup, new VisibilityListener() {
                    @Override
                    public void exposure() {
                        reportDisplay();
                    }
                });
            }

            @Override
            public void bindClickViews(List<View> clickViews) {
                // Every click view goes through clickAD, so the validity check, the report and the
                // jump apply to each one.
                for (View v : clickViews) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickAD(view);
                        }
                    });
                }
            }
        };
        pojo.title = adInfo.title;
        pojo.desc = adInfo.description;
        pojo.iconUrl = adInfo.logo_icon;
        pojo.imgUrl = adInfo.img_url;
        pojo.uuid = uuid;
        pojo.appPage = adInfo.click_url;
        pojo.acType = adInfo.ac_type;
        // An acType of "1" gets the start-download label; any other value, including null, gets
        // the view-details label.
        pojo.btnText = "1".equals(pojo.acType) ? "开始下载" : "查看详情";
        return pojo;
    }

}
