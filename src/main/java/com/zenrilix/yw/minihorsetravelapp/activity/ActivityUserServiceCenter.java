/*
 * Shows the service centre web page: WebPageActivity loads the URL and shows the title that the
 * two overrides take from Constant.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import com.zenrilix.yw.minihorsetravelapp.utils.Constant;

/**
 * 客服中心 (service centre)
 */
public class ActivityUserServiceCenter extends WebPageActivity {

    @Override
    public String getPageUrl() {
        return Constant.WEBVIEW_URL_SERVICE_CENTER;
    }

    @Override
    public String getPageTitle() {
        return Constant.TITLE_SERVICE_CENTER;
    }
}
