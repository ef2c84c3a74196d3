package com.yd.base.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.pojo.HDStylePoJo;
import com.yd.base.util.StatusBarUtil;

/**
 * Base screen of the task centre. It lays out a top bar (three containers the page fills through
 * its ShowTabBarListener) above the page's layout, or over it when isOverlapTopic, and a progress
 * overlay; then it calls init. With the immersion style the status bar is transparent and the top
 * bar reaches under it.
 */
public abstract class BaseActivity extends CustomActivity {
    public Context mContext;
    public Activity mActivity;
    private LinearLayout topicRootLinearLayout;
    private FrameLayout progressFrameLayout;

    public abstract int getRootLayoutId();

    public abstract void init();

    /**
     * The page's top bar filler; null leaves the screen without a top bar.
     */
    public ShowTabBarListener getShowTabBarListener() {
        return null;
    }

    /**
     * A colour, or the id of a colour resource. Defaults to the master colour.
     */
    public int getTopBarColor() {
        return Color.parseColor(HDBaseDataStorage.getInstance().getMasterColor());
    }

    /**
     * True lays the page under the top bar (the page starts at the top of the screen).
     */
    public boolean isOverlapTopic() {
        return false;
    }

    /**
     * True hides the status bar and the top bar.
     */
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isTopBarTranslucent() {
        HDStylePoJo style = HDBaseDataStorage.getInstance().getStyle();
        return !isFullScreen() && style != null && style.isImmersion();
    }

    public LinearLayout getTopicRootLinearLayout() {
        return topicRootLinearLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        if (!isFullScreen() && !isTopBarTranslucent()) {
            HDStylePoJo style = HDBaseDataStorage.getInstance().getStyle();
            String statusBarColor = style == null ? null : style.getStatusBarColor();
            if (!TextUtils.isEmpty(statusBarColor) && !"null".equals(statusBarColor)) {
                try {
                    StatusBarUtil.setStatusBarColor(this, statusBarColor);
                } catch (IllegalArgumentException e) {
                    // not a colour: the theme's status bar stays
                }
            }
        }
        setContentView(createRootView());
        init();
    }

    private View createRootView() {
        FrameLayout rootFrameLayout = new FrameLayout(this);
        View contentView = LayoutInflater.from(this).inflate(getRootLayoutId(), rootFrameLayout, false);
        ShowTabBarListener showTabBarListener = getShowTabBarListener();
        topicRootLinearLayout = createTopic(showTabBarListener != null && !isFullScreen());
        if (isOverlapTopic() || topicRootLinearLayout.getVisibility() == View.GONE) {
            rootFrameLayout.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootFrameLayout.addView(topicRootLinearLayout);
        } else {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(topicRootLinearLayout);
            linearLayout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            rootFrameLayout.addView(linearLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        progressFrameLayout = new FrameLayout(this);
        progressFrameLayout.setClickable(true);
        progressFrameLayout.setVisibility(View.GONE);
        progressFrameLayout.addView(new ProgressBar(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rootFrameLayout.addView(progressFrameLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (showTabBarListener != null && topicRootLinearLayout.getVisibility() == View.VISIBLE) {
            showTabBarListener.setTopBarViewContent((LinearLayout) topicRootLinearLayout.getChildAt(0),
                    (LinearLayout) topicRootLinearLayout.getChildAt(1), (LinearLayout) topicRootLinearLayout.getChildAt(2));
        }
        return rootFrameLayout;
    }

    private LinearLayout createTopic(boolean visible) {
        int topicHeight = getResources().getDimensionPixelSize(R.dimen.hd_base_topic_height);
        int statusBarHeight = 0;
        if (isTopBarTranslucent()) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
        }
        LinearLayout topic = new LinearLayout(this);
        topic.setOrientation(LinearLayout.HORIZONTAL);
        topic.setGravity(Gravity.CENTER_VERTICAL);
        topic.setPadding(0, statusBarHeight, 0, 0);
        topic.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topicHeight + statusBarHeight));
        int sideWidth = topicHeight * 3 / 2;
        LinearLayout left = new LinearLayout(this);
        left.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        topic.addView(left, new LinearLayout.LayoutParams(sideWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout center = new LinearLayout(this);
        center.setGravity(Gravity.CENTER);
        topic.addView(center, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout right = new LinearLayout(this);
        right.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        topic.addView(right, new LinearLayout.LayoutParams(sideWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        int color = getTopBarColor();
        if ((color >>> 24) == 0x7f) {
            // a colour resource id (0x7f......), not a colour
            color = getResources().getColor(color);
        }
        topic.setBackgroundColor(color);
        topic.setVisibility(visible ? View.VISIBLE : View.GONE);
        return topic;
    }

    /**
     * Shows the progress overlay, which takes the touches; with true its background is fully
     * transparent, else the page is dimmed a little.
     */
    public void showProgressBar(boolean... isAlphaShow) {
        if (progressFrameLayout == null) {
            return;
        }
        boolean alpha = isAlphaShow != null && isAlphaShow.length > 0 && isAlphaShow[0];
        progressFrameLayout.setBackgroundColor(alpha ? Color.TRANSPARENT : Color.parseColor("#33000000"));
        progressFrameLayout.setVisibility(View.VISIBLE);
        progressFrameLayout.bringToFront();
    }

    public void hideProgressBar() {
        if (progressFrameLayout != null) {
            progressFrameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
    }
}
