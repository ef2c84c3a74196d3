/*
 * Wraps one feed ad in a YdNativePojo. ttToYd copies the title, description, source, icon, first
 * image and a button label, and it returns a pojo whose callbacks write back into this transfer.
 * The caller must call bindViewGroup and bindClickViews before render, because render registers
 * those views with the ad for clicks and impressions. Clicks are reported to the adapter on every
 * callback, but the display is reported at most once, guarded by the pojo's isReportExposure flag
 * whether it comes from the SDK's show callback or from reportDisplay.
 */
package com.yd.tt.config;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yd.common.pojo.YdNativePojo;
import com.yd.tt.TtNativeAdapter;

import java.util.List;

public class TtPojoTransfer {
    /**
     * Set by the pojo's bindViewGroup; it stays null until then.
     */
    private ViewGroup         viewGroup;
    private List<View>        clickViewList;
    public YdNativePojo ydNativePojo;
    public TTFeedAd     ttFeedAd;
    public TtNativeAdapter adapter;

    private void   registerInteraction(final int index, final String uuid){
        // The same click views are passed as both the click list and the creative click list, so
        // either callback reports a click with the ad's source.
        ttFeedAd.registerViewForInteraction(viewGroup, clickViewList, clickViewList,
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                        if (null != ttNativeAd && null!= adapter) {
                            adapter.reportClick(index,uuid,ttNativeAd.getSource());
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                        if (null != ttNativeAd && null!= adapter) {
                            adapter.reportClick(index,uuid,ttNativeAd.getSource());
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ttNativeAd) {
                        // The flag is set before reporting, so a later onAdShow or reportDisplay
                        // on this pojo skips the report.
                        if (null != ttNativeAd && null != ydNativePojo && !ydNativePojo.isReportExposure) {
                            ydNativePojo.isReportExposure = true;
                            if (null != adapter) {
                                adapter.reportDisplay(uuid);
                            }

                        }
                    }
                });
    }

    public YdNativePojo ttToYd(final int index,TTFeedAd ttFeedAd,TtNativeAdapter adapter){
        // These fields are replaced on each call, so one transfer only keeps the last ad it
        // converted.
        this.ttFeedAd = ttFeedAd;
        this.adapter  = adapter;
        ydNativePojo = new YdNativePojo() {
            @Override
            public void bindViewGroup(ViewGroup viewGroup) {
                TtPojoTransfer.this.viewGroup = viewGroup;
            }

            @Override
            public void bindClickViews(List<View> mClickViews) {
                TtPojoTransfer.this.clickViewList = mClickViews;
            }

            @Override
            public void render() {
                // uuid is the pojo's own field, so click and display reports carry the same id.
                registerInteraction(index,this.uuid);
            }

            @Override
            public void reportDisplay() {
                if(!this.isReportExposure){
                    this.isReportExposure = true;
                    adapter.reportDisplay(this.uuid);
                }
            }

            @Override
            public void clickAD(View view) {
            }
            @Override
            public void manualReportClick(View view) {
            }
        };

        ydNativePojo.title = ttFeedAd.getTitle();
        ydNativePojo.desc = ttFeedAd.getDescription();
        ydNativePojo.source = ttFeedAd.getSource();

        if(null != ttFeedAd.getIcon()) ydNativePojo.iconUrl = ttFeedAd.getIcon().getImageUrl();

        // Only the first image is used; a null or empty list leaves imgUrl unset.
        if (null != ttFeedAd.getImageList() && ttFeedAd.getImageList().size() > 0) {
            ydNativePojo.imgUrl = ttFeedAd.getImageList().get(0).getImageUrl();
        }

        ydNativePojo.btnText = getADButtonText(ttFeedAd.getInteractionType());

        return ydNativePojo;
    }


    /**
     * Maps the ad's interaction type to a label: 4 gives "点击下载", 5 gives "立即拨打", and any other
     * value, such as 3, falls to "查看详情".
     */
    private static String getADButtonText( int interactionType) {
        String actionText;
        switch (interactionType) {
            case 4: // 下载类
                actionText = "点击下载";
                break;
            case 5: // 拨打电话
                actionText = "立即拨打";
                break;
            default:
                actionText = "查看详情";

        }
        return actionText;
    }

}
