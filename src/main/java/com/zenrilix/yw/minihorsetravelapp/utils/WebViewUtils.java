/*
 * Applies one fixed set of WebSettings to the given WebView, changing that view in place.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings shared by the app's web pages.
 */
public class WebViewUtils {

    public static void setWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With the next line, the page is laid out at its viewport width and then zoomed out to
        // fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
