/*
 * Shows a fixed layout over the whole window and closes it when the layout_pw_use_help view or the
 * img_use_help_close image is tapped; it holds no data and reports nothing.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;

import common.widget.popup.base.BasePopupWindow;

/**
 * 使用帮助
 */
public class PwUseHelp extends BasePopupWindow
{

    /**
     * Kept as a field because initView runs after the constructor's inflate and looks up its
     * children from it. The field must be assigned before initView is called.
     */
    private final View view;
    private LinearLayout layout_pw_use_help;
    private ImageView img_use_help_close;

    public PwUseHelp() {

        view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.dialog_use_help, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView()
    {
        layout_pw_use_help = view.findViewById(R.id.layout_pw_use_help);
        img_use_help_close = view.findViewById(R.id.img_use_help_close);
        // Plain click listeners are used here, so a tap on either view simply calls dismiss and
        // passes nothing back.
        layout_pw_use_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        img_use_help_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

}
