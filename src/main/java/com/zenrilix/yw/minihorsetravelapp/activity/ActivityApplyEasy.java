package com.zenrilix.yw.minihorsetravelapp.activity;

import com.zenrilix.yw.minihorsetravelapp.utils.Constant;

/**
 * 如何申请 (how to apply for a park point), opened from ApplyParkPointActivity.
 */
public class ActivityApplyEasy extends WebPageActivity {

    @Override
    public String getPageUrl() {
        return Constant.WEBVIEW_URL_APPLY_EASY;
    }

    @Override
    public String getPageTitle() {
        return Constant.TITLE_APPLY_EASY;
    }
}
