/*
 * Shows a web page whose URL comes from the launching intent, with an error layout that can be
 * tapped to retry. onCreate runs initView and then initData, which configures the WebView, loads
 * the URL and posts a delayed message to mTimeoutHandler. mPageLoaded, set by the WebViewClient
 * when a page finishes or the main frame fails, decides whether that message stops loading and
 * shows the error layout. initWebViewStatus is the common failure path. tel: links go to a dialer,
 * other links load in the same WebView, and the back key walks the WebView history first.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/**
 * 加载活动链接的网页界面
 */
public class ActivityUseCarTop extends BaseActivity{

    public WebView mWebView;
    public String mActivityUrl;
    public LinearLayout mNetworkErrorLayout;

//    记录页面是否已加载完成或加载出错
    public boolean mPageLoaded = false;
    /**
     * Created without a Looper, so it is bound to the thread that builds the activity. It receives
     * the single delayed message from initData, and acts only if nothing finished or failed within
     * the 20 seconds.
     */
    public Handler mTimeoutHandler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if( !mPageLoaded ){
                Utils.LogUtils("handlerTimeCount after 20秒" );
                mWebView.stopLoading();
                initWebViewStatus(ActivityUseCarTop.this);
                Utils.hideProgressDialog();
            }
        }
    };

    public final void initView(){
        mWebView = (WebView) findViewById(R.id.activity_two_webview);
        mNetworkErrorLayout = (LinearLayout) findViewById(R.id.activity_two_webview_error_layout);
        // When offline at start the error layout appears at once, but initData still tries to load
        // the URL.
        if ( !Utils.isNetworkAvailable(this) ){
            initWebViewStatus(ActivityUseCarTop.this);
        }
    }

    public final void initData(){
        final Intent intent = getIntent();
        mActivityUrl = intent.getStringExtra(Constant.INTENT_ACTIVITY_URL);
        Utils.LogUtils("activityUrl: " + mActivityUrl);

        // Without the extra nothing is loaded and no timeout is armed; tapping the error layout
        // then does nothing, because mActivityUrl stays null.
        if ( mActivityUrl == null){
            initWebViewStatus(ActivityUseCarTop.this);

        }else {
            WebViewUtils.setWebView(mWebView);
            // Clearing the cache, disk files included, makes the page load fresh each time.
            mWebView.clearCache(true);
            mWebView.loadUrl(mActivityUrl);
            //开启20秒超时检测的延时消息
            mTimeoutHandler.sendEmptyMessageDelayed(0, 20 * 1000);
            Utils.showProgressDialog(ActivityUseCarTop.this, Constant.PROGRESSDIALOG_LOADING, true);
            mWebView.getSettings().setBlockNetworkImage(false);
            // Mixed content mode exists only from API 21. This setting lets an HTTPS page load
            // some passive HTTP resources such as images, while insecure scripts stay blocked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            mWebView.setWebViewClient(new WebViewClient() {
                // Set by a main-frame failure and cleared at the end of each onPageFinished, so it
                // covers just one load.
                private boolean mainFrameFailed;

                //            页面加载完成回调
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Set even when the load failed, so the pending timeout then does nothing.
                    mPageLoaded = true;
                    Utils.hideProgressDialog();
                    // onPageFinished can also fire after a failed load. The error layout is hidden
                    // only if the network is up and the main page did not fail.
                    if (Utils.isNetworkAvailable(ActivityUseCarTop.this) && !mainFrameFailed) {
                        mNetworkErrorLayout.setVisibility(View.INVISIBLE);
                        Utils.LogUtils("onPageFinished");
                    }
                    mainFrameFailed = false;
                }

                //            重载抓取Errors
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // This overload is only called from API 23 and fires for any failing resource,
                    // so only a main-frame failure shows the error layout. Setting mPageLoaded
                    // keeps the timeout handler from acting afterwards.
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    mainFrameFailed = true;
                    mPageLoaded = true;
                    Utils.LogUtils("load wv onReceivedError fail!!!");
                    initWebViewStatus(ActivityUseCarTop.this);
                    Utils.hideProgressDialog();
                }

                //            拨打电话
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // tel: links are handed to a dialer via ACTION_VIEW; returning true keeps the
                    // WebView from loading them, and with no dialer the click is only logged.
                    if (url.startsWith("tel:")) {
                        Intent intentDialaction = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intentDialaction);
                        } catch (ActivityNotFoundException e) {
                            Utils.LogUtils("no dialer app");
                        }
                        return true;
                    } else {
                        // Any other link is loaded in this WebView by hand, and returning true
                        // stops the WebView from handling it again.
                        view.loadUrl(url);
                        return true;
                    }
                }
            });

        }

    }

    /**
     * The context is used only for the progress dialog. Setting the listener replaces the previous
     * one, so repeated failures do not stack listeners.
     */
    public final void initWebViewStatus(final Context context) {
        mNetworkErrorLayout.setVisibility(View.VISIBLE);
        mNetworkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(ActivityUseCarTop.this)) {
                    if(mActivityUrl != null) {
                        mWebView.loadUrl(mActivityUrl);
                        Utils.showProgressDialog(context, Constant.PROGRESSDIALOG_LOADING);
                    }
                } else {
                    Utils.ToastUtils(Constant.NOTICE_NO_NET);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_car_top);
        initView();
        initData();
        Utils.initTitleBarOne(ActivityUseCarTop.this, Constant.TITLE_ACTIVITY);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; the activity handles it only when there is
        // no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Drops the pending timeout message so it cannot reach a destroyed WebView.
        mTimeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
