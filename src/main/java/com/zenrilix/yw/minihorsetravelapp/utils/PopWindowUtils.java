/*
 * Keeps app-wide popup windows in one static map keyed by an int flag, so other classes can add,
 * remove, show or dismiss them by key. The map is created on the first add. showOrHidePopWindow
 * only shows windows: some keys show a single window, and others show a bottom window together
 * with the POPWINDOW_TYPE_USING_TOP window under the anchor. hideAllPopWindow dismisses every
 * registered window but leaves them registered.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class PopWindowUtils {
    private static SparseArray<PopupWindow> sparseArray;

    public static void addPopWindow(int flag, PopupWindow popupWindow) {
        if (sparseArray == null) {
            sparseArray = new SparseArray<>();
        }
        // append stores the window under flag, and a second window added with the same flag
        // replaces the first.
        sparseArray.append(flag, popupWindow);
    }

    public static void removePopWindow(int flag) {
        if (null != sparseArray) {
            sparseArray.remove(flag);
        }

    }

    /**
     * Keys other than 1, 2, 4 and POPWINDOW_TYPE_USING do nothing. Every exception is caught,
     * logged and dropped.
     */
    public static void showOrHidePopWindow(int position, View anchor, View root) {
        try {
            if (sparseArray != null) {
                switch (position) {
                    case 1:
                        PopupWindow popWindow = sparseArray.get(position);
                        // Key 1 is dropped down under the anchor only when it is not already
                        // showing.
                        if (!popWindow.isShowing()) {
                            popWindow.showAsDropDown(anchor);
                        }
                        break;
                    case 2:
                        // Keys 2 and POPWINDOW_TYPE_USING show the bottom window and the top
                        // window without checking isShowing, and they skip whichever is missing.
                        popWindow = sparseArray.get(position);
                        if (null != popWindow) {
                            popWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                        }
                        popWindow = sparseArray.get(Constant.POPWINDOW_TYPE_USING_TOP);
                        if (null != popWindow) {
                            popWindow.showAsDropDown(anchor, 0, 0);
                        }
                        break;
                    case Constant.POPWINDOW_TYPE_USING:
                        popWindow = sparseArray.get(position);
                        if (null != popWindow) {
                            popWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                        }
                        popWindow = sparseArray.get(Constant.POPWINDOW_TYPE_USING_TOP);
                        if (null != popWindow) {
                            popWindow.showAsDropDown(anchor, 0, 0);
                        }
                        break;
                    case 4:
                        popWindow = sparseArray.get(position);
                        // Key 4 checks isShowing on both windows, so a window already on screen is
                        // left alone.
                        if (!popWindow.isShowing()) {
                            popWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                        }
                        popWindow = sparseArray.get(Constant.POPWINDOW_TYPE_USING_TOP);
                        if (!popWindow.isShowing()) {
                            popWindow.showAsDropDown(anchor, 0, 0);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            Utils.LogUtils("PopWindowUtils.showOrHidePopWindow " + e.toString());
            Utils.LogException(e);
        }
    }

    public static void hideAllPopWindow() {
        try {
            if (sparseArray != null) {
                // The loop dismisses in key order. An exception from one window ends the loop and
                // is only logged.
                for (int i = 0; i < sparseArray.size(); i++) {
                    PopupWindow popWindow = sparseArray.valueAt(i);
                    Utils.LogUtils(popWindow.toString());
                    popWindow.dismiss();
                }
            }
        } catch (Exception e) {
            Utils.LogUtils("PopWindowUtils.hideAllPopWindow: " + e.toString());
        }
    }
}
