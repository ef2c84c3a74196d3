/*
 * A full-screen popup built from item_wallet_no_money_pw that dismisses itself when its outer
 * container is tapped. showPw places it at the parent window's top-left corner and then sets the
 * bottom margin of the inner content block, so the caller can lift the block off the bottom edge.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;

import common.widget.popup.base.BasePopupWindow;

public class WalletNoMoneyPw extends BasePopupWindow {
    private final LinearLayout ll_wallet_no_money_pw_parent;
    private final LinearLayout wallet_no_money_pw_content;

    public WalletNoMoneyPw() {
        View pwView = LayoutInflater.from(MyApp.appContext).inflate(R.layout.item_wallet_no_money_pw, null);
        ll_wallet_no_money_pw_parent = (LinearLayout) pwView.findViewById(R.id.ll_wallet_no_money_pw_parent);
        wallet_no_money_pw_content = (LinearLayout) pwView.findViewById(R.id.wallet_no_money_pw_content);
        setContentView(pwView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        ll_wallet_no_money_pw_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showPw(View parent, int bottomMargin) {
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        // The cast requires the content block to sit inside a LinearLayout. The margin is in
        // pixels and is changed after the popup is shown; setLayoutParams requests a new layout,
        // so the margin still applies.
        LinearLayout.LayoutParams wallet_no_money_pw_content_layoutParams = (LinearLayout.LayoutParams) wallet_no_money_pw_content.getLayoutParams();
        wallet_no_money_pw_content_layoutParams.bottomMargin = bottomMargin;
        wallet_no_money_pw_content.setLayoutParams(wallet_no_money_pw_content_layoutParams);
    }
}
