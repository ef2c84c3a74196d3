/*
 * Colors the status bar of an Activity, or makes it transparent, choosing the method by API level.
 * On Lollipop and above it uses window flags and setStatusBarColor. On KitKat the bar is made
 * translucent instead, and a StatusBarView sized by getStatusBarHeight is placed at the end of the
 * decor view, then reused on later calls. Every path catches exceptions and logs them, so a
 * failure part way through leaves the steps already applied in place.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zenrilix.yw.minihorsetravelapp.base.StatusBarView;

public class StatusBarUtils {
    /**
     * Keeps the last height found, so a failed lookup returns the previous value or 0.
     */
    private static int height;

    private static StatusBarView createStatusBarView(Activity activity, int color) {

        // 绘制一个和状态栏一样高的矩形
        StatusBarView statusBarView = new StatusBarView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }

    // 获取状态栏高度
    public static int getStatusBarHeight(Activity activity) {
        // getIdentifier returns 0 when the system has no such dimension, and the cached height is
        // then left unchanged.
        int resourceId = activity.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = activity.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return height;

    }

    public static void setPicStatusBar(Activity activity) {
        try {
            int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // Alpha 00 makes the bar fully transparent, so the activity's content shows
                // beneath it.
                activity.getWindow().setStatusBarColor(Color.parseColor("#00ffffff"));
            } else if (SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }

    public static void setStatusBar(Activity activity, int color) {
        // Defaults to a light status bar, meaning dark icons on API 23 and above.
        setStatusBar(activity, color, true);
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param activity
     * @param color    状态栏背景颜色
     */
    public static void setStatusBar(Activity activity, int color, boolean lightStatusBar) {
        int SDK_INT = Build.VERSION.SDK_INT;
        Utils.LogUtils("Build.VERSION.SDK_INT " + SDK_INT);

        try {
            // 5.0及以上修改状态栏颜色
            if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set
                // and FLAG_TRANSLUCENT_STATUS cleared, so both steps must come before the color.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                activity.getWindow().setStatusBarColor(color);
            }
            // 4.4-5.0 修改状态栏颜色
            else if (SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

                // 判断decorView最后一个子view是否为状态栏,
                // 如果不存在则新建一个与状态栏一样大的矩形条
                // 存在则改变颜色

                int count = decorView.getChildCount();
                // Checking the last child lets repeated calls recolor the existing bar view
                // instead of stacking a new one each time.
                if (count > 0 && decorView.getChildAt(count - 1) instanceof StatusBarView) {
                    decorView.getChildAt(count - 1).setBackgroundColor(color);


                } else {
                    decorView.addView(createStatusBarView(activity, color));
                }

                // Fitting the first content child to system windows pads it below the translucent
                // bar, so the layout is not drawn under the added colored view.
                ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                //给状态栏设置View
                rootView.setFitsSystemWindows(true);
                rootView.setClipToPadding(true);
            }

            if (lightStatusBar && SDK_INT >= Build.VERSION_CODES.M) {

                // This replaces all system UI visibility flags with this single one; when
                // lightStatusBar is false the earlier flags are left as they were.
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }
}
