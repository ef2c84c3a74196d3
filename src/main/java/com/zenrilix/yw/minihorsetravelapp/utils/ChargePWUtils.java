/*
 * Shows a full-screen popup with a title and a message, through a singleton that builds the popup
 * from its layout on first use with the application context and then reuses it. setPWContent fills
 * the two text views and shows the popup at the top-left of the given view's window. A tap on the
 * button or on the outer layout dismisses it.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;

/**
 * 充电费用说明弹窗
 */

public class ChargePWUtils implements View.OnClickListener {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile ChargePWUtils chargePWUtils;
    private PopupWindow pw_charge_notice;
    private LinearLayout ll_charge_pw_layout;
    private TextView tv_charge_pw_title;
    private TextView tv_charge_pw_content;
    private Button btn_charge_pw;

    public static ChargePWUtils getInstance() {
        if (chargePWUtils == null) {
            synchronized (ChargePWUtils.class) {
                if (chargePWUtils == null) {
                    chargePWUtils = new ChargePWUtils();
                }
            }
        }
        return chargePWUtils;
    }

    private void initView() {
        View popupView = LayoutInflater.from(MyApp.appContext).inflate(R.layout.pw_charge_des_layout, null);
        // Sized MATCH_PARENT both ways, so the outer layout covers the screen and a tap anywhere
        // on it is caught by onClick.
        pw_charge_notice = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        ll_charge_pw_layout = (LinearLayout) popupView.findViewById(R.id.ll_charge_pw_layout);
        tv_charge_pw_title = (TextView) popupView.findViewById(R.id.tv_charge_pw_title);
        tv_charge_pw_content = (TextView) popupView.findViewById(R.id.tv_charge_pw_content);
        btn_charge_pw = (Button) popupView.findViewById(R.id.btn_charge_pw);

        ll_charge_pw_layout.setOnClickListener(this);
        btn_charge_pw.setOnClickListener(this);
    }

    /**
     * The view serves only as the anchor for showAtLocation; with NO_GRAVITY and offsets 0,0 the
     * popup is placed at the window origin.
     */
    public void setPWContent(String title, String content, View view) {
        if (pw_charge_notice == null) {
            initView();
        }
        tv_charge_pw_title.setText(title);
        tv_charge_pw_content.setText(content);
        pw_charge_notice.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Both ids behave the same, and the isShowing check skips dismissing a popup that is
        // already hidden.
        switch (view.getId()) {
            case R.id.btn_charge_pw:
                if (pw_charge_notice.isShowing()) {
                    pw_charge_notice.dismiss();
                }
                break;
            case R.id.ll_charge_pw_layout:
                if (pw_charge_notice.isShowing()) {
                    pw_charge_notice.dismiss();
                }
                break;
        }
    }
}
