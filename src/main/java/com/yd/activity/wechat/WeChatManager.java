/*
 * Keeps at most one auth listener and one open-id listener in a lazily created singleton and
 * relays events to them. Each send method calls the current listener if one is set and does
 * nothing otherwise. Setting a listener replaces the previous one, and passing null clears it.
 */
package com.yd.activity.wechat;

public class WeChatManager {
    private static volatile WeChatManager instance;

    public static WeChatManager getInstance() {
        if (instance == null) {
            synchronized (WeChatManager.class) {
                if (instance == null) {
                    instance = new WeChatManager();
                }
            }
        }
        return instance;
    }

    private OnWeChatOpenIdListener onWeChatOpenIdListener;
    private OnWeChatAuthListener onWeChatAuthListener;

    public void sendWeChatAuth() {
        if (onWeChatAuthListener != null) {
            onWeChatAuthListener.auth();
        }
    }

    public void sendWeChatOpenId(String openId) {
        if (onWeChatOpenIdListener != null) {
            onWeChatOpenIdListener.openId(openId);
        }
    }

    public void setOnWeChatAuthListener(OnWeChatAuthListener onWeChatAuthListener) {
        this.onWeChatAuthListener = onWeChatAuthListener;
    }

    public void setOnWeChatOpenIdListener(OnWeChatOpenIdListener onWeChatOpenIdListener) {
        this.onWeChatOpenIdListener = onWeChatOpenIdListener;
    }
}
