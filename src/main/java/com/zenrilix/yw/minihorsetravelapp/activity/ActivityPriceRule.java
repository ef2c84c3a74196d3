/*
 * Shows the pricing rule web page in a WebView, with a loading dialog and a tap-to-retry error
 * layout. initView only finds the views, so the error layout appears only through onReceivedError.
 * The WebViewClient shows the error layout for any failed request, and uses a flag to keep it
 * visible only after a main-frame failure. The flag is cleared at each finish. The back key steps
 * through WebView history first.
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

public class ActivityPriceRule extends BaseActivity {

    public WebView webView;
    public LinearLayout errorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_small);
        initView();
        initData();
        // The title bar is set after initView and initData.
        Utils.initTitleBarOne(ActivityPriceRule.this, Constant.CHARGE_RULE);
    }

    public final void initData() {
        WebViewUtils.setWebView(webView);
        // The dialog opens before the load starts. It is closed by onPageFinished or
        // onReceivedError.
        Utils.showProgressDialog(ActivityPriceRule.this, Constant.PROGRESSDIALOG_LOADING);
        webView.loadUrl(Constant.WEBVIEW_URL_PRICE_RULE);
        webView.setWebViewClient(new WebViewClient() {
            // Set by a main-frame error, checked and cleared in onPageFinished. Example: a
            // sub-resource error shows the layout with the flag false, so the finish hides it. A
            // main-frame error keeps it shown.
            private boolean mainFrameFailed;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Utils.hideProgressDialog();
                // The error layout is cleared only while the network is up and the main page did
                // not fail, so an offline or failed finish leaves it showing.
                if (!mainFrameFailed && Utils.isNetworkAvailable(ActivityPriceRule.this)) {
                    errorLayout.setVisibility(View.INVISIBLE);
                    Utils.LogUtils("onPageFinished");
                }
                // Cleared after each finish so the next page starts unflagged.
                mainFrameFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    mainFrameFailed = true;
                }
                // Runs for every error, sub-resources included.
                showErrorStatus(ActivityPriceRule.this, ActivityPriceRule.this);
                Utils.hideProgressDialog();
                Utils.LogUtils("load wv fail!!!");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to any app handling ACTION_VIEW. A missing handler is only logged,
                // and true keeps the WebView where it is.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Utils.LogUtils("no dialer app");
                    }
                    return true;
                }
                // Other links load in the same WebView; true because the load was issued here.
                view.loadUrl(url);
                return true;
            }
        });
    }

    public final void initView() {

        webView = findViewById(R.id.webview_small);
        // No network check here, so an offline start relies on the load failing to show the error
        // layout.
        errorLayout = findViewById(R.id.smallwv_error_layout);
    }

    /**
     * Shows the error layout and rebinds its click handler. A retry reloads only when online,
     * otherwise it shows a toast. The layout stays until a clean finish hides it.
     */
    public final void initWebViewStatus(final Context context){
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isNetworkAvailable(ActivityPriceRule.this)){
                    getWebView(ActivityPriceRule.this).loadUrl(Constant.WEBVIEW_URL_PRICE_RULE);
                    Utils.showProgressDialog(context, Constant.PROGRESSDIALOG_LOADING);
                }else{
                    Utils.ToastUtils(Constant.NOTICE_NO_NET);
                }
            }
        });
    }

    /**
     * Static accessors returning the instance's fields for the anonymous classes.
     */
    public static LinearLayout getErrorLayout(ActivityPriceRule ctx) {
        return ctx.errorLayout;
    }

    public static WebView getWebView(ActivityPriceRule ctx) {
        return ctx.webView;
    }

    /**
     * Forwards to initWebViewStatus; context is used only for the retry dialog.
     */
    public static void showErrorStatus(ActivityPriceRule ctx, Context context) {
        ctx.initWebViewStatus(context);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops WebView history before it falls through to close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
