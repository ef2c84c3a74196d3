/*
 * Full-screen popup that announces how many coupons were won and offers two share targets. The
 * constructor stores the view and the count, then builds the content at once, so the count must be
 * known when the popup is created. Tapping the first target calls shareCouponsWay(0) and the
 * second calls shareCouponsWay(1), each followed by dismiss; the close button only dismisses. Here
 * the view is called back before the popup is dismissed, the reverse of the order in
 * ShareCouponsWayPw.
 */
package com.zenrilix.yw.minihorsetravelapp.function.pay_success_page;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;

import common.widget.popup.base.BasePopupWindow;

/**
 * 收到红包后分享红包的显示
 */

public class ShareCouponsPw extends BasePopupWindow {
    private PaySuccessConstract.PaySuccessView paySuccessView;
    private int couponsNum;

    public ShareCouponsPw(PaySuccessConstract.PaySuccessView paySuccessView, int couponsNum) {
        this.paySuccessView = paySuccessView;
        // couponsNum must be assigned before initView, which writes it into the headline.
        this.couponsNum = couponsNum;
        initView();
    }

    private void initView() {
        // Inflated from the application context with no parent, so the content's root layout
        // params are dropped; width and height are then both set to MATCH_PARENT.
        View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.pw_share_coupons, null);
        setContentView(view);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        TextView tv_pw_sendredpage_couponsnum = (TextView) view.findViewById(R.id.tv_pw_sendredpage_couponsnum);
        LinearLayout ll_pw_sendredpage_wx = (LinearLayout) view.findViewById(R.id.ll_pw_sendredpage_wx);
        LinearLayout ll_pw_sendredpage_comfeirend = (LinearLayout) view.findViewById(R.id.ll_pw_sendredpage_comfeirend);

        ImageButton imb_pw_sendredpage = (ImageButton) view.findViewById(R.id.imb_pw_sendredpage);
        ll_pw_sendredpage_wx.setOnClickListener(noDoubleClickListener);
        ll_pw_sendredpage_comfeirend.setOnClickListener(noDoubleClickListener);

        imb_pw_sendredpage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        // The fixed four-character prefix 恭喜获得 is followed by the count; for example, couponsNum 3
        // gives 恭喜获得3个红包.
        tv_pw_sendredpage_couponsnum.setText("恭喜获得" + couponsNum + "个红包");

        SpannableStringBuilder builder = new SpannableStringBuilder(tv_pw_sendredpage_couponsnum.getText());
//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#fdd519"));

        // The span starts at index 4, just after the prefix, and runs to the end, so with
        // couponsNum 3 characters 4 to 8 (3个红包) take the colour. INCLUSIVE_INCLUSIVE lets text
        // inserted at either edge inherit the colour.
        builder.setSpan(redSpan, 4, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tv_pw_sendredpage_couponsnum.setText(builder);


    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Ids other than the two share targets fall through with no effect.
            switch (v.getId()) {
                case R.id.ll_pw_sendredpage_wx:
                    paySuccessView.shareCouponsWay(0);
                    dismiss();
                    break;
                case R.id.ll_pw_sendredpage_comfeirend:
                    paySuccessView.shareCouponsWay(1);
                    dismiss();
                    break;
                default:
                    break;
            }

        }
    };
}
