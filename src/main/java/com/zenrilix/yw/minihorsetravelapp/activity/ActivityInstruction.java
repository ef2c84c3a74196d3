/*
 * Shows one instruction web page in a WebView, with a loading dialog and an error layout that also
 * acts as a retry button. onCreate finds the views first, then initData sets up the WebView,
 * starts the load and installs a WebViewClient. That client hides the dialog when a load ends and
 * uses a flag to decide whether the error layout may be cleared. initWebViewStatus serves both the
 * offline-at-start path and the main-frame-error path. The back key steps through WebView history
 * before it leaves the activity.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.zenrilix.yw.minihorsetravelapp.utils.WebViewUtils;

public class ActivityInstruction extends BaseActivity {

    /**
     * Set in initView. Must be non-null before initData, the WebViewClient callbacks or onKeyDown
     * run.
     */
    public WebView webView;
    public LinearLayout errorLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before initView's findViewById calls.
        setContentView(R.layout.activity_webview_small);
        // initView runs before initData because initData dereferences webView. When offline,
        // initView has already shown the error layout, but initData still starts the load.
        initView();
        initData();
    }

    public final void initData() {
        WebViewUtils.setWebView(webView);
        webView.loadUrl(Constant.WEBVIEW_URL_INSTRUCTION);
        // The dialog is opened once the load has begun. It is closed by onPageFinished or
        // onReceivedError, whichever runs.
        Utils.showProgressDialog(ActivityInstruction.this, Constant.PROGRESSDIALOG_LOADING, true);
        webView.getSettings().setBlockNetworkImage(false);//允许加载网络图片
        // Mixed-content modes exist only from API 21. Compatibility mode lets some plain-HTTP
        // resources load inside an HTTPS page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            // Set by a main-frame error and read then cleared in onPageFinished. Example: failed
            // load gives error, then finish, and the layout stays. The next good load finishes
            // with the flag false and hides it.
            private boolean mainFrameFailed;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The dialog is hidden on every finished page, including followed links. The error
                // layout is cleared only while the network is up and the main page did not fail, so
                // an offline or failed finish leaves it showing.
                Utils.hideProgressDialog();
                if (Utils.isNetworkAvailable(ActivityInstruction.this) && !mainFrameFailed) {
                    errorLayout.setVisibility(View.INVISIBLE);
                    Utils.LogUtils("onPageFinished");
                }
                // Cleared after every finish, so one failure affects only the finish that follows
                // it.
                mainFrameFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Shows the error layout and sets its retry handler, only when the failing
                // request is the page itself, not a sub-resource.
                if (request.isForMainFrame()) {
                    mainFrameFailed = true;
                    showErrorStatus(ActivityInstruction.this, ActivityInstruction.this);
                }
                // Runs for sub-resource errors too, so any failed request closes the loading
                // dialog.
                Utils.hideProgressDialog();
                Utils.LogUtils("load wv fail!!!");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to whatever app handles ACTION_VIEW. If none exists, the exception
                // is only logged, and returning true keeps the WebView from navigating to the
                // link.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Utils.LogUtils("no dialer app");
                    }
                    return true;
                }
                // Every other link loads in this same WebView. The method returns true because the
                // load has already been issued here.
                view.loadUrl(url);
                return true;
            }
        });
    }

    public final void initView() {
        Utils.initTitleBarOne(ActivityInstruction.this, Constant.TITLE_INSTRUCTION);
        webView = findViewById(R.id.webview_small);
        errorLayout = findViewById(R.id.smallwv_error_layout);
        // Offline at start: the error layout and its retry handler appear before any load is
        // attempted.
        if(!Utils.isNetworkAvailable(ActivityInstruction.this)){
            initWebViewStatus(ActivityInstruction.this);
        }
    }

    /**
     * Makes the error layout visible and (re)binds its click handler. The layout stays visible
     * during a retry until a clean onPageFinished hides it. context is used only to show the
     * dialog on retry.
     */
    public final void initWebViewStatus(final Context context){
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while still offline only shows a toast; nothing is loaded.
                if(Utils.isNetworkAvailable(ActivityInstruction.this)){
                    getWebView(ActivityInstruction.this).loadUrl(Constant.WEBVIEW_URL_INSTRUCTION);
                    Utils.showProgressDialog(context, Constant.PROGRESSDIALOG_LOADING);
                }else{
                    Utils.ToastUtils(Constant.NOTICE_NO_NET);
                }
            }
        });
    }

    /**
     * Static accessors returning fields of the given instance; the anonymous classes above reach
     * the activity through them.
     */
    public static LinearLayout getErrorLayout(ActivityInstruction ctx) {
        return ctx.errorLayout;
    }

    public static WebView getWebView(ActivityInstruction ctx) {
        return ctx.webView;
    }
    /**
     * Forwards to initWebViewStatus on ctx; context is passed through for the retry dialog.
     */
    public static void showErrorStatus(ActivityInstruction ctx, Context context) {
        ctx.initWebViewStatus(context);
    }

    /**
     * 返回键时让网页后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops WebView history. Only when there is none does the key fall through and
        // close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
