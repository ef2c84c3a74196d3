/*
 * Keeps at most one UsingCarDialog on screen through a singleton. Every show method first
 * dismisses the current dialog, then builds a new one, hooks a dismiss listener and shows it. The
 * field always refers to the dialog currently tracked, and it is cleared either by
 * dismissCommonDialog or when that dialog is dismissed by any other means.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;

public class CommonDialogUtils {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile CommonDialogUtils commonDialogUtils;
    private UsingCarDialog commonDialog;

    public static CommonDialogUtils getInstance() {
        if (commonDialogUtils == null) {
            synchronized (CommonDialogUtils.class) {
                if (commonDialogUtils == null) {
                    commonDialogUtils = new CommonDialogUtils();
                }
            }
        }
        return commonDialogUtils;
    }

    /**
     * 取消dialog
     */
    public void dismissCommonDialog() {
        // Read into a local first, because the field is nulled after the dismiss call.
        Dialog commonDialog = this.commonDialog;
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
        this.commonDialog = null;
    }

    private void clearOnDismiss(final UsingCarDialog dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Clears the field only if it still refers to this dialog. If dialog A's dismiss
                // callback arrives after showCommonDialog has stored B, the identity check leaves
                // B tracked.
                if (commonDialog == dialog) {
                    commonDialog = null;
                }
            }
        });
    }

    /**
     * 显示dialog
     */
    public void showCommonDialog(Context context, String msg, DialogInterface.OnClickListener rightOnClick) {
        // Passing a null left listener gives the single-button form: the left label below becomes
        // null as well.
        showCommonDialog(context, msg, null, rightOnClick);
    }

    /**
     * 显示dialog
     */
    public void showCommonDialog(Context context, String msg, DialogInterface.OnClickListener leftOnClick, DialogInterface.OnClickListener rightOnClick) {
        dismissCommonDialog();
        // The left listener goes to the positive button with the cancel label, and only when a
        // listener is given; the right listener always gets Constant.NOTICE_OK on the negative
        // button.
        commonDialog = new UsingCarDialog.Builder(context).setMessage(msg).setPositiveButton(leftOnClick == null ? null : "取消", leftOnClick).setNegativeButton(Constant.NOTICE_OK, rightOnClick).create();
        clearOnDismiss(commonDialog);
        commonDialog.show();
    }

    /**
     * 显示dialog
     */
    public void showCommonDialog(Context context, String msg, String leftStr, DialogInterface.OnClickListener leftOnClick, String rightStr, DialogInterface.OnClickListener rightOnClick) {
        dismissCommonDialog();
        commonDialog = new UsingCarDialog.Builder(context).setMessage(msg).setPositiveButton(leftStr, leftOnClick).setNegativeButton(rightStr, rightOnClick).create();
        clearOnDismiss(commonDialog);
        commonDialog.show();
    }
}
