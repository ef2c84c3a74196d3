/*
 * Shows the user agreement page from a fixed URL in a WebView, with an error layout that can be
 * tapped to reload. onCreate uses the activity_use_car_top layout, then initView finds the views
 * and shows the error layout at once if offline, and initData configures the WebView, loads the
 * page, shows a progress dialog and installs a client. The client hides the dialog when the page
 * finishes or the main frame fails. No timeout is armed, so the dialog stays up until one of these
 * callbacks runs. tel: links go to a dialer, other links load in the same WebView.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.zenrilix.yw.minihorsetravelapp.utils.WebViewUtils;

/**
 * 用户协议
 */
public class ActivityUserAgreement extends BaseActivity{

    public WebView webView;
    public LinearLayout networkErrorLayout;
    public final void initView(){
        webView = (WebView) findViewById(R.id.activity_two_webview);
        networkErrorLayout = (LinearLayout) findViewById(R.id.activity_two_webview_error_layout);
        // The error layout appears when offline, yet initData still starts the load right after.
        if ( !Utils.isNetworkAvailable(this) ){
            initWebViewStatus(this);
        }
    }

    public final void initData(){
        WebViewUtils.setWebView(webView);
        webView.loadUrl(Constant.WEBVIEW_URL_YHXY);
        Utils.showProgressDialog(this,Constant.PROGRESSDIALOG_LOADING,true);
        webView.setWebViewClient(new WebViewClient(){
            // Set by a main-frame failure and cleared at the end of each onPageFinished, so it
            // covers just one load.
            private boolean mainFrameFailed;

//            页面加载完成回调
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Utils.hideProgressDialog();
                // onPageFinished can also fire after a failed load. The error layout is hidden
                // only if the network is up and the main page did not fail.
                if ( Utils.isNetworkAvailable(ActivityUserAgreement.this) && !mainFrameFailed ) {
                    networkErrorLayout.setVisibility(View.INVISIBLE);
                    Utils.LogUtils("onPageFinished");
                }
                mainFrameFailed = false;
            }
//            重载抓取Errors
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload is only called from API 23, and for failing subresources as well
                // as the page itself; only a main-frame failure shows the error layout.
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }
                mainFrameFailed = true;
                initWebViewStatus(ActivityUserAgreement.this);
                Utils.hideProgressDialog();
                Utils.LogUtils("load wv fail!!!");
            }

//            拨打电话
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open a dialer via ACTION_VIEW and are never loaded in the page; with
                // no dialer the click is only logged.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Utils.LogUtils("no dialer app");
                    }
                    return true;
                } else {
                    // Other links stay inside this WebView; returning true after loadUrl keeps the
                    // WebView from handling the URL a second time.
                    view.loadUrl(url);
                    return true;
                }
            }
        });
    }

    /**
     * Shared by the offline check and by main-frame failures. Each call replaces the click
     * listener, and a tap reloads the fixed URL only when the network is up.
     */
    public final void initWebViewStatus(final Context context) {
        networkErrorLayout.setVisibility(View.VISIBLE);
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(ActivityUserAgreement.this)) {
                    webView.loadUrl(Constant.WEBVIEW_URL_YHXY);
                    Utils.showProgressDialog(context,Constant.PROGRESSDIALOG_LOADING);
                } else {
                    Utils.ToastUtils(Constant.NOTICE_NO_NET);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the layout of the activity page, which holds the WebView and error layout ids
        // used in initView.
        setContentView(R.layout.activity_use_car_top);
        initView();
        initData();
        Utils.initTitleBarOne(ActivityUserAgreement.this, Constant.TITLE_USE_AGREEMENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history and reaches the activity only when there is
        // no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
