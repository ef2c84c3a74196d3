// Stand-in for the Yilan video SDK's little-video page (com.yilan.sdk.ui.littlevideo.KSLittleVideoFragment): a
// plain page with no videos, as the feed shows when nothing fills it.
package com.yilan.sdk.ui.littlevideo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class KSLittleVideoFragment extends Fragment {
    public static KSLittleVideoFragment newInstance() {
        return new KSLittleVideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
