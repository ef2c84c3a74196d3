/*
 * Full-screen popup that asks where to share. The chat option passes 0 and the moments option
 * passes 1 to the view's shareCouponsWay, and cancel only closes the popup. In both share cases
 * the popup is dismissed before the view is called back.
 */
package com.zenrilix.yw.minihorsetravelapp.function.pay_success_page;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;

import common.widget.popup.base.BasePopupWindow;

/**
 * 分享方式的选择
 */

public class ShareCouponsWayPw extends BasePopupWindow {
    private PaySuccessConstract.PaySuccessView paySuccessView;

    public ShareCouponsWayPw(PaySuccessConstract.PaySuccessView paySuccessView) {
        this.paySuccessView = paySuccessView;
        // The content and listeners are built inside the constructor, so the popup is ready to
        // show as soon as it exists.
        initView();
    }

    private void initView() {
        // Inflated from the application context with no parent; width and height are both
        // MATCH_PARENT, so the popup covers the window it is shown in.
        View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.dialog_share, null);
        setContentView(view);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        TextView tvWechat = (TextView) view.findViewById(R.id.tv_share_wechat);
        TextView tvMoments = (TextView) view.findViewById(R.id.tv_share_moments);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_share_cancel);
        tvWechat.setOnClickListener(listner);
        tvMoments.setOnClickListener(listner);
        tvCancel.setOnClickListener(listner);
    }

    /**
     * One listener serves all three options and dispatches on the clicked view's id; the values it
     * passes (0 or 1) follow the mapping in PaySuccessActivity.shareCouponsWay.
     */
    public NoDoubleClickListener listner = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_share_wechat:
                    dismiss();
                    paySuccessView.shareCouponsWay(0);
                    break;
                case R.id.tv_share_moments:

                    dismiss();

                    paySuccessView.shareCouponsWay(1);
                    break;
                case R.id.tv_share_cancel:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };
}
