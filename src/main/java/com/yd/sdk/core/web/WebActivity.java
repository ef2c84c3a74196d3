/*
 * In-app browser screen built in code rather than from a layout. start() passes a url and an
 * isNative flag. Non-native pages get a back/close/refresh toolbar. Native pages get a JsBridge
 * instead, whose page-finished notices swap between the web view and an inflated error view. Back
 * presses are debounced and leave the screen once history returns to the start url. onDestroy
 * tears down the bridge first, then the web view.
 */
package com.yd.sdk.core.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yd.sdk.R;
import com.yd.sdk.utils.DeviceUtils;

public class WebActivity extends AppCompatActivity {

    private BrowserWebView webView;
    private View errorView;
    private String url;
    private JsBridge jsBridge;

    public static void start(Context context, String url) {
        start(context, url, false);
    }

    /**
     * Starting an activity from a non-activity context requires NEW_TASK, so it is added only
     * then.
     */
    public static void start(Context context, String url, boolean isNative) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isNative", isNative);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private boolean isNative = false;
    private long lastBackTime = 0;

    @Override
    public void onBackPressed() {
        long newTime = System.currentTimeMillis();
        if (!(lastBackTime != 0
                && newTime - lastBackTime < 1000)) {
            lastBackTime = newTime;
            if (webView.canGoBack()) {
                if (webView.getUrl().equals(url)) {
                    super.onBackPressed();
                } else {
                    webView.goBack();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView = new BrowserWebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.removeAllViews();
        // Decides between the toolbar layout and the JsBridge wiring; the two are exclusive.
        isNative = getIntent().getBooleanExtra("isNative", false);
        if (!isNative) {

            RelativeLayout relativeLayout = new RelativeLayout(this);
            // The toolbar is 40 dp tall. Back (30x20 dp) sits 10 dp from the left and close 60 dp
            // from the left, so they do not overlap; refresh sits 20 dp from the right.
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(40.0F)));

            ImageView ivBack = new ImageView(this);

            RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(DeviceUtils.dpToPx(30.0F), DeviceUtils.dpToPx(20.0F));
            backParams.addRule(RelativeLayout.CENTER_VERTICAL);
            backParams.setMargins(DeviceUtils.dpToPx(10.0F), 0, 0, 0);
            ivBack.setLayoutParams(backParams);

            ImageView ivClose = new ImageView(this);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DeviceUtils.dpToPx(20.0F), DeviceUtils.dpToPx(20.0F));
            closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            closeParams.setMargins(DeviceUtils.dpToPx(60.0F), 0, 0, 0);
            ivClose.setLayoutParams(closeParams);

            ImageView refresh = new ImageView(this);
            RelativeLayout.LayoutParams refreshParams = new RelativeLayout.LayoutParams(DeviceUtils.dpToPx(20.0F), DeviceUtils.dpToPx(20.0F));
            refreshParams.addRule(RelativeLayout.CENTER_VERTICAL);
            refreshParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            refreshParams.setMargins(0, 0, DeviceUtils.dpToPx(20.0F), 0);
            refresh.setLayoutParams(refreshParams);

            ivBack.setImageResource(R.mipmap.ydsdk_h5_back);
            ivClose.setImageResource(R.mipmap.ydsdk_h5_close);
            refresh.setImageResource(R.mipmap.ydsdk_h5_refresh);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


            // A one-element array, because the anonymous listener cannot assign a captured local;
            // it gives refresh the same 1000 ms debounce as back.
            final long[] refreshLastClickTime = {0L};
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long newTime = System.currentTimeMillis();
                    if (!(refreshLastClickTime[0] != 0
                            && newTime - refreshLastClickTime[0] < 1000)) {
                        refreshLastClickTime[0] = newTime;
                        if (getWebView() != null) {
                            getWebView().reload();
                        }
                    }
                }
            });


            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes back inside the page history, or otherwise falls through to
                    // onBackPressed, which also applies its debounce.
                    if (getWebView().canGoBack() && !getWebView().getUrl().equals(url)) {
                        getWebView().goBack();
                    } else {
                        WebActivity.this.onBackPressed();
                    }
                }
            });

            relativeLayout.addView(ivBack);
            relativeLayout.addView(ivClose);
            relativeLayout.addView(refresh);

            linearLayout.addView(relativeLayout);
        } else {
            jsBridge = JsBridge.create(this, webView);
            jsBridge.setPageFinishedListener(new JsBridge.PageFinishedListener() {
                @Override
                public void onPageFinished(final boolean isHttpUrl) {
                    if (getErrorView() == null && getWebView() == null) {
                        return;
                    }
                    boolean showError = getErrorView().getVisibility() == View.VISIBLE;
                    if ((isHttpUrl && showError) || (!isHttpUrl && !showError)) {
                        final boolean finalShowError = showError;
                        // Posted because the bridge calls this from the script-interface thread,
                        // and views may only change on the main thread.
                        new Handler(WebActivity.this.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                getWebView().setVisibility(finalShowError ? View.VISIBLE : View.GONE);
                                getErrorView().setVisibility(finalShowError ? View.GONE : View.VISIBLE);
                            }
                        });
                    }

                }
            });

            // Messages the view reports through its NativeCallListener go into the same call()
            // dispatch, which matters where the script interface is not registered.
            webView.setCallNativeListener(new BrowserWebView.NativeCallListener() {
                @Override
                public void onNativeCall(String data) {
                    if (getJsBridge() != null) {
                        getJsBridge().call(data);
                    }
                }
            });
        }
        linearLayout.addView(webView);


        // Added after the web view with the same full size and hidden at first; only the
        // native-mode listener above switches it on.
        errorView = View.inflate(this, R.layout.ydsdk_web_error, null);

        ImageView ivBackError = (ImageView) errorView.findViewById(R.id.iv_back);
        ImageView ivCloseError = (ImageView) errorView.findViewById(R.id.iv_close);
        Button btnRefreshError = (Button) errorView.findViewById(R.id.btn_refresh);


        ivBackError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.this.onBackPressed();
            }
        });
        ivCloseError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnRefreshError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the toolbar refresh, this button reloads on every tap without a debounce.
                getWebView().reload();
            }
        });

        errorView.setVisibility(View.GONE);

        LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        linearLayout.addView(errorView, errorParams);

        setContentView(linearLayout);

        // Stored in the field used by back handling to detect the start page; an empty url leaves
        // the view blank.
        url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // Downloads are handed to any browsable app for the URL instead of being fetched in the
        // web view.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this address; the download is not started.
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bridge goes first so that replies it has already posted see a null view and are
        // skipped.
        if (jsBridge != null) {
            jsBridge.destroy();
            jsBridge = null;
        }
        if (webView != null) {
            // Loads an empty page and clears history, then detaches the view from its parent,
            // because WebView.destroy expects a view removed from the hierarchy.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    private JsBridge getJsBridge() {
        return jsBridge;
    }

    private View getErrorView() {
        return errorView;
    }

    /**
     * Used by listeners created in onCreate; returns null after onDestroy.
     */
    private WebView getWebView() {
        return webView;
    }
}
