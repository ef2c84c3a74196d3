/*
 * A bare View implementing e; its onTimeChange only logs the received time value under the
 * YdSDK-JDNative tag.
 */
package com.yd.jd.widget;

import android.content.Context;
import android.view.View;

import com.yd.config.utils.LogcatUtil;

import f.g.a.a.f.a.b_2;
import f.g.a.a.f.a.e;

public class SkipView extends View implements e {
    public SkipView(Context context) {
        super(context);
    }
    @Override
    public void onTimeChange(b_2 ad,int time) {
        LogcatUtil.d("YdSDK-JDNative", String.valueOf(time));
    }
}
