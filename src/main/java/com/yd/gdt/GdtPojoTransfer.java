/*
 * Converts one loaded NativeUnifiedADData into a YdNativePojo and wires that pojo back to the ad.
 * The pojo returned by gdtToYd copies the ad's texts, images and a button label, and overrides
 * callbacks. bindClickViews and bindViewGroup store the click views and a NativeAdContainer
 * wrapper in this object, and render then calls bindAd, which binds the ad to that container and
 * routes exposures and clicks to the adapter. Because render reads that stored state,
 * bindViewGroup and bindClickViews must run before render; one instance serves one ad.
 */
package com.yd.gdt;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.yd.common.pojo.YdNativePojo;

import java.util.List;
import java.util.Map;

public class GdtPojoTransfer {

    private static final String TAG = "GdtPojoTransfer";
    /**
     * Set by the pojo's bindClickViews and bindViewGroup and read only in bindAd.
     */
    private List<View> clickViewList;
    private NativeAdContainer nativeAdContainer;
    private GdtNativeAdapter adapter;

    public YdNativePojo ydNativePojo;

    /**
     * When showAdLogo is false, the ad is bound with zero-size FrameLayout params; otherwise null
     * params are passed. nativeAdContainer must already be set by bindViewGroup, or getContext
     * throws a NullPointerException.
     */
    private void bindAd(NativeUnifiedADData ad, final int index, final String uuid,boolean showAdLogo) {
        ViewGroup.LayoutParams params = null;
        if (!showAdLogo) {
            params = new FrameLayout.LayoutParams(0, 0);
        }
        ad.bindAdToView(nativeAdContainer.getContext(), nativeAdContainer, (FrameLayout.LayoutParams) params, clickViewList);
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "onADExposed: ");

                if (ydNativePojo == null) {
                    return;
                }
                // The flag on the pojo makes the exposure count once per pojo even if the SDK
                // fires this callback repeatedly.
                if (ydNativePojo.isReportExposure){
                    return;
                }
                ydNativePojo.isReportExposure = true;
                if (null == adapter) {
                    return;
                }
                adapter.reportExposure(uuid);
            }

            @Override
            public void onADClicked() {
                Map<String, Object> map = NativeUnifiedADData.ext;
                // The URL is whatever the static ext map holds under "clickUrl" at click time, or
                // null if there is no such entry.
                String clickUrl = (String) map.get("clickUrl");
                Log.d(TAG, "onADClicked: " + " clickUrl: " + clickUrl);

                if (adapter == null){
                    return;
                }
                adapter.reportClick(index,uuid,clickUrl);
            }

            @Override
            public void onADError(AdError adError) {
                Log.d(TAG, "onADError error code :" + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                Log.d(TAG, "onADStatusChanged: ");
            }
        });

    }

    /**
     * Maps the SDK's app status to a button label. Non-app ads get a details label, status 4 shows
     * download progress (progress 42 gives "42%"), and statuses not listed fall to the default
     * label.
     */
    private String getADButtonText(NativeUnifiedADData ad) {
        if (ad == null) {
            return "……";
        }
        if (!ad.isAppAd()) {
            return "查看详情";
        }
        switch (ad.getAppStatus()) {
            case 0:
                return "下载";
            case 1:
                return "启动";
            case 2:
                return "更新";
            case 4:
                return ad.getProgress() + "%";
            case 8:
                return "安装";
            case 16:
                return "下载失败,点击重试";
            default:
                return "浏览";
        }
    }

    public YdNativePojo gdtToYd(final int index, final NativeUnifiedADData ad,final boolean showAdLogo, GdtNativeAdapter adapter) {
        // Stored on this instance so that the exposure and click handlers in bindAd and clickAD
        // can report through it.
        this.adapter = adapter;
        ydNativePojo = new YdNativePojo() {
            @Override
            public void bindClickViews(List<View> clickViews) {
                clickViewList = clickViews;
            }

            @Override
            public void bindViewGroup(ViewGroup viewGroup) {
                // viewGroup must already have a parent. The wrapper keeps the original layout
                // params and takes the original position among the parent's children.
                ViewGroup parent = (ViewGroup) viewGroup.getParent();
                ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
                int childIndex = parent.indexOfChild(viewGroup);
                parent.removeView(viewGroup);
                // This wrapper is the container that bindAd later binds the ad to.
                nativeAdContainer = new NativeAdContainer(viewGroup.getContext());
                nativeAdContainer.addView(viewGroup);
                parent.addView(nativeAdContainer, childIndex, params);
            }

            @Override
            public void render() {
                // uuid here is the pojo's own field, which the adapter sets right after gdtToYd
                // returns, so render sees the adapter's request uuid.
                bindAd(ad, index, uuid,showAdLogo);
            }

            @Override
            public void manualReportClick(View view) {

            }

            @Override
            public void reportDisplay() {

            }

            @Override
            public void clickAD(View v) {
                if (adapter == null){
                    return;
                }
                // Manual click path: reports the click with an empty click URL.
                adapter.reportClick(index,uuid,"");
            }

        };
        ydNativePojo.title = ad.getTitle();
        ydNativePojo.desc = ad.getDesc();
        ydNativePojo.iconUrl = ad.getIconUrl();
        ydNativePojo.imgUrl = ad.getImgUrl();
        ydNativePojo.imgList = ad.getImgList();
        ydNativePojo.btnText = getADButtonText(ad);
        return ydNativePojo;
    }

}
