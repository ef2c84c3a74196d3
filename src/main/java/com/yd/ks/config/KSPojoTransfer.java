/*
 * Converts an SDK native ad into the common native pojo used by the base adapter. The returned
 * anonymous pojo stores the container and click views in this transfer object's fields, so
 * bindViewGroup and bindClickViews must be called before render. render then registers those views
 * with the SDK ad and forwards clicks and shows to the adapter's reporting. Image fields are
 * filled according to the ad's material type. Title, description and button text come from the ad
 * itself.
 */
package com.yd.ks.config;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.utils.LogcatUtil;
import com.yd.ks.KSNativeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手数据转换类
 */

public class KSPojoTransfer {
    /**
     * Set by the pojo's bindViewGroup and read by render. It belongs to this transfer instance, so
     * every pojo built by the same instance shares it.
     */
    private ViewGroup mAdContainer;
    /**
     * Set by bindClickViews and passed to the SDK in render as the list of clickable views.
     */
    private List<View> mClickViewList;

    /**
     * ksNativeAd must be non-null, because getMaterialType and the text getters below call it
     * without a check.
     */
    public YdNativePojo ksToYd(final KsNativeAd ksNativeAd, final KSNativeAdapter adapter) {
        YdNativePojo ydNative = new YdNativePojo() {
            @Override
            public void bindViewGroup(ViewGroup adContainer) {
                mAdContainer = adContainer;

            }

            @Override
            public void bindClickViews(List<View> clickViews) {
                mClickViewList = clickViews;
            }

            @Override
            public void render() {
                if (ksNativeAd != null) {
                    // Registers the stored container and click views with the SDK. Clicks and
                    // shows are reported through the adapter when one was given.
                    ksNativeAd.registerViewForInteraction(mAdContainer, mClickViewList, new KsNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, KsNativeAd ad) {
                            LogcatUtil.d("YdSDK-KS-Native", "onAdClicked");
                            if (adapter != null) {
                                adapter.reportClick();
                            }
                        }

                        @Override
                        public void onAdShow(KsNativeAd ksNativeAdinfo) {
                            LogcatUtil.d("YdSDK-KS-Native", "onAdShow");
                            if (adapter != null) {
                                adapter.reportDisplay();
                            }
                        }

                        @Override
                        public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                            return false;
                        }
                    });
                }
            }

            @Override
            public void clickAD(View clickView) {

            }

            @Override
            public void manualReportClick(View clickView) {

            }

            @Override
            public void reportDisplay() {

            }
        };

        // The material type decides which image fields are filled. Types other than 2 and 3 leave
        // both imgUrl and imgList unchanged.
        int kstype = ksNativeAd.getMaterialType();

        //根据快手自渲染返回参数进行自渲染填充
        switch (kstype) {
            case 0:
                // 未知类型
                ydNative.title = "没有广告";
                ydNative.desc = "";
                break;
            case 1:
                // 视频类型
                ydNative.title = "暂不支持视频自渲染";
                ydNative.desc = "";
                break;
            case 2:
                //单图类型
                if (ksNativeAd.getImageList() != null && !ksNativeAd.getImageList().isEmpty()) {
                    // Only the first image is used, and only when it is non-null and reports
                    // isValid().
                    KsImage PicData = ksNativeAd.getImageList().get(0);
                    if (PicData != null && PicData.isValid()) {
                        ydNative.imgUrl = PicData.getImageUrl();
                    }
                }
                break;
            case 3:
                //组图类型
                List<String> imgs = ydNative.imgList;
                // Reuses an existing list after clearing it, or creates a new one, so imgList
                // never keeps URLs from an earlier fill.
                if (imgs == null) {
                    ydNative.imgList = new ArrayList<>();
                } else {
                    imgs.clear();
                }

                List<KsImage> imgList = ksNativeAd.getImageList();
                if (imgList != null && !imgList.isEmpty()) {
                    // Every image URL is appended in SDK order, so an ad with three images yields
                    // three URLs. Elements are not checked for validity or null.
                    for (int i = 0; i < imgList.size(); i++) {
                        KsImage imageData = ksNativeAd.getImageList().get(i);
                        ydNative.imgList.add(imageData.getImageUrl());
                    }
                }
                break;
            default:
                break;
        }
        // These three fields are set from the ad for every material type, after the switch has
        // run.
        ydNative.title = ksNativeAd.getAppName();
        ydNative.desc = ksNativeAd.getAdDescription();
        ydNative.btnText = ksNativeAd.getActionDescription();

        return ydNative;
    }
}
