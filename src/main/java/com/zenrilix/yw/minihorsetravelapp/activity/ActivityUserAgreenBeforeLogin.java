package com.zenrilix.yw.minihorsetravelapp.activity;

import android.os.Bundle;
import android.view.View;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;

/**
 * The user agreement shown before logging in. "Agree" records the consent and returns result 1 to
 * RegisterActivity, which then logs in; back returns without it.
 */
public class ActivityUserAgreenBeforeLogin extends WebPageActivity {

    @Override
    public String getPageUrl() {
        return Constant.WEBVIEW_URL_YHXY;
    }

    @Override
    public String getPageTitle() {
        return Constant.TITLE_USE_AGREEMENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_agreen_before_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_user_agreen_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SherfUtils.setBooleanData(Constant.SHERF_KEY_IS_USER_AGREEN_LOGIN, true);
                setResult(1);
                finish();
            }
        });
    }
}
