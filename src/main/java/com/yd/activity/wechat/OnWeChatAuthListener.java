package com.yd.activity.wechat;

/**
 * 微信审核事件通知
 */
public interface OnWeChatAuthListener {
    /**
     * 审核事件通知接口回调
     */
    void auth();
}
