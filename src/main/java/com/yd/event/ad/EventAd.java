package com.yd.event.ad;

/**
 * Call load first: openPage and the reports rely on the config it fetches.
 */
public interface EventAd {
    /**
     * 加载页面配置
     */
    void load();


    /**
     * 设置自定义 url
     *
     * @param url 页面的url
     */
    void setOverrideUrl(String url);

    /**
     * 打开页面
     */
    void openPage();


    /**
     * 上报点击
     */
    void reportClick();

    /**
     * 上报关闭
     */
    void reportClose();
}
