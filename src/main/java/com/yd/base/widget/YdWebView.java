/*
 * Overlays a centred spinning ProgressBar on a WebView and sets up JavaScript, DOM storage, zoom
 * and wide-viewport settings. Both inner clients toggle the same progressbar field: the page
 * client shows it when a page starts and hides it when the page finishes, and the chrome client
 * hides it at progress 100 and shows it again otherwise. Any navigation whose scheme is not http,
 * https, ftp or file is not loaded; it goes out as an ACTION_VIEW intent, which is started only
 * when an activity resolves it. Scroll changes are passed to an optional callback.
 */
package com.yd.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.List;

/**
 * 提供带有进度条的Webview
 */
public class YdWebView extends WebView {

    public LinearLayout layout;
    /**
     * The clients read this field each time they run, so after setProgressbar they toggle the new
     * bar, while the original one stays inside layout.
     */
    private ProgressBar progressbar;
    /**
     * Stays null until setScrollChangeCallback is called, and onScrollChanged skips forwarding
     * while it is null.
     */
    private onScrollChangeCallback callback;
    public ProgressBar getProgressbar() {
        return progressbar;
    }

    public void setProgressbar(ProgressBar progressbar) {
        this.progressbar = progressbar;
    }

    public void setScrollChangeCallback(onScrollChangeCallback callback){
        this.callback = callback;
    }

    public YdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public YdWebView(Context context) {
        super(context);
        initWebView(context);
    }

    /**
     * Both constructors call this, so the spinner and clients exist before the first load. A
     * caller who later calls setWebViewClient or setWebChromeClient replaces the clients and loses
     * the spinner toggling and the scheme filter.
     */
    public void initWebView(Context context) {
        setLayerType(View.LAYER_TYPE_NONE, null);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);

        getSettings().setDefaultTextEncodingName("UTF-8");

        getSettings().setSupportZoom(true);
        // 隐藏webview缩放按钮
        getSettings().setBuiltInZoomControls(false);
        // 自适应屏幕
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The guard is needed because setMixedContentMode exists only from API 21.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        layout = new LinearLayout(context);
        // WebView extends AbsoluteLayout, so child views take AbsoluteLayout params; an offset of
        // 0,0 with MATCH_PARENT makes the overlay cover the whole view.
        AbsoluteLayout.LayoutParams absP = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
        layout.setLayoutParams(absP);
        layout.setGravity(Gravity.CENTER);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        progressbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(progressbar);
        addView(layout);
        setWebChromeClient(new HsWebChromeClient());
        setWebViewClient(new HsWebViewClient());

    }

    public class HsWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Returning true cancels the WebView load and returning false lets it proceed. For
                // example, "tel:123" matches no allowed prefix, so the intent path runs and true
                // is returned.
                if (!urlCanLoad(request.getUrl().toString().toLowerCase())) {
                    startThirdPartyApp(request.getUrl());
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // This overload applies the same rule to a plain URL string.
            if (!urlCanLoad(url.toLowerCase())) {
                startThirdPartyApp(Uri.parse(url));
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressbar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressbar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 加载网页的进度条
     */
    public class HsWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progressbar.getVisibility() != VISIBLE) {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }


    }

    private boolean urlCanLoad(String u) {
        return u.startsWith("http://") ||
                u.startsWith("https://") ||
                u.startsWith("ftp://") ||
                u.startsWith("file://");
    }

    /**
     * When no activity resolves the intent, or starting it throws, nothing happens, but the load
     * has still been cancelled. FLAG_ACTIVITY_NEW_TASK allows startActivity from a context that is
     * not an activity.
     */
    private void startThirdPartyApp(Uri appURL) {
        if (null != appURL) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, appURL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isInstall(intent)) {
                    getContext().startActivity(intent);
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Returns true when at least one activity in the DEFAULT category matches the intent.
     */
    private boolean isInstall(Intent tmpIntent) {
        PackageManager packageManager = getContext().getPackageManager();
        List activities = packageManager.queryIntentActivities(tmpIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (activities.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The parent is called first, then the same new and old offsets are passed to the callback
        // unchanged.
        super.onScrollChanged(l, t, oldl, oldt);
        if(callback!=null){
            callback.onScroll(l,t,oldl,oldt);
        }
    }

    public interface onScrollChangeCallback{
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
