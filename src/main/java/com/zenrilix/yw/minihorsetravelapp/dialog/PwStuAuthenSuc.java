/*
 * Shows a full-screen popup that holds no data and reports nothing; tapping either the
 * ll_stu_authen_suc layout or the submit button just dismisses it.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;

import common.widget.popup.base.BasePopupWindow;

/**
 * Both views are looked up once in the constructor, which is why the fields can be final.
 */
public class PwStuAuthenSuc extends BasePopupWindow {

    private final LinearLayout ll_stu_authen_suc;
    private final Button btn_stu_authen_suc_submit;

    public PwStuAuthenSuc() {

        // The layout is inflated with a null parent, so its root layout params are not applied.
        // The popup's size comes only from the setWidth and setHeight calls below.
        View root = LayoutInflater.from(MyApp.appContext).inflate(R.layout.pw_stu_auth_suc, null);
        setContentView(root);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        ll_stu_authen_suc = root.findViewById(R.id.ll_stu_authen_suc);
        btn_stu_authen_suc_submit = root.findViewById(R.id.btn_stu_authen_suc_submit);
        // Each view has its own listener instance, and both do the same thing: close the popup.
        // Neither passes anything back to the caller.
        ll_stu_authen_suc.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v)
            {
                dismiss();
            }
        });
        btn_stu_authen_suc_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v)
            {
                dismiss();
            }
        });

    }

}
