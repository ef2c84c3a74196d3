package com.zenrilix.yw.minihorsetravelapp.utils;

import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static long lastClickTime = 0;
    private static View lastView = null;


    @Override
    public void onClick(View v) {
        if (lastView == v) {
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
            lastView = v;
        }
    }

    /**
     * 自定义函数  和onClick一模一样
     *
     * @param v View
     */
    public abstract void onNoDoubleClick(View v);
}
