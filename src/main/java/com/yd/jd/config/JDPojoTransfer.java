/*
 * Turns one b_2 native ad into YdNativePojo objects. jdToYd walks the entries of jadNativeAd.a(),
 * keeps those with a non-empty image list, and copies the first image, title, description and uuid
 * into a pojo from getPojo. Each pojo stores the views given to bindClickViews and bindViewGroup,
 * and render passes them to jadNativeAd.h. The callback sends visibility to adapter.reportDisplay
 * and clicks to adapter.reportClick. All pojos from one call share the same b_2 and adapter.
 */
package com.yd.jd.config;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.yd.common.pojo.YdNativePojo;
import com.yd.jd.JDNativeAdapter;

import f.g.a.a.f.a.a;
import f.g.a.a.f.a.b_2;
import f.g.a.a.f.a.d;

import java.util.ArrayList;
import java.util.List;

public class JDPojoTransfer {

    /**
     * activity, jadNativeAd and adapter are captured by the anonymous classes, so every pojo built
     * for one ad renders through the same b_2.
     */
    private YdNativePojo getPojo(Activity activity, b_2 jadNativeAd, JDNativeAdapter adapter) {

        YdNativePojo pojo = new YdNativePojo() {

            private ViewGroup mAdContainer;
            private List<View> mClickViewList;

            @Override
            public void bindClickViews(List<View> clickViewList) {
                mClickViewList = clickViewList;
            }

            @Override
            public void bindViewGroup(ViewGroup viewGroup) {
                mAdContainer = viewGroup;
            }

            @Override
            public void render() {
                // bindClickViews and bindViewGroup must run before render; otherwise mAdContainer
                // or mClickViewList is still null when it is passed to h.
                jadNativeAd.h(activity, mAdContainer, mClickViewList, null, new d() {
                    @Override
                    public void nativeAdBecomeVisible(b_2 ad) {
                        adapter.reportDisplay();
                    }

                    @Override
                    public void nativeAdDidClick(b_2 ad, View clickView) {
                        adapter.reportClick();
                    }

                    @Override
                    public void nativeAdDidClose(b_2 ad, View closeView) {

                    }
                });
            }

            @Override
            public void clickAD(View view) {
            }

            @Override
            public void manualReportClick(View view) {
            }

            @Override
            public void reportDisplay() {
            }
        };

        return pojo;
    }

    public List<YdNativePojo> jdToYd(b_2 jadNativeAd, int adCount, JDNativeAdapter adapter,
                                     Activity activity, String uuid) {

        List<YdNativePojo> ydNativePojoList = new ArrayList<>();

        List<a> jadNativeAdDataList = jadNativeAd.a();
        for (a data : jadNativeAdDataList)
        {
            // Entries with a null or empty image list are skipped and do not count toward adCount.
            if (null != data.a() && ! data.a().isEmpty())
            {
                YdNativePojo pojo = getPojo(activity, jadNativeAd, adapter);
                if (pojo == null) {
                    continue;
                }
                // The first element of the image list is cast to String. With adCount 2 and three
                // entries that have images, the loop breaks after the second add. With adCount 0
                // the first qualifying entry is still added, because the size check runs after the
                // add (1 >= 0).
                pojo.imgUrl = (String) data.a().get(0);
                pojo.title =data.b();
                pojo.desc = data.getAdDescription();
                pojo.uuid = uuid;

                ydNativePojoList.add(pojo);
                if (ydNativePojoList.size() >= adCount) {
                    break;
                }
            }
        }


        return ydNativePojoList;
    }
}
