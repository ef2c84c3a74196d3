package com.yd.sdk.core.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.yd.sdk.utils.CacheDirs;
import com.yd.sdk.utils.Logger;

import java.io.File;

@SuppressWarnings({"JavaDoc", "AccessStaticViaInstance"})
public final class BrowserWebView extends WebView {

    private NativeCallListener callListener;
    // The clients call this through peekProgressbar with no null check, so it must stay non-null
    // while pages load.
    private ProgressBar        progressbar;
    // Holds the default spinner and is added as a child in the constructor; setProgressbar swaps
    // only the field, not the spinner already inside this layout.
    public  LinearLayout       container;

    public interface  NativeCallListener {
        void onNativeCall(String result);
    }

    @SuppressLint ("SetJavaScriptEnabled")
    public BrowserWebView(final Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents follows the Logger switch; the call exists only
            // from KitKat on.
            setWebContentsDebuggingEnabled(Logger.enabled);
        }

        // JavaScript must be on for the injected onPageFinished script and the prompt bridge to
        // run at all.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setAppCacheEnabled(true);
        getSettings().setSavePassword(false);
        getSettings().setAllowFileAccess(false);
/** web 缓存路径*/
        final File appCacheDir = new File(CacheDirs.getCacheDirPath(context, "webCache"));
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }

        /** Web缓存大小*/
        getSettings().setAppCachePath(appCacheDir.getPath());
        // 30 * 1024 * 1024 = 31,457,280 bytes, i.e. 30 MiB of app cache.
        getSettings().setAppCacheMaxSize(30 * 1024 * 1024);

        getSettings().setSupportZoom(false);
        getSettings().setDisplayZoomControls(false);
        getSettings().setBuiltInZoomControls(false);

        getSettings().setDefaultTextEncodingName("UTF-8");
