/*
 * Displays the recharge agreement page in a WebView, with a loading dialog and a tappable error
 * panel for retrying. onCreate sets the layout, then initView looks up the views and shows the
 * panel at once if there is no network, then initData configures and loads the page. The
 * WebViewClient shares a mainFrameFailed flag between its callbacks: onReceivedError sets it, and
 * onPageFinished reads and clears it to decide whether to hide the panel. The back key steps
 * through the WebView history before leaving the screen.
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
 * 描述：充值协议
 */
public class ActivityRechargeAgreement extends BaseActivity {

    private WebView webView;
    private LinearLayout errorLayout;

    /**
     * Must run after initView, since it uses the webView and errorLayout fields that initView
     * assigns.
     */
    private void initData() {
        WebViewUtils.setWebView(webView);
        // The dialog is hidden by onPageFinished or by a main-frame error, whichever callback
        // comes.
        Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_LOADING, true);
        webView.loadUrl(Constant.WEBVIEW_URL_CZXY);
        webView.setWebViewClient(new WebViewClient() {
            // Only the most recent load is tracked: it is set on a main-frame error and cleared at
            // the end of each onPageFinished.
            private boolean mainFrameFailed;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Utils.hideProgressDialog();
                // The error panel is hidden only when the network is up and the main page did not
                // fail, so a page that finishes offline or after a failure leaves the panel showing.
                if (Utils.isNetworkAvailable(ActivityRechargeAgreement.this) && !mainFrameFailed) {
                    errorLayout.setVisibility(View.INVISIBLE);
                    Utils.LogUtils("onPageFinished");
                }
                // Cleared here so a retry from the error panel starts with no failure carried over
                // from the previous attempt.
                mainFrameFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload also fires for failed subresources, so only a main-frame failure
                // shows the retry panel.
                if (!request.isForMainFrame()) {
                    return;
                }
                mainFrameFailed = true;
                // Shows the panel and sets up its retry click listener.
                initWebViewStatus(ActivityRechargeAgreement.this);
                Utils.hideProgressDialog();
                Utils.LogUtils("load wv fail!!!");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to the system dialer through ACTION_VIEW; if no app can handle
                // them the error is only logged, and returning true keeps the WebView from loading
                // them.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Utils.LogUtils("no dialer app");
                    }
                    return true;
                } else {
                    // Any other link loads in the same WebView, which builds the history that
                    // onKeyDown walks back through.
                    view.loadUrl(url);
                    return true;
                }
            }
        });
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.wb);
        errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
        // Offline at start shows the panel before loading, but initData still attempts the load.
        if (!Utils.isNetworkAvailable(ActivityRechargeAgreement.this)) {
            initWebViewStatus(ActivityRechargeAgreement.this);
        }
    }

    /**
     * context is used only for the retry dialog; each call sets a new click listener on the panel.
     */
    private void initWebViewStatus(final Context context) {
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(ActivityRechargeAgreement.this)) {
                    // A retry reloads the same agreement URL; the panel stays visible until a
                    // later onPageFinished hides it.
                    webView.loadUrl(Constant.WEBVIEW_URL_CZXY);
                    Utils.showProgressDialog(context, Constant.PROGRESSDIALOG_LOADING);
                } else {
                    Utils.ToastUtils(Constant.NOTICE_NO_NET);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so findViewById can find the WebView and the
        // panel.
        this.setContentView(R.layout.activity_webview);
        initView();
        initData();
        Utils.initTitleBarOne(ActivityRechargeAgreement.this, Constant.WALLET_RECHARGE_AGREEMENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果按下的是回退按键且历史记录里确实还有页面
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // With no page to go back to, the key falls through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
