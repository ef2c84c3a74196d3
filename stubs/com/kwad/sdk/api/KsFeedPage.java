// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): a video feed page; the stand-in's has no content.
package com.kwad.sdk.api;

import android.support.v4.app.Fragment;

public class KsFeedPage {
    private final Fragment fragment;

    KsFeedPage(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
