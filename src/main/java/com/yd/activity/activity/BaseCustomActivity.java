/*
 * Base activity that reads the currency setting at construction, creates an ad manager on first
 * use and releases it on destroy. It also reports pause and resume to Baidu analytics. Subclasses
 * supply the layout through getRootCustomLayoutId and their setup through initData, and the final
 * base hooks forward to these. initHead fades the top bar in with the master color as a
 * YdSlideScrollView or SlideRecyclerView scrolls.
 */
package com.yd.activity.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.yd.base.base.BaseActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.third.HDADManager;
import com.yd.base.third.HDThirdManager;
import com.yd.base.widget.SlideRecyclerView;
import com.yd.base.widget.slide.YdSlideScrollView;

/**
 * 基础的Activity
 */
public abstract class BaseCustomActivity extends BaseActivity {

    public String currency;

    public BaseCustomActivity() {
        currency = HDDataStorage.getInstance().getCurrency();
    }


    /**
     * Maps scroll distance to top bar alpha. At 0 or below, background and title are transparent;
     * above hei they are fully opaque; in between the alpha grows linearly. Example with hei 100
     * and scrollHeight 50: s is 0.5 and the alpha is 127. The title is black on a light bar color
     * and white otherwise.
     */
    private void onScrollView(int scrollHeight, int color, int hei, TextView textView) {
        int r = (color & 0xff0000) >> 16;
        int g = (color & 0xff00) >> 8;
        int b = (color & 0xff);
        int gray = BaseTopBarView.isLightColor() ? 0 : 0xff;
        if (scrollHeight <= 0) {
            getTopicRootLinearLayout().setBackgroundColor(Color.argb(0, r, g, b));
            textView.setTextColor(Color.argb(0, gray, gray, gray));
        } else if (scrollHeight <= hei) {
            float s = (float) scrollHeight / (float) hei;
            int a = (int) (0xff * s);
            textView.setTextColor(Color.argb(a, gray, gray, gray));
            getTopicRootLinearLayout().setBackgroundColor(Color.argb(a, r, g, b));
        } else {
            textView.setTextColor(Color.argb(0xff, gray, gray, gray));
            getTopicRootLinearLayout().setBackgroundColor(Color.argb(0xff, r, g, b));
        }
    }

    /**
     * Created on first use and kept until onDestroy destroys it and clears the field; a call after
     * that creates a new one.
     */
    public HDADManager getAdManager() {
        if (adManager == null) {
            adManager = new HDADManager();
        }
        return adManager;
    }

    private HDADManager adManager;

    @Override
    public final int getRootLayoutId() {
        return getRootCustomLayoutId();
    }

    public abstract int getRootCustomLayoutId();

    @Override
    public final void init() {
        initData();
    }

    /**
     * Returns without change if either argument is null. Otherwise the bar starts transparent.
     * Only the two slide view types get a listener, with a fade distance of 100; any other view
     * leaves the bar transparent.
     */
    public void initHead(final View view, final TextView textView) {
        if (view == null || textView == null) {
            return;
        }

        getTopicRootLinearLayout().setBackgroundColor(Color.parseColor("#00000000"));
        final int color = Color.parseColor(HDDataStorage.getInstance().getMasterColor());

        if (view instanceof YdSlideScrollView) {
            ((YdSlideScrollView) view).setOnScrollListener(new YdSlideScrollView.OnScrollListener() {
                @Override
                public void onScroll(int scrollY) {
                    onScrollView(scrollY, color, 100, textView);
                }
            });
        } else if (view instanceof SlideRecyclerView) {
            ((SlideRecyclerView) view).setOnScrollListener(new SlideRecyclerView.OnScrollListener() {
                @Override
                public void onScroll(int scrollY) {
                    onScrollView(scrollY, color, 100, textView);
                }
            });
        }
    }

    public abstract void initData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.destroy();
            adManager = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        HDThirdManager.getInstance().baiDuAnalysePause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        HDThirdManager.getInstance().baiDuAnalyseResume(this);
    }
}
