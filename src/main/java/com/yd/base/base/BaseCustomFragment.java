/*
 * Base fragment whose view is the page layout inside a FrameLayout, with a hidden progress overlay
 * on top. onCreateView builds that stack, and onViewCreated sets mContext, then runs initConfig
 * and init. findViewById and the progress methods work on the views kept from onCreateView.
 */
package com.yd.base.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Base fragment of the task centre: inflates getRootLayoutId under a progress overlay, then runs
 * initConfig (master colour on the tagged views) and init.
 */
public abstract class BaseCustomFragment extends CustomFragment {
    public Context mContext;
    private View rootView;
    private FrameLayout progressFrameLayout;

    public abstract int getRootLayoutId();

    public void init() {
    }

    public void initConfig() {
        // Applied to the inflated page, not to the FrameLayout wrapped around it.
        checkoutView(rootView);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        // Inflated with the FrameLayout as parent only to get its layout params; attachToRoot is
        // false, so it is added on the next line.
        rootView = inflater.inflate(getRootLayoutId(), frameLayout, false);
        frameLayout.addView(rootView);
        progressFrameLayout = new FrameLayout(inflater.getContext());
        // Clickable so that, while shown, the overlay takes the touches meant for the page below
        // it; added last, it is drawn on top.
        progressFrameLayout.setClickable(true);
        progressFrameLayout.setVisibility(View.GONE);
        progressFrameLayout.addView(new ProgressBar(inflater.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        frameLayout.addView(progressFrameLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        // initConfig runs before init, so init works on views the config pass has already gone
        // over.
        initConfig();
        init();
    }

    public View findViewById(int id) {
        // Searches only the page layout; before onCreateView, or for an id not in it, the result
        // is null.
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * As BaseActivity.showProgressBar: true keeps the overlay fully transparent.
     */
    public void showProgressBar(boolean... isAlphaShow) {
        if (progressFrameLayout == null) {
            return;
        }
        boolean alpha = isAlphaShow != null && isAlphaShow.length > 0 && isAlphaShow[0];
        progressFrameLayout.setBackgroundColor(alpha ? Color.TRANSPARENT : Color.parseColor("#33000000"));
        // Unlike BaseActivity, there is no bringToFront here, because the overlay is already the
        // top child.
        progressFrameLayout.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        if (progressFrameLayout != null) {
            progressFrameLayout.setVisibility(View.GONE);
        }
    }
}
