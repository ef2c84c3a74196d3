/*
 * A plain Dialog with a loading style and layout. Its show and dismiss swallow any Throwable, so a
 * failure while opening or closing the window raises nothing to callers.
 */
package com.yd.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.animation.Animation;

import com.yd.base.base.R;

/**
 * 加载弹窗
 */
public class LoadDialogFragment extends Dialog {
    private Animation bgObjectAnimator;

    public LoadDialogFragment(@NonNull Context context) {
        super(context, R.style.yd_base_reward_loading_dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_base_dialog_load);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Throwable e) {
        }
    }

    @Override
    public void dismiss() {
        try {
            // Any running animation is cancelled and cleared before the window closes, inside the
            // same guard.
            if (bgObjectAnimator != null) {
                bgObjectAnimator.cancel();
                bgObjectAnimator = null;
            }
            super.dismiss();
        } catch (Throwable e) {
        }
    }
}
