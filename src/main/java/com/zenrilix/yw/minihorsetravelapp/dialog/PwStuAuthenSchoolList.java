/*
 * Shows the schools from a SchoolListBean as tappable rows in a popup. Tapping a row passes that
 * school's name and guid to the StuAuthView and closes the popup. All setup happens in the
 * constructor. It inflates the layout, sets full width and content height, makes the popup
 * focusable and closable by outside touch, and makes fl_stu_auth_school_list dismiss on tap. It
 * then builds one row per school in list order. Rows are created with the passed Context, while
 * the outer layout is inflated from MyApp.appContext.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.SchoolListBean;
import com.zenrilix.yw.minihorsetravelapp.function.student_authentication.StuAuthConstract;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import common.widget.popup.base.BasePopupWindow;

import java.util.List;

public class PwStuAuthenSchoolList extends BasePopupWindow {
    private FrameLayout fl_stu_auth_school_list;
    /**
     * Assigned once in the constructor; every school row is added to this container.
     */
    private final LinearLayout layout_stu_auth_school_content;

    public PwStuAuthenSchoolList(StuAuthConstract.StuAuthView stuAuthView,SchoolListBean schoolListBean,Context context) {
        //初始化视图
        View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.dialog_pw_stu_authen_school_list, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);     // 使其聚集
        setOutsideTouchable(true);  // 设置允许在外点击消失
        layout_stu_auth_school_content = view.findViewById(R.id.layout_stu_auth_school_content);
        fl_stu_auth_school_list = view.findViewById(R.id.fl_stu_auth_school_list);
        // A tap on this frame closes the popup without selecting a school, and the view is never
        // told.
        fl_stu_auth_school_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.LogUtils("sv_stu_auth_school_list 点击事件");
                dismiss();
            }
        });
        // A null bean leaves the list empty. A non-null bean must return a non-null list from
        // getData, or the for-each below throws.
        if (schoolListBean!=null)
        {
            List<SchoolListBean.DataBean> list = schoolListBean.getData();
            for (SchoolListBean.DataBean bean : list)
            {
                //初始化linearlayout 并添加到学校列表中
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                //向linearlayout中 添加文字 需要使用LayoutParams
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so each name gets 20 px of space above and below
                // regardless of screen density.
                textLayoutParams.setMargins(0, 20, 0, 20);
                textView.setLayoutParams(textLayoutParams);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#1e1f21"));
                textView.setTextSize(14);
                textView.setText(bean.getSchoolName());

                View line = new View(context);
                // The divider is full width and 3 px tall, and it is added after the text so it
                // sits under each name.
                line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3));
                line.setBackgroundColor(Color.parseColor("#f3f2ed"));
                // Each listener captures its own bean, so every row reports the school it was
                // built from, not the last one in the list.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stuAuthView.showSelectSchool(bean.getSchoolName(),bean.getSchoolGuid());
                        dismiss();
                    }
                });
                //将TextView和View（下划线）添加到LinearLayout中
                linearLayout.addView(textView);

                linearLayout.addView(line);
                //将LinearLayout添加到学校列表中
                layout_stu_auth_school_content.addView(linearLayout);
            }

        }
    }



}
