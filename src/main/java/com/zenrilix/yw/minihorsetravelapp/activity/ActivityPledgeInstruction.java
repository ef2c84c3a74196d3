/*
 * Shows the pledge instruction web page in a WebView, with a loading dialog and a tap-to-retry
 * error layout. Unlike the sibling pages, the failure flag is an activity field: onPageStarted
 * clears it and a main-frame error sets it. onReceivedError shows the error layout for any failed
 * request, but onPageFinished hides it again unless the main frame failed or the device is
 * offline. initWebViewStatus serves both the offline-at-start path and the error path. The back
 * key steps through WebView history first.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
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

public class ActivityPledgeInstruction extends BaseActivity {
    public WebView webView;
    public LinearLayout errorLayout;
    /**
     * Reset by each onPageStarted and set by a main-frame error. onPageFinished reads it to decide
     * whether to hide the error layout. Example: start leaves it false, an image fails, the layout
     * is shown, and the finish hides it again.
     */
    private boolean mainFrameLoadFailed;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_small);
        // initView must run first because initData dereferences webView. The title bar is set only
        // after both have run.
        initView();
        initData();
        Utils.initTitleBarOne(ActivityPledgeInstruction.this, Constant.WALLET_PLEDGE_INSTRUC);
    }

    public final void initData() {
        WebViewUtils.setWebView(webView);
        webView.loadUrl(Constant.WEBVIEW_URL_YJSM_NEW);
        // Closed by onPageFinished or onReceivedError.
        Utils.showProgressDialog(ActivityPledgeInstruction.this, Constant.PROGRESSDIALOG_LOADING, true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared per navigation, so a failure from an earlier page does not block hiding
                // the layout for a new one.
                mainFrameLoadFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closed on every finish, including pages reached through links.
                Utils.hideProgressDialog();
                // The error layout is cleared only while the network is up and the main page did
                // not fail, so an offline or failed finish leaves it showing.
                if (Utils.isNetworkAvailable(ActivityPledgeInstruction.this) && !mainFrameLoadFailed) {
                    errorLayout.setVisibility(View.INVISIBLE);
                    Utils.LogUtils("onPageFinished");
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    // Only main-frame failures keep the layout up past onPageFinished.
                    mainFrameLoadFailed = true;
                }
                // Runs for sub-resource errors too; the layout may then be hidden again when the
                // page finishes.
                showErrorStatus(ActivityPledgeInstruction.this, ActivityPledgeInstruction.this);
                Utils.hideProgressDialog();
                Utils.LogUtils("load wv fail!!!");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open whatever handles ACTION_VIEW. A missing handler is only logged,
                // and true stops the WebView from navigating to the link.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Utils.LogUtils("no dialer app");
                    }
                    return true;
                }
                // All other links load in this WebView; returning true because the load was issued
                // here.
                view.loadUrl(url);
                return true;
            }
        });
    }

    public final void initView() {

        webView = findViewById(R.id.webview_small);
        errorLayout = findViewById(R.id.smallwv_error_layout);
        // Offline at start: the error layout and its retry handler appear immediately.
        if (!Utils.isNetworkAvailable(ActivityPledgeInstruction.this)) {
            initWebViewStatus(ActivityPledgeInstruction.this);
        }
    }
    /**
     * Shows the error layout and rebinds its click handler. A retry loads the page again only when
     * online; otherwise it shows a toast.
     */
    public final void initWebViewStatus(final Context context){
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(ActivityPledgeInstruction.this)) {
                    getWebView(ActivityPledgeInstruction.this).loadUrl(Constant.WEBVIEW_URL_YJSM_NEW);
                    Utils.showProgressDialog(context, Constant.PROGRESSDIALOG_LOADING);
                }else{
                    Utils.ToastUtils(Constant.NOTICE_NO_NET);
                }
            }
        });
    }

    /**
     * Static accessors exposing the instance's fields to the anonymous classes.
     */
    public static LinearLayout getErrorLayout(ActivityPledgeInstruction ctx) {
        return ctx.errorLayout;
    }

    public static WebView getWebView(ActivityPledgeInstruction ctx) {
        return ctx.webView;
    }

    /**
     * Forwards to initWebViewStatus; context is used only for the retry dialog.
     */
    public static void showErrorStatus(ActivityPledgeInstruction ctx, Context context) {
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
