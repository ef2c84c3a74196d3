/*
 * Base dialog fragment. onCreateView drops the title bar and inflates the layout, and
 * onViewCreated runs initData. onStart applies the cancel settings and a transparent window
 * background each time the dialog starts. findViewById and getBundleSerializable read the kept
 * view and the arguments.
 */
package com.yd.base.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.io.Serializable;

/**
 * Base of the older dialogs: inflates getRootLayoutId, runs initData, and applies cancelable and
 * canceledOnTouchOutside. The dialog's data is the Serializable stored in its arguments under
 * KEY_DATA.
 */
public abstract class BaseDialogFragment<T extends Serializable> extends DialogFragment {
    public static final String KEY_DATA = "yd_base_dialog_data";
    private View rootView;

    public abstract int getRootLayoutId();

    public abstract void initData();

    public boolean cancelable() {
        return true;
    }

    public boolean canceledOnTouchOutside() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // A window feature must be requested before the dialog gets its content, which is why
            // this is in onCreateView and not onStart.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        rootView = inflater.inflate(getRootLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // Set in onStart, once the dialog exists; a subclass overrides cancelable or
        // canceledOnTouchOutside to change them.
        dialog.setCancelable(cancelable());
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside());
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent so that only the layout's own background shows, not the default dialog
            // frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        // Unchecked cast to the caller's view type: a wrong type fails with ClassCastException
        // where the result is assigned.
        return rootView == null ? null : (V) rootView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public T getBundleSerializable() {
        Bundle bundle = getArguments();
        return bundle == null ? null : (T) bundle.getSerializable(KEY_DATA);
    }
}
