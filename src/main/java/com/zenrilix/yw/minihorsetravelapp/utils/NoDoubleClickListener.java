/*
 * Click listener that ignores a second click on the same view within 700 ms; lastClickTime and
 * lastViewRef are static, so every instance shares one record.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.view.View;

import java.lang.ref.WeakReference;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static long lastClickTime = 0;
    private static WeakReference<View> lastViewRef = null;


    @Override
    public void onClick(View v) {
        // Click A at 0 runs; A at 500 is ignored and leaves the time at 0; A at 800 runs. A click
        // on a different view always runs and becomes the new last view.
        if (lastViewRef != null && lastViewRef.get() == v) {
            if (System.currentTimeMillis() - lastClickTime > 700L) {
                lastClickTime = System.currentTimeMillis();
                onNoDoubleClick(v);
            } else {
                //快速点击  不做处理
                Utils.LogUtils(" 连续点击 无效操作 ");
            }
        } else {
            onNoDoubleClick(v);
            lastClickTime = System.currentTimeMillis();
            lastViewRef = new WeakReference<>(v);
        }
    }

    /**
     * 自定义函数  和onClick一模一样
     *
     * @param v View
     */
    public abstract void onNoDoubleClick(View v);
}
