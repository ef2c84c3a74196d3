package com.zenrilix.yw.minihorsetravelapp.utils;

import android.app.Dialog;

import common.widget.popup.base.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹框任务管理类，统一 dismiss 弹框
 */
public class InitPopupWindowManager {

    public static volatile InitPopupWindowManager initDialogManager;

    private List<BasePopupWindow> popupWindows = new ArrayList<>();
    private List<Dialog> dialogs = new ArrayList<>();

    /**
     * Lazily creates the one shared instance. The public static field can also be assigned
     * directly.
     */
    public static InitPopupWindowManager getInstance() {
        if (initDialogManager == null) {
            synchronized (InitPopupWindowManager.class) {
                if (initDialogManager == null) {
                    initDialogManager = new InitPopupWindowManager();
                }
            }
        }
        return initDialogManager;
    }


    public void addDialog(Dialog dialog) {
        dialogs.add(dialog);
    }

    public void addPopupWindow(BasePopupWindow popupWindow) {
        popupWindows.add(popupWindow);
    }

    /**
     * Dismisses every showing popup, then every showing dialog, skipping null and hidden entries.
     * The dialog list is emptied afterwards; popups stay referenced and are checked again on the
     * next call.
     */
    public void clearPopupWindow() {
        for (BasePopupWindow popupWindow : popupWindows) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();

    }

    /**
     * Only popups can be removed; a dialog stays in its list until clearPopupWindow is called.
     */
    public void removePopupWindow(BasePopupWindow popupWindow) {
        popupWindows.remove(popupWindow);
    }

}
