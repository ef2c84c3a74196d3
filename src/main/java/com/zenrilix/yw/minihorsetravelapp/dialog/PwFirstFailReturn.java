/*
 * Full-screen popup inflated from pw_first_fail_return that closes when its container layout is
 * tapped.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;

import common.widget.popup.base.BasePopupWindow;

public class PwFirstFailReturn extends BasePopupWindow {

    private final LinearLayout ll_first_fail_return;

    public PwFirstFailReturn() {
        // Content is inflated from the application context with no parent; width and height are
        // set to match parent in code.
        View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.pw_first_fail_return, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ll_first_fail_return = (LinearLayout) view.findViewById(R.id.ll_first_fail_return);
        // The click goes through NoDoubleClickListener, so dismissal runs in onNoDoubleClick
        // rather than in onClick.
        ll_first_fail_return.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
    }
}
