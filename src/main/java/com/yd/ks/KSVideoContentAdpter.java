/*
 * Supplies SDK content video pages, either a normal content page or a feed page, as a fragment for
 * the base content adapter. handle() reads the app id and position id from adPlace, may report the
 * request, initialises the SDK and builds a scene. The contentType field then selects the loader,
 * and each loader passes the page fragment to listener.onFragmentLoad. On the normal page, video
 * callbacks are mapped to numeric statuses and page entry marks success.
 */
package com.yd.ks;

import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsFeedPage;
import com.kwad.sdk.api.KsScene;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.VideoContentAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.common.pojo.AdPlace;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.ks.config.KSAdManagerHolder;

public class KSVideoContentAdpter extends VideoContentAdapter {
    private static final String UNIQUE = "YdSDK-KS-DrawVideo";

    /**
     * Registers the adapter only when the SDK draw ad class can be loaded. A
     * ClassNotFoundException is logged rather than propagated.
     */
    public static void load(AdViewAdRegistry registry) {
        LogcatUtil.d(UNIQUE, "load");
        try {
            Class<?> clz = Class.forName("com.kwad.sdk.api.KsDrawAd");
            if (clz != null) {
                // The registry key ends in "_14".
                registry.registerClass("快手_" + networkType(), KSVideoContentAdpter.class);
            }

        } catch (ClassNotFoundException e) {
            LogcatUtil.d("YdSDK-KS-VideContent", e.getMessage());
        }
    }

    private static int networkType() {
        return 14;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void disposeError(YdError error) {
        // Unlike the reward video adapter, errors here are only logged, not sent to ReportHelper.
        LogcatUtil.e("YdSDK-KS-VideContent", "disposeError: " + new YdError(error.getCode(), error.getMsg()));

        if (isTimeout) {
            LogcatUtil.d("YdSDK-KS-VideContent", "disposeError 报错，已超时");
        } else {
            LogcatUtil.d("YdSDK-KS-VideContent", "disposeError 报错，未超时");
            // onFailed is called only when the request has not timed out.
            onFailed();
        }
    }

    @Override
    public void handle() {
        AdPlace adPlace = this.adPlace;
        // 获取appid
        String appId = adPlace.appId;
        // 广告位ID
        long posId = Long.parseLong(adPlace.adPlaceId);

        // A request is reported only when key is non-empty and is not "_video_content". An empty
        // key or that exact value skips reporting.
        if (!TextUtils.isEmpty(key) && !TextUtils.equals(key, "_video_content")) {
            ReportHelper.getInstance().reportRequest(key, uuid, ration, 1);
        }


        // Requires the activity to still be available, because activityRef.get() is dereferenced
        // directly.
        KSAdManagerHolder.init(this.activityRef.get().getApplication().getApplicationContext(), appId);

        KsScene scene = new KsScene.Builder(posId).build();

        // 0：普通内容视频，1：信息流内容视频
        switch (contentType) {
            // contentType 0 gives the normal content page and 1 gives the feed page. Any other
            // value throws after the SDK is already initialised, so nothing is loaded.
            case 0:
                loadNormalVideo(scene);
                break;
            case 1:
                loadFeedVideo(scene);
                break;
            default:
                throw new IllegalArgumentException("内容视频流contentType值设置错误！");
        }
    }

    private void loadNormalVideo(KsScene scene) {
        // The page object is returned directly by the load manager, so listeners are attached to
        // it before its fragment is handed out.
        KsContentPage mContentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
        // 设置相关监听，视频状态：0 开始，1 暂停，2 恢复，3 完成
        mContentPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                // 开始播放回调
                KSVideoContentAdpter.this.listener.onVideoStatus(0);
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int code, int extra) {
                // 视频播放异常回调
                KSVideoContentAdpter.this.listener.onAdFailed(new YdError(code, String.valueOf(extra)));
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                // 视频恢复播放回调
                KSVideoContentAdpter.this.listener.onVideoStatus(2);
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                // 视频暂停播放回调
                KSVideoContentAdpter.this.listener.onVideoStatus(1);
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                // 视频播放完成回调
                KSVideoContentAdpter.this.listener.onVideoStatus(3);
            }
        });
        mContentPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
                // 进入页面回调
                KSVideoContentAdpter.this.onYdAdSuccess();
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {
                // 离开页面回调
            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
                // 重新回到页面回调
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {
                // 页面暂停回调
            }
        });
        // The fragment is handed over only after both listeners are attached. Displaying it is
        // left to the listener.
        listener.onFragmentLoad(mContentPage.getFragment());
    }

    private void loadFeedVideo(KsScene scene) {
        KsFeedPage mFeedPage = KsAdSDK.getLoadManager().loadFeedPage(scene);
        // The feed page gets no listeners, so on this path onYdAdSuccess is not called and no
        // video statuses are sent.
        listener.onFragmentLoad(mFeedPage.getFragment());
    }
}
