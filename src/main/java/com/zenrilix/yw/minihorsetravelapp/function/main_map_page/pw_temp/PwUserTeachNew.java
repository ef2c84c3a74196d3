/*
 * Runs a four-step usage tutorial as a full-screen overlay on the given parent view. Each tap, on
 * the background or on the current step image, calls changeView to hide the current step's layout
 * and image and reveal the next one. The new image is positioned from its layout's on-screen
 * location and the screen width. Steps appear in the order 1, 3, 2, 4, and a tap on step 4
 * dismisses the popup. No field stores the current step; onClick infers it from which step image
 * is visible.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pw_temp;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.lang.reflect.Field;

import common.widget.popup.base.BasePopupWindow;

/**
 * 首页使用教程PW
 */

public class PwUserTeachNew extends BasePopupWindow implements View.OnClickListener {

    private Activity activity;
    private View parentView;

    private LinearLayout layout_user_teach_parent;//全屏父控件
    private LinearLayout rl_user_teach1;
    private RelativeLayout rl_user_teach2;
    private RelativeLayout rl_user_teach3;
    private RelativeLayout rl_user_teach4;
    private ImageView img_user_teach1;
    private ImageView img_user_teach2;
    //为img_user_teach2提供定位锚点
    private ImageView img_anchor_user_teach2;
    private ImageView img_user_teach3;
    private ImageView img_user_teach4;

    /**
     * Reused output buffer for getLocationOnScreen, with index 0 as x and index 1 as y; each step
     * overwrites it before reading y.
     */
    private int[] location = new int[2];//用于存储控件在屏幕上的坐标

    public PwUserTeachNew(Activity activity, View parentView) {
        this.activity = activity;
        this.parentView = parentView;
       initView();
    }


    /**
     * position selects a transition, not the step being left: 1 reveals step 3, 2 reveals step 2,
     * 3 reveals step 4 and 4 dismisses; other values do nothing.
     */
    private void changeView(int position) {
        if (position == 1) {
            rl_user_teach1.setVisibility(View.INVISIBLE);
            rl_user_teach3.setVisibility(View.VISIBLE);
            // The layout is made visible before its screen location is read, and its y becomes the
            // image's top margin. The left margin puts the image's right edge 50 pixels from the
            // screen edge: a 1080-pixel screen and a 300-pixel image give 1080 - 300 - 50 = 730.
            rl_user_teach3.getLocationOnScreen(location);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(Utils.getSreeenWidth(activity) - img_user_teach3.getWidth() - 50, location[1], 0, 0);
            img_user_teach3.setLayoutParams(lp);

            img_user_teach1.setVisibility(View.INVISIBLE);
            img_user_teach3.setVisibility(View.VISIBLE);


        }
        else if (position == 2) {
            rl_user_teach3.setVisibility(View.INVISIBLE);

            // The anchor image appears together with step 2 and is hidden again when step 4
            // appears.
            img_anchor_user_teach2.setVisibility(View.VISIBLE);
            rl_user_teach2.setVisibility(View.VISIBLE);
            rl_user_teach2.getLocationOnScreen(location);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Same placement as step 3, but 28 pixels from the right edge.
            lp.setMargins(Utils.getSreeenWidth(activity) - img_user_teach2.getWidth() - 28, location[1], 0, 0);
            img_user_teach2.setLayoutParams(lp);

            img_user_teach3.setVisibility(View.INVISIBLE);
            img_user_teach2.setVisibility(View.VISIBLE);
        }
        else if (position == 3) {
            img_anchor_user_teach2.setVisibility(View.INVISIBLE);

            rl_user_teach2.setVisibility(View.INVISIBLE);

            rl_user_teach4.setVisibility(View.VISIBLE);
            rl_user_teach4.getLocationOnScreen(location);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Unlike the other steps, the top margin is raised by the image's own height, so its
            // bottom edge sits on the layout's top: a layout at y 1500 with a 200-pixel image
            // gives 1300.
            lp.setMargins(Utils.getSreeenWidth(activity) - img_user_teach4.getWidth() - 20, location[1] - img_user_teach4.getHeight(), 0, 0);
            img_user_teach4.setLayoutParams(lp);

            img_user_teach2.setVisibility(View.INVISIBLE);
            img_user_teach4.setVisibility(View.VISIBLE);
        }
        else if (position == 4) {
            dismiss();
        }
    }

    /**
     * Returns the status bar height in pixels, found by reading the status_bar_height resource id
     * from the platform's internal dimension class through reflection; if any step throws, the
     * trace is printed and -1 is returned. Because this overrides getHeight, callers reading this
     * popup's height get this value, not the MATCH_PARENT passed to setHeight.
     */
    @Override
    public int getHeight() {
        //获取状态栏高度
        int statusBarHeight = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = activity.getResources().getDimensionPixelSize(x);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Shows the overlay at the window's top-left corner, anchored to the parent view given at
     * construction.
     */
    public void show() {
        showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
    }

    private void initView() {
        //获取view
        View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.pw_user_teach_new, null);

        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        layout_user_teach_parent = (LinearLayout) view.findViewById(R.id.layout_user_teach_parent);
        rl_user_teach1 = (LinearLayout) view.findViewById(R.id.rl_user_teach1);
        rl_user_teach2 = (RelativeLayout) view.findViewById(R.id.rl_user_teach2);
        rl_user_teach3 = (RelativeLayout) view.findViewById(R.id.rl_user_teach3);
        rl_user_teach4 = (RelativeLayout) view.findViewById(R.id.rl_user_teach4);

        img_user_teach1 = (ImageView) view.findViewById(R.id.img_user_teach1);
        img_user_teach2 = (ImageView) view.findViewById(R.id.img_user_teach2);
        img_anchor_user_teach2 = (ImageView) view.findViewById(R.id.img_anchor_user_teach2);
        img_user_teach3 = (ImageView) view.findViewById(R.id.img_user_teach3);
        img_user_teach4 = (ImageView) view.findViewById(R.id.img_user_teach4);

        //设置点击监听
        layout_user_teach_parent.setOnClickListener(this);
        // The step images share the background's listener, so a tap on either one advances the
        // tutorial the same way.
        img_user_teach1.setOnClickListener(this);
        img_user_teach2.setOnClickListener(this);
        img_user_teach3.setOnClickListener(this);
        img_user_teach4.setOnClickListener(this);

    }



    /**
     * For background taps, the step images are checked in the order 1, 2, 3, 4, and the first
     * visible one decides the transition. Each transition hides the previous step image when it
     * shows the next, so after any transition just one step image is visible. A tap on a step
     * image maps straight to the same transition.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_user_teach_parent:
                if (img_user_teach1.getVisibility() == View.VISIBLE) {
                    changeView(1);
                } else if (img_user_teach2.getVisibility() == View.VISIBLE) {
                    changeView(3);
                } else if (img_user_teach3.getVisibility() == View.VISIBLE) {
                    changeView(2);
                } else if (img_user_teach4.getVisibility() == View.VISIBLE) {
                    changeView(4);
                }
                break;
            case R.id.img_user_teach1:
                changeView(1);
                break;
            case R.id.img_user_teach2:
                changeView(3);
                break;
            case R.id.img_user_teach3:
                changeView(2);
                break;
            case R.id.img_user_teach4:
                changeView(4);
                break;


        }
    }
}
