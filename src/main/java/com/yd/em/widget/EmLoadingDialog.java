/*
 * Shows a cancelable progress dialog in the emLoadingDialog style whose content is the
 * em_dialog_loading layout, set in onCreate after ProgressDialog builds its default view.
 */
package com.yd.em.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.yd.em.R;

/**
 * 自定义Loading对话框
 */
public class EmLoadingDialog extends ProgressDialog {
    
    public EmLoadingDialog(Context context) {
        super(context, R.style.emLoadingDialog);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_dialog_loading);
        setCancelable(true);
    }
    
}
