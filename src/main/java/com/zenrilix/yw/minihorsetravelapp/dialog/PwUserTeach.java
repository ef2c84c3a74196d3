/*
 * Runs a step-by-step guide in a popup drawn over the whole window. Each step shows one of the
 * rl_user_teach layouts and its matching img_user_teach image. Tapping the current image, or the
 * parent layout, calls changeView. Type 1 reveals group 3, type 2 reveals group 2, type 3 reveals
 * group 4, and type 4 dismisses, so the steps run 1, 3, 2, 4 and then close. Each reveal reads the
 * newly shown layout's screen position and places the matching image near the right edge at that
 * height. show anchors the popup at the top-left of parentView's window.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import common.widget.popup.base.BasePopupWindow;

import java.lang.reflect.Field;

public class PwUserTeach extends BasePopupWindow implements View.OnClickListener {
    private Activity activity;
    private View parentView;
    private LinearLayout layout_user_teach_parent;
    private LinearLayout rl_user_teach1;
    private RelativeLayout rl_user_teach2,rl_user_teach3,rl_user_teach4;
    private ImageView img_anchor_user_teach2;
    private ImageView img_user_teach1,img_user_teach2,img_user_teach3,img_user_teach4;
    /**
     * Reused by every step. getLocationOnScreen writes x into index 0 and y into index 1, and only
     * the y value is used for placement.
     */
    private int[] location = new int[2];

    public PwUserTeach(Activity activity, View parentView)
    {
        this.activity = activity;
        this.parentView = parentView;
        initView();
    }

    /**
     * 改变View展示视图
     */
    private void changeView(int type) {
        if (type == 1) {
            rl_user_teach1.setVisibility(View.INVISIBLE);
            rl_user_teach3.setVisibility(View.VISIBLE);
            rl_user_teach3.getLocationOnScreen(location);

            RelativeLayout.LayoutParams  layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Left margin = screen width − image width − 50, and top margin = the layout's screen
            // y. For example, a screen width of 1080 and an image width of 300 give a left margin
            // of 730. The images are hidden with INVISIBLE rather than GONE, so they keep taking
            // part in layout and getWidth reports their laid-out size.
            layoutParams2.setMargins(Utils.getSreeenWidth(activity) - img_user_teach3.getWidth()-50 ,location[1],0,0);
            img_user_teach3.setLayoutParams(layoutParams2);

            img_user_teach1.setVisibility(View.INVISIBLE);
            img_user_teach3.setVisibility(View.VISIBLE);
        }
        if (type == 2) {
            rl_user_teach3.setVisibility(View.INVISIBLE);

            img_anchor_user_teach2.setVisibility(View.VISIBLE);
            rl_user_teach2.setVisibility(View.VISIBLE);
            rl_user_teach2.getLocationOnScreen(location);

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Same placement as step 1 but with 28 subtracted. For example, 1080 − 300 − 28 = 752.
            layoutParams2.setMargins(Utils.getSreeenWidth(activity) - img_user_teach2.getWidth()-28 ,location[1],0,0);
            img_user_teach2.setLayoutParams(layoutParams2);

            img_user_teach3.setVisibility(View.INVISIBLE);
            img_user_teach2.setVisibility(View.VISIBLE);
        }
        if (type == 3) {
            img_anchor_user_teach2.setVisibility(View.INVISIBLE);
            rl_user_teach2.setVisibility(View.INVISIBLE);
            rl_user_teach4.setVisibility(View.VISIBLE);
            rl_user_teach4.getLocationOnScreen(location);

            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Here the image height is also subtracted from y, so the image ends where
            // rl_user_teach4 starts and sits just above it. For example, y = 1500 with an image
            // height of 200 gives a top margin of 1300.
            layoutParams3.setMargins(Utils.getSreeenWidth(activity) - img_user_teach4.getWidth()-20 ,location[1]-img_user_teach4.getHeight(),0,0);
            img_user_teach4.setLayoutParams(layoutParams3);

            img_user_teach2.setVisibility(View.INVISIBLE);
            img_user_teach4.setVisibility(View.VISIBLE);
        }
        // Type 4 only closes the popup; no views change visibility. Any other type value does
        // nothing at all.
        if (type == 4) {
            dismiss();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        View resource = LayoutInflater.from(MyApp.appContext).inflate(R.layout.dialog_pw_user_teach, null);
        setContentView(resource);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        layout_user_teach_parent = resource.findViewById(R.id.layout_user_teach_parent);
        /**
         * 用户教程布局控件
         */
        rl_user_teach1 = resource.findViewById(R.id.rl_user_teach1);
        rl_user_teach2 = resource.findViewById(R.id.rl_user_teach2);
        rl_user_teach3 = resource.findViewById(R.id.rl_user_teach3);
        rl_user_teach4 = resource.findViewById(R.id.rl_user_teach4);
        /**
         * 用户教程ImageView控件
         */
        img_user_teach1 = resource.findViewById(R.id.img_user_teach1);
        img_user_teach2 = resource.findViewById(R.id.img_user_teach2);
        img_anchor_user_teach2 = resource.findViewById(R.id.img_anchor_user_teach2);
        img_user_teach3 = resource.findViewById(R.id.img_user_teach3);
        img_user_teach4 = resource.findViewById(R.id.img_user_teach4);
        //添加监听
        layout_user_teach_parent.setOnClickListener(this);
        img_user_teach1.setOnClickListener(this);
        img_user_teach2.setOnClickListener(this);
        img_user_teach3.setOnClickListener(this);
        img_user_teach4.setOnClickListener(this);

    }

    /**
     * 获取状态栏高度，失败时返回-1
     */
    @Override
    public int getHeight() {
        // Looks up the status_bar_height field of com.android.internal.R$dimen by reflection and
        // uses its value as a resource id. The id is converted to pixels through the activity's
        // resources. Any failure in those steps, such as a missing class or field, is caught,
        // printed, and leaves the -1.
        int statusBarHeight = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds an int resource id, read through reflection as an Object and
            // converted back with toString and parseInt.
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = activity.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public void show() {
        // NO_GRAVITY with offsets 0,0 places the popup at the top-left of the window that holds
        // parentView. parentView must be attached to a window when this is called.
        showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
            case R.id.layout_user_teach_parent:
                // Checks the images in the order 1, 2, 3, 4 and advances from the first visible
                // one, doing the same as a tap on that image. If no image is visible, nothing
                // happens.
                if (img_user_teach1.getVisibility()==View.VISIBLE)
                {
                    changeView(1);
                }
               else if (img_user_teach2.getVisibility()==View.VISIBLE)
                {
                    changeView(3);
                }
                else if (img_user_teach3.getVisibility()==View.VISIBLE)
                {
                    changeView(2);
                }
                else if (img_user_teach4.getVisibility()==View.VISIBLE)
                {
                    changeView(4);
                }
                break;
        }
    }


}
