/*
 * Shows a web page on a portrait-only screen whose toolbar holds back and close icons. launch
 * packs the page address and a bar style into an Intent, and onCreate reads both back. onCreate
 * then loads the address, tints the toolbar and icons, and attaches the download listener last. A
 * download whose address ends in ".apk" or contains ".apk?" goes to the system DownloadManager and
 * is saved in the public Downloads folder. Every other download is handed to whichever app answers
 * a browsable ACTION_VIEW intent.
 */
package com.yd.activity.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import com.yd.activity.R;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.pojo.other.WebBarStylePoJo;
import com.yd.base.widget.YdWebView;

/**
 * ---------------------------------------------------------------------------------------<br/>
 * <b>功能：</b>网页展示<br/>
 */
public class HDWebActivity extends Activity {

    /**
     * Intent extra key under which launch stores the bar style and onCreate reads it back; both
     * sides depend on this one constant matching.
     */
    private static final String STYLE = "G7XTMt?;Eh3PpY";

    private YdWebView webView;
    private ImageView ivBack, ivClose;
    public Toolbar toolbar;
    private WebBarStylePoJo webBarStylePoJo;
    /**
     * Address the screen was launched with; the back icon compares the current page against it to
     * decide between leaving the screen and stepping back in history.
     */
    private String url;

    private void bindDownloaderListener() {
        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }


    /**
     * Opens the address in another app instead of downloading it here; when no app can handle it,
     * the exception is caught and the call does nothing.
     */
    private void downloadByBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this address; the download is not started.
        }
    }


    private void downloadBySystem(final String url, String contentDisposition, String mimeType) {
        // 指定下载地址
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        // 设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 允许使用计费网络下载
        request.setAllowedOverMetered(true);
        // 允许该记录在下载管理界面可见
        request.setVisibleInDownloadsUi(true);
        // 允许漫游时下载
        request.setAllowedOverRoaming(true);
        // 允许下载的网路类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // Guesses a file name from the address, the Content-Disposition header and the MIME type,
        // and uses it as the saved file's name in the public Downloads directory.
        String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
        // 设置下载文件保存的路径和文件名
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);

        // Posts the toast through runOnUiThread so it is shown on the main thread whichever thread
        // calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HDWebActivity.this, "正在下载，请稍后...", Toast.LENGTH_SHORT).show();
            }
        });

    }


    public class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            if (url.endsWith(".apk") || url.contains(".apk?")) {
                downloadBySystem(url, contentDisposition, mimetype);
            } else {
                downloadByBrowser(url);
            }
        }
    }

    /**
     * 启动当前页
     *
     * @param context 上下文
     */
    public static void launch(Context context, String url, WebBarStylePoJo barStyle) {
        // With no style supplied, a default bar is built from the stored master colour and white
        // icons, so an activity started through launch always receives a non-null style.
        if (barStyle == null) {
            barStyle = new WebBarStylePoJo();
            barStyle.backgroundColor = HDDataStorage.getInstance().getMasterColor();
            barStyle.iconColor = "#FFFFFF";
        }
        Intent intent = new Intent(context, HDWebActivity.class);
        intent.putExtra(STYLE, barStyle);
        intent.putExtra("url", url);
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK allows a context that is not an Activity, such as an application context, to
        // start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait orientation is requested before super.onCreate and before the layout is
        // inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_activity_hd_web);

        webBarStylePoJo = (WebBarStylePoJo) getIntent().getSerializableExtra(STYLE);
        webView = findViewById(R.id.webView);
        ivBack = findViewById(R.id.iv_back);
        ivClose = findViewById(R.id.iv_close);
        toolbar = findViewById(R.id.toolbar);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the history is not empty but the current page is the launch address, the
                // screen closes. Otherwise it pops one page, and with no history it closes.
                if (webView.canGoBack()) {
                    if (webView.getUrl().equals(url)) {
                        onBackPressed();
                    } else {
                        webView.goBack();
                    }
                } else {
                    onBackPressed();
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        // Colour strings are given to Color.parseColor, so they must be in a form it accepts, such
        // as "#FFFFFF"; empty values are skipped. barHeight is written straight into the layout
        // params, so it is in pixels, and it is applied only when it is greater than zero.
        if (null != webBarStylePoJo) {
            if (!TextUtils.isEmpty(webBarStylePoJo.backgroundColor)) {
                toolbar.setBackgroundColor(Color.parseColor(webBarStylePoJo.backgroundColor));
            }
            if (!TextUtils.isEmpty(webBarStylePoJo.iconColor)) {
                ivBack.setColorFilter(Color.parseColor(webBarStylePoJo.iconColor));
                ivClose.setColorFilter(Color.parseColor(webBarStylePoJo.iconColor));
            }


            if (webBarStylePoJo.barHeight > 0) {
                toolbar.getLayoutParams().height = webBarStylePoJo.barHeight;
            }
        }
        bindDownloaderListener();
    }
}
