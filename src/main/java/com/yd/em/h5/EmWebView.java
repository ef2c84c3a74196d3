/*
 * WebView that turns on JavaScript, DOM storage, zoom and wide-viewport layout, and overlays a
 * centred spinner that follows page loading. Both constructors run initWebView, which adds the
 * spinner and installs both clients; the spinner shows on page start and hides on finish or at 100
 * percent progress. URLs whose scheme is not http, https, ftp or file are not loaded and go to a
 * matching installed app through an ACTION_VIEW intent. Scroll changes and touch moves are passed
 * to an optional onScrollChangeCallback.
 */
package com.yd.em.h5;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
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

public class EmWebView extends WebView {

    private ProgressBar progressbar;
    /**
     * Child view holding the spinner, sized to fill the WebView.
     */
    public LinearLayout layout;
    private onScrollChangeCallback callback;

    public EmWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public EmWebView(Context context) {
        super(context);
        initWebView(context);
    }

    /**
     * True when at least one activity matches the intent under MATCH_DEFAULT_ONLY.
     */
    private boolean isInstall(Intent intent) {
        return getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * CATEGORY_BROWSABLE with a null component and selector lets only browsable intent filters
     * match; NEW_TASK is needed because the context may not be an Activity. Nothing starts if no
     * activity matches, and exceptions are swallowed.
     */
    private void startThirdPartyApp(Uri uri) {
        if(uri != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isInstall(intent)) {
                    getContext().startActivity(intent);
                }
            }catch (Exception e){}
        }
    }

    private boolean urlCanLoad(String url){
        if(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://") || url.startsWith("file://"))
            return true;
        return false;
    }

    public ProgressBar getProgressbar() {
        return progressbar;
    }

    public void initWebView(Context context) {
        setLayerType(View.LAYER_TYPE_NONE, null);
        // 支持js
        getSettings().setJavaScriptEnabled(true);
        // 开启 DOM storage API 功能
        getSettings().setDomStorageEnabled(true);
        getSettings().setDefaultTextEncodingName("UTF-8");
        // 支持缩放 设置是否可缩放
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(false);
        // 自适应屏幕
        getSettings().setLoadWithOverviewMode(true);
        // TEXT_AUTOSIZING exists from API 19; older versions use NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        getSettings().setUseWideViewPort(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 mixed content is blocked by default; compatibility mode lets a secure
            // page load some insecure resources.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 居中显示的加载进度条
        layout = new LinearLayout(context);
        // WebView lays out children as an AbsoluteLayout, so full-size params at 0,0 make the
        // layout cover the page and centre the spinner.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 0, 0);
        layout.setLayoutParams(lp);
        layout.setGravity(Gravity.CENTER);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        progressbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(progressbar);
        addView(layout);
        // The chrome client keeps this spinner; a later setProgressbar only changes the field
        // HsWebViewClient reads.
        setWebChromeClient(new HsWebChromeClient(progressbar));
        setWebViewClient(new HsWebViewClient());
    }


    /**
     * Hides its spinner at 100 percent and shows it again for any lower value.
     */
    public static class HsWebChromeClient extends WebChromeClient {
        public ProgressBar progressBar;
        public HsWebChromeClient(ProgressBar progressBar) {
            super();
            this.progressBar = progressBar;
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            if (newProgress == 100) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Reads progressbar from the enclosing view on each call, so it follows setProgressbar.
     */
    public class HsWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            progressbar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressbar.setVisibility(View.VISIBLE);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if(!urlCanLoad(request.getUrl().toString().toLowerCase())) {
                    startThirdPartyApp(request.getUrl());
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(!urlCanLoad(url.toLowerCase())) {
                startThirdPartyApp(Uri.parse(url));
                return true;
            }
            return false;
        }
    }

    public void setScrollChangeCallback(onScrollChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callback != null) {
            callback.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * Fires the callback on every ACTION_MOVE with the current scroll position as both new and old
     * offsets, then handles the touch normally.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(ev);
        }
        if (callback != null) {
            int l = getScrollX();
            int t = getScrollY();
            int oldl = l;
            int oldt = t;
            callback.onScroll(l, t, oldl, oldt);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Only the page-start and page-finish handlers use this; the chrome client keeps the first
     * spinner.
     */
    public void setProgressbar(ProgressBar progressbar) {
        this.progressbar = progressbar;
    }

    /**
     * Receives new and old horizontal and vertical scroll offsets, in pixels.
     */
    public interface onScrollChangeCallback {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
