/*
 * Loads one web page into a WebView under a title bar; subclasses give only the URL and the title.
 * onCreate wires the views, starts the load and a progress dialog, and installs a WebViewClient
 * whose loadFailed flag decides whether the error layout may be hidden when a load ends.
 * showErrorLayout raises that layout and makes a tap on it retry the load. The back key walks the
 * page history before leaving the activity.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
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
 * A web page with a title bar, made like ActivityPrivacyPolicy: the error layout lies over the
 * page when a load fails or there is no network, and a tap on it reloads the page.
 */
public abstract class WebPageActivity extends BaseActivity {

    public WebView webView;
    public LinearLayout errorLayout;

    public abstract String getPageUrl();

    public abstract String getPageTitle();

    /**
     * Subclasses may swap the layout, but it must still hold the webview_small and
     * smallwv_error_layout views that onCreate looks up.
     */
    public int getLayoutId() {
        return R.layout.activity_webview_small;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        webView = (WebView) findViewById(R.id.webview_small);
        errorLayout = (LinearLayout) findViewById(R.id.smallwv_error_layout);
        // With no network the error layout shows at once, and it stays up because onPageFinished
        // only hides it while a network is available.
        if (!Utils.isNetworkAvailable(this)) {
            showErrorLayout();
        }
        WebViewUtils.setWebView(webView);
        webView.loadUrl(getPageUrl());
        Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_LOADING, true);
        webView.setWebViewClient(new WebViewClient() {
            // Reset on every page start and set only by a main-frame error, so a failed
            // subresource alone never keeps the error layout up.
            private boolean loadFailed;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Utils.hideProgressDialog();
                if (Utils.isNetworkAvailable(WebPageActivity.this) && !loadFailed) {
                    errorLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Any error shows the layout, but only a main-frame one sets loadFailed; after a
                // subresource error, onPageFinished hides the layout again.
                if (request.isForMainFrame()) loadFailed = true;
                showErrorLayout();
                Utils.hideProgressDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer; other links load in this page.
                if (url.startsWith("tel:")) {
                    // If no app handles tel:, that is only logged; true is returned either way, so
                    // the WebView never tries to load the tel: URL itself.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Utils.LogUtils("no dialer app");
                    }
                    return true;
                }
                // Loading by hand and returning true keeps every other link inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        Utils.initTitleBarOne(this, getPageTitle());
    }

    public final void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(WebPageActivity.this)) {
                    webView.loadUrl(getPageUrl());
                    Utils.showProgressDialog(WebPageActivity.this, Constant.PROGRESSDIALOG_LOADING);
                } else {
                    Utils.ToastUtils(Constant.NOTICE_NO_NET);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; only on the first page does the activity
        // handle back itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