/** Setup a WebView settings,*/
        getSettings().setUseWideViewPort(true);
        // Together with the wide viewport, the page is laid out at its declared width and zoomed
        // out to fit the screen.
        getSettings().setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some insecure subresources such as images
            // instead of blocking all of them.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            /** 支持自动加载图片*/
            getSettings().setLoadsImagesAutomatically(true);
        } else {
            // Below KitKat, images stay off until onPageFinished turns them back on after the
            // first page finishes.
            getSettings().setLoadsImagesAutomatically(false);
        }

        /** 实例化加载进度控件*/
        container = new LinearLayout(context);
        // Placed at 0,0, so the centred spinner covers the whole view.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0);
        // WebView extends AbsoluteLayout, so the child added below needs AbsoluteLayout params to
        // be positioned at 0,0.
        container.setLayoutParams(params);
        container.setGravity(Gravity.CENTER);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressbar.setLayoutParams(layoutParams);
        container.addView(progressbar);

        /** 重新设置WebView的加载进度*/
        this.addView(container);

        // Both clients are inner classes that reach callListener and progressbar through this
        // instance.
        setWebChromeClient(new BridgeChromeClient());
        setWebViewClient(new BridgeWebViewClient());
    }

    @Override
    public final void onDetachedFromWindow() {
        // Dropping the listener here releases the caller; bridge prompts arriving after reattach
        // are answered but not delivered until setCallNativeListener is called again.
        callListener = null;
        super.onDetachedFromWindow();
    }

    public final void setCallNativeListener(final NativeCallListener callListener) {
        this.callListener = callListener;
    }

    private NativeCallListener getCallNativeListener() {
        return this.callListener;
    }

    public final void setProgressbar(final ProgressBar progressbar) {
        this.progressbar = progressbar;
    }

    public final ProgressBar getProgressbar() {
        return this.progressbar;
    }

    private ProgressBar peekProgressbar() {
        return this.progressbar;
    }

    public static boolean isWebUrl(final String url) {
        return !(!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("ftp://") && !url.startsWith("file://"));
    }

    // Opens the URI only if some activity resolves it with MATCH_DEFAULT_ONLY. NEW_TASK lets it
    // start from a non-Activity context. A null uri does nothing, and any exception, including a
    // null webView, is swallowed.
    public static void openExternal(final BrowserWebView webView, final Uri uri) {
        try {
            if (uri != null) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                final boolean valid =
                    webView.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
                if (valid) {
                    webView.getContext().startActivity(intent);
                }
            }
        } catch (final Exception ignored) {
        }
    }

    public final class BridgeWebViewClient extends WebViewClient {

        @Override
        @TargetApi (Build.VERSION_CODES.LOLLIPOP)
        public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!isWebUrl(request.getUrl().toString().toLowerCase())) {
                    openExternal(BrowserWebView.this, request.getUrl());
                    return true;
                }
            }
            return false;
        }

        @Override
        @SuppressWarnings ("deprecation")
        public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (!isWebUrl(url.toLowerCase())) {
                openExternal(BrowserWebView.this, Uri.parse(url));
                return true;
            }
            return false;
        }

        @Override
        public final void onPageFinished(final WebView view, final String url) {
            // Re-enables images turned off at construction, so the first finished page on older
            // releases flips the setting.
            if (!BrowserWebView.this.getSettings().getLoadsImagesAutomatically()) {
                BrowserWebView.this.getSettings().setLoadsImagesAutomatically(true);
            }

            peekProgressbar().setVisibility(View.GONE);
            // Sends {req:"onPageFinished", parm:{isHttpUrl}}; isHttpUrl checks only the "http"
            // prefix, so https pages report true as well. The prompt fallback is caught by
            // onJsPrompt below.
            final String script = "(function () {\n"
                + "    let jsonStr = JSON.stringify({ req: \"onPageFinished\", parm: { isHttpUrl: document.URL.startsWith('http') } });\n"
                + "    if (typeof YDJSApi != \"undefined\") {\n"
                + "        YDJSApi.call(jsonStr);\n"
                + "    } else {\n"
                + "        prompt(`ydjs://webview?${jsonStr}`);\n"
                + "    }\n"
                + "})()";

            // evaluateJavascript exists from KitKat; older releases run the script as a
            // javascript: URL instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                BrowserWebView.this.evaluateJavascript(script, null);
            } else {
                BrowserWebView.this.loadUrl("javascript:".concat(script));
            }
        }

        @Override
        public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            // Paired with the hide in onPageFinished and in onProgressChanged at 100.
            peekProgressbar().setVisibility(View.VISIBLE);
        }

        @Override
        @TargetApi (Build.VERSION_CODES.LOLLIPOP)
        public final void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

    public final class BridgeChromeClient extends WebChromeClient {

        @Override
        public final boolean onJsPrompt(final WebView view,
                                        final String url,
                                        final String message,
                                        final String defaultValue,
                                        final JsPromptResult result) {
            // Only prompts whose scheme is ydjs are taken over; any other message falls through to
            // the default prompt handling.
            final Uri uri_ = Uri.parse(message);
            if (uri_ != null && TextUtils.equals(uri_.getScheme(), "ydjs")) {
                if (TextUtils.equals(uri_.getAuthority(), "webview")) {
                    final String query_content = uri_.getQuery();
                    if (!TextUtils.isEmpty(query_content)) {
                        if (getCallNativeListener() != null) {
                            getCallNativeListener().onNativeCall(query_content);
                        }
                    }

                }
                // Cancelling answers the prompt so the page's prompt() call returns without
                // waiting on a dialog. It runs even when the query is empty, no listener is
                // set or the authority is not webview.
                result.cancel();
                // True means the prompt was handled here, so WebView shows no dialog of its own.
                return true;
            }

            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public final boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
            // The dialog cannot be dismissed with back, so the page's alert() stays pending until
            // OK is tapped, which confirms it.
            final AlertDialog dialog = new AlertDialog.Builder(BrowserWebView.this.getContext()).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        result.confirm();
                    }
                }).setCancelable(false).create();
            dialog.show();
            return true;
        }

        @Override
        public final boolean onJsConfirm(final WebView view, final String url, final String message, final JsResult result) {
            // OK resolves confirm() as true. Cancel, back or tapping outside resolves it as false,
            // and the cancel listener covers the last two so the page is not left waiting.
            final AlertDialog dialog = new AlertDialog.Builder(BrowserWebView.this.getContext()).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        result.confirm();
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        result.cancel();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        result.cancel();
                    }
                }).create();
            dialog.show();
            return true;
        }

        @Override
        public final void onProgressChanged(final WebView view, final int newProgress) {
            // At 100 the spinner hides; otherwise it is shown only when not already visible, which
            // avoids repeated visibility calls on each progress tick.
            if (newProgress == 100) {
                peekProgressbar().setVisibility(View.GONE);
            } else {
                if (peekProgressbar().getVisibility() != View.VISIBLE) {
                    peekProgressbar().setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
