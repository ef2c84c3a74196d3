package com.zenrilix.yw.minihorsetravelapp.activity;

import com.zenrilix.yw.minihorsetravelapp.utils.Constant;

/**
 * 钱包使用说明 (wallet instructions), opened from the wallet tab of the older main page.
 */
public class ActivityWalletInstruction extends WebPageActivity {

    @Override
    public String getPageUrl() {
        return Constant.WEBVIEW_URL_QBSYSM;
    }

    @Override
    public String getPageTitle() {
        return Constant.TITLE_WALLET_INS;
    }
}
