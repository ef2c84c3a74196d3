/*
 * Shows the deposit-refund rules page in a WebView. The client is installed in initView before
 * initData loads the URL. tel: links open the system dialer, other links stay in the WebView, and
 * the back key walks its history. This page has no loading dialog or error panel.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.zenrilix.yw.minihorsetravelapp.utils.WebViewUtils;

/**
 * 描述：退押金规则
 */
public class ActivityReturnRule extends AppCompatActivity {

    private WebView webView;

    private void initData() {
        WebViewUtils.setWebView(webView);
        webView.loadUrl(Constant.WEBVIEW_URL_RETURN_RULE);
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.wb);
        // Installed before initData calls loadUrl, so the first load already goes through this
        // client.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: goes to the dialer, and a missing dialer is only logged; returning true
                // stops the WebView from loading the link.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Utils.LogUtils("no dialer app");
                    }
                    return true;
                } else {
                    // Other links load here, which adds to the history used by onKeyDown.
                    view.loadUrl(url);
                    return true;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up R.id.wb.
        this.setContentView(R.layout.activity_webview);
        initView();
        initData();
        Utils.initTitleBarOne(ActivityReturnRule.this, Constant.RULE_RETURN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果按下的是回退按键且历史记录里确实还有页面
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // With no earlier page, the default back handling runs.
        return super.onKeyDown(keyCode, event);
    }
}
