/*
 * Native ad callbacks: displayed item list, and clicks by position with URL.
 */
package com.yd.base.interfaces;

import com.yd.common.pojo.YdNativePojo;

import java.util.List;

public interface AdViewNativeListener extends AdViewListener {
    void onAdDisplay(List<YdNativePojo> nativePojoList);

    void onAdClick(int position, String url);
}
