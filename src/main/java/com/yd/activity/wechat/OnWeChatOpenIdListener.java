package com.yd.activity.wechat;

/**
 *  微信审核结果
 */
public interface OnWeChatOpenIdListener {
    /**
     * 审核结果接口返回 (参数 非空open_id, 空为失败)
     * @param openId 返回的open_id参数
     */
    void openId(String openId);
}
