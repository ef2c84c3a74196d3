// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): a video content page; the stand-in's has no content.
package com.kwad.sdk.api;

import android.support.v4.app.Fragment;

public class KsContentPage {
    private final Fragment fragment;

    KsContentPage(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * The listener is dropped, so no video events arrive; the Kuaishou SDK keeps it and reports
     * playback.
     */
    public void setVideoListener(VideoListener listener) {
    }

    public void setPageListener(PageListener listener) {
    }

    public static class ContentItem {
        public String id;
        public int position;
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);
        void onVideoPlayError(ContentItem item, int what, int extra);
        void onVideoPlayResume(ContentItem item);
        void onVideoPlayPaused(ContentItem item);
        void onVideoPlayCompleted(ContentItem item);
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);
        void onPageLeave(ContentItem item);
        void onPageResume(ContentItem item);
        void onPagePause(ContentItem item);
    }
}
