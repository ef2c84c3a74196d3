/*
 * Opens an ad item's click URL in the SDK's web activity. It does nothing when the activity or the
 * item is null, or when the URL is empty.
 */
package com.yd.common.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.yd.common.pojo.AdInfoPoJo;
import com.yd.sdk.core.web.WebActivity;

/**
 * Opens an S2S item's click URL in the SDK's web page.
 */
public class CommJumpHelper {

    private static CommJumpHelper instance;

    /**
     * A lazily created single instance. synchronized stops two threads from building two
     * instances.
     */
    public static synchronized CommJumpHelper getInstance() {
        if (instance == null) {
            instance = new CommJumpHelper();
        }
        return instance;
    }

    public void jump(Activity activity, AdInfoPoJo adInfo, String key) {
        if (activity == null || adInfo == null || TextUtils.isEmpty(adInfo.click_url)) {
            return;
        }
        WebActivity.start(activity, adInfo.click_url);
    }
}
