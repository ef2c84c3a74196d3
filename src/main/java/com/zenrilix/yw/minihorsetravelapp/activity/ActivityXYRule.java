/*
 * Shows the credit rules page by handing WebPageActivity the URL and title kept in Constant.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import com.zenrilix.yw.minihorsetravelapp.utils.Constant;

/**
 * 信用规则 (credit rules)
 */
public class ActivityXYRule extends WebPageActivity {

    @Override
    public String getPageUrl() {
        return Constant.WEBVIEW_URL_XY_RULE;
    }

    @Override
    public String getPageTitle() {
        return Constant.TITLE_XY_RULE;
    }
}
