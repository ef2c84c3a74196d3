/*
 * Shows an unlock progress dialog with a message and a frame animation; the back key and outside
 * touches don't close it, so the caller has to dismiss it.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;

/**
* 功能描述：开锁进度显示
**/
public class OpenLockProgressDialog extends Dialog {

    public OpenLockProgressDialog(Context context, String msg) {
        this(context, R.style.LoadingDialog, msg);
    }

    //点击后退键不关闭
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false skips the default back handling, so the back press never reaches
            // onBackPressed and the dialog stays open.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public OpenLockProgressDialog(Context mContext, int style, String msg) {
        super(mContext, style);
        setContentView(R.layout.dialog_open_lock_loading);

        getWindow().getAttributes().gravity = Gravity.CENTER;
        this.setCanceledOnTouchOutside(false);

        ImageView loadingView = (ImageView) findViewById(R.id.dia_img_open_lock_loading);
        TextView loadingText = (TextView) findViewById(R.id.dia_tv_openning_loadint);
        try {
            loadingView.setBackgroundResource(R.drawable.loading_frame);
            loadingText.setText(msg);
            AnimationDrawable loadingAni = (AnimationDrawable) loadingView.getBackground();
            loadingAni.start();
        } catch (Exception e) {
            loadingView.setBackgroundResource(R.drawable.ico_404);
            loadingText.setText(msg);
        }
    }
}
