/*
 * Offers a lazily created singleton that forwards open-id results and auth-listener registration
 * to the WeChatManager singleton, which holds the listeners and calls them.
 */
package com.yd.activity.wechat;

/**
 * 微信审核事件通知管理类
 */
public class HDWeChatManager {
    private static volatile HDWeChatManager instance;

    public static HDWeChatManager getInstance() {
        // With double-checked locking on the volatile field, only one instance is created even
        // when threads race on first use.
        if (instance == null) {
            synchronized (HDWeChatManager.class) {
                if (instance == null) {
                    instance = new HDWeChatManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置微信审核结果
     * @param openId 审核结果
     */
    public void sendWeChatOpenId(String openId) {
        WeChatManager.getInstance().sendWeChatOpenId(openId);
    }

    /**
     * 设置微信审核事件通知
     * @param onWeChatAuthListener 通知事件
     */
    public void setOnWeChatAuthListener(OnWeChatAuthListener onWeChatAuthListener) {
        WeChatManager.getInstance().setOnWeChatAuthListener(onWeChatAuthListener);
    }
}
