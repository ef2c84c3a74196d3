/*
 * Shows a promotional web page in a WebView and lets that page drive an APK download and install.
 * The page sends commands through JavaScript alerts ("download", "install", or a tel: URI), and
 * the WebView download listener reports the APK address. A confirmation dialog appears once the
 * page has finished loading and a download URL is known. Confirming starts DownloadHZBUtils, which
 * sends progress back into the page through javascript:setRealProgress and leads to an install
 * prompt when the download completes. An overlay covers the WebView when the device is offline or
 * the main frame fails to load; tapping it reloads the page.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.download_hzb;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.dialog.DownAPKDialog;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.zenrilix.yw.minihorsetravelapp.utils.WebViewUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 下载APP领取福利页面
 */

public class DownloadHZBActivity extends BaseActivity{
    private LinearLayout ll_download_hzb_wv_fail;   //失败界面
    private WebView wv_download_hzb;
    private String hzbUrl;
    private DownloadHZBUtils downloadHZBUtils;

    //不同手机对应的app应用市场
    private Map<String, String> appMarketMap = new TreeMap<String, String>();
    /**
     * Holds the market package name chosen by getAppMarketPackageName, or null when no usable
     * market is installed.
     */
    private String appMarketUrl;
    private String phoneBrand; //手机品牌
    /**
     * Address handed to DownAPKDialog when neither the brand's market nor the Tencent store is
     * installed.
     */
    private final String DEFAULT_DOWNLOAD_URL = "https://apk.partner.example/app.apk";

    //检测这两个变量是否为true当时，表示可以弹框提示是否下载
    private boolean isPageFinish = false;
    /**
     * Set by onDownloadStart; together with isPageFinish it gates the confirmation dialog in
     * checkBeforeDownload.
     */
    private boolean hasGetDownloadUrl = false;
    /**
     * Stops the confirmation dialog from stacking. Only the negative button clears it, so after
     * the user confirms, later download reports do not prompt again.
     */
    private boolean isDialogShow = false;
    /**
     * Last non-empty URL reported by the download listener. An empty report clears
     * hasGetDownloadUrl but leaves this value unchanged.
     */
    private String apkDownloadUrl = null;
    /**
     * Guards the install prompt, which several progress callbacks may request; the dialog's
     * dismiss listener clears it.
     */
    private boolean isHasShow = false;
    /**
     * Marks a main-frame load failure so that the following onPageFinished keeps the failure
     * overlay visible; it is reset after each finish.
     */
    private boolean isLoadError = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_hzb);
        //添加到不同手机对应的市场
        appMarketMap.put("oppo", "com.oppo.market");
        appMarketMap.put("vivo", "com.bbk.appstore");
        appMarketMap.put("xiaomi", "com.xiaomi.market");
        appMarketMap.put("huawei", "com.huawei.appmarket");
        appMarketMap.put("honor","com.huawei.appmarket");

        // initView must run first, because initData uses the WebView and overlay looked up there.
        initView();
        initData();
    }

    /**
     * Called from both onPageFinished and onDownloadStart, because either event may arrive first;
     * the dialog appears only on the call where both flags are true. Cancelling runs the page's
     * cancelDownload function and re-arms the dialog for the next report.
     */
    private void checkBeforeDownload() {
        Utils.LogUtils("isPageFinish= " +isPageFinish
                +" ,hasGetDownloadUrl= "+hasGetDownloadUrl
                +" ,apkDownloadUrl= "+apkDownloadUrl);
        if(isPageFinish&&hasGetDownloadUrl&&!isDialogShow){
            isDialogShow = true;
            Utils.showDialog(this, "您将下载应用领取福利!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    startDownloadAPK();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    isDialogShow = false;
                    wv_download_hzb.loadUrl("javascript:cancelDownload()");
                }
            });
        }
    }

    private void initData() {
        hzbUrl = getIntent().getStringExtra("intent_key_hzb_page_url");
        WebViewUtils.setWebView(wv_download_hzb);
        wv_download_hzb.loadUrl(hzbUrl);
        wv_download_hzb.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Utils.LogUtils("onPageFinished");
                // Whichever of the two events comes last opens the dialog through this re-check.
                isPageFinish = true;
                checkBeforeDownload();
                Utils.hideProgressDialog();
                // After a main-frame error, onPageFinished still fires but leaves the overlay
                // shown; clearing isLoadError next lets a later successful reload hide it.
                if(Utils.isNetworkAvailable(DownloadHZBActivity.this) && !isLoadError)
                    ll_download_hzb_wv_fail.setVisibility(View.INVISIBLE);
                isLoadError = false;
            }

            // This overload exists only from API 23, so on older devices the framework does not
            // call it and load errors do not show the overlay here.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Any failing request shows the overlay, but only a main-frame failure keeps it
                // visible after the page finishes; subresource errors are hidden again by
                // onPageFinished.
                if (request.isForMainFrame()) isLoadError = true;
                initWebViewStatus(DownloadHZBActivity.this);
                Utils.hideProgressDialog();
                Utils.LogUtils("load wv fail!!!");
            }
        });

        wv_download_hzb.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                Utils.LogUtils("onJsAlert "+message);
                if("download".equals(message)){
                    downloadAppWay();
                }
                // Install is honoured only after a download has been started here, because
                // downloadHZBUtils is created in startDownloadAPK.
                if("install".equals(message) && downloadHZBUtils != null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadHZBUtils.installApk();
                        }
                    });

                }
                if(message.contains("tel")){
                    // The dial intent is sent only when the CALL_PHONE check passes; otherwise a
                    // toast is shown.
                    if (isPermissionGranted(Manifest.permission.CALL_PHONE, 3)) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse(message));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(callIntent);
                        } catch (ActivityNotFoundException e) {
                            Utils.LogUtils("no dialer app");
                        }
                    } else {
                        Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_CALLPHONE_FAIL);
                    }
                }
                // Cancelling the result releases the page's pending alert call, and returning true
                // stops the WebView from showing its own alert dialog.
                result.cancel();
                return true;
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty page title keeps the fixed title set in initView.
                if(!TextUtils.isEmpty(title))
                    Utils.initTitleBarOne(DownloadHZBActivity.this,title);
            }
        });

        wv_download_hzb.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                Utils.LogUtils(url+" ,userAgent "+userAgent
                        +" ,contentDisposition "+contentDisposition
                        +" ,mimetype "+mimetype
                        +" ,contentLength "+contentLength);
                // An empty URL turns the gate off, so checkBeforeDownload will not offer a
                // download.
                if(TextUtils.isEmpty(url))
                    hasGetDownloadUrl = false;
                else{
                    hasGetDownloadUrl = true;
                    apkDownloadUrl = url;
                }
                checkBeforeDownload();
            }
        });
    }

    private void initView() {
        Utils.initTitleBarOne(this, Constant.TITLE_HZB);
        wv_download_hzb = (WebView) findViewById(R.id.wv_download_hzb);
        ll_download_hzb_wv_fail=(LinearLayout) findViewById(R.id.ll_download_hzb_wv_fail);
        // When offline at start, the overlay is shown at once; initData still asks the WebView to
        // load the page.
        if (!Utils.isNetworkAvailable(this)) {
            initWebViewStatus(DownloadHZBActivity.this);
        }
    }

    /**
     * The overlay's click reloads the page only when the network is available. The progress dialog
     * shown here is hidden by onPageFinished or onReceivedError.
     */
    private void initWebViewStatus(final Context context) {
        ll_download_hzb_wv_fail.setVisibility(View.VISIBLE);
        ll_download_hzb_wv_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(DownloadHZBActivity.this)) {
                    wv_download_hzb.loadUrl(hzbUrl);
                    Utils.showProgressDialog(context, Constant.PROGRESSDIALOG_LOADING);
                } else {
                    Utils.ToastUtils(Constant.NOTICE_NO_NET);
                }
            }
        });
    }

    //下载方式
    private void downloadAppWay() {
        // phoneBrand must be set before getAppMarketPackageName reads it from the map.
        getPhoneBrand();    //获取手机市场品牌
        appMarketUrl = getAppMarketPackageName();   //判断是否有应用市场可下载APP
        if (appMarketUrl != null) {      //通过应用市场
            // Whichever market was found, the store page opened is for the same fixed package id.
            jumpAppMarket("cn.huizuobiao.app");
        }else{      //通过官网下载
            new DownAPKDialog(DownloadHZBActivity.this, DEFAULT_DOWNLOAD_URL, "hzb").show();
        }
    }

    //跳转到应用市场下载
    private void jumpAppMarket(String appPackageName) {
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //开始下载APK
    private void startDownloadAPK() {
        // A new helper is created for each confirmation, using the URL captured by the download
        // listener.
        downloadHZBUtils = new DownloadHZBUtils(this, apkDownloadUrl, "hzb");
        downloadHZBUtils.downloadHZBAPK(new DownloadProgressListener() {
            @Override
            public void progressResult(final int totalSize, final int progress) {
                // WebView calls must run on the UI thread, so the page update is posted. Values
                // are in whole megabytes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wv_download_hzb.loadUrl("javascript:setRealProgress("
                                + totalSize + "," + progress + ")");
                    }
                });
                // Because onLoading reports one less than the true megabytes once above 2,
                // completion normally arrives from onSuccess. For example, a 12.5 MB file reports
                // (12,11) while loading, then (12,12) on success, which opens the prompt.
                if(progress>=totalSize){
                    isNeedInstallApp();
                }
            }
        });
    }

    //是否安装APP
    private void isNeedInstallApp() {
        // Prevents a second install dialog while one is already open.
        if(!isHasShow){
            isHasShow = true;
            Utils.showDialog(this, "下载完成！是否安装APP,领取福利！\n您也可以点击页面安装按钮进行安装", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadHZBUtils.installApk();
                        }
                    });
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    Utils.LogUtils("isNeedInstallApp dismiss");
                    isHasShow = false;
                }
            });
        }
    }

    //获取手机品牌
    public void getPhoneBrand() {
        // Lowercasing makes the value match the map keys; for example "Xiaomi" becomes "xiaomi".
        phoneBrand = Build.MANUFACTURER;
        phoneBrand = phoneBrand.toLowerCase();
    }

    //判断手机是否安装某个APP，传入包名
    public boolean isAppInstalled(String packageName) {
        // Scans every installed package for an exact name match and returns false if the list is
        // null.
        List<PackageInfo> packinfos = getBaseContext().getPackageManager()
                .getInstalledPackages(0);
        if (packinfos == null) {
            return false;
        }
        for (int i = 0; i < packinfos.size(); i++) {
            String packName = packinfos.get(i).packageName;
            if (packageName.equals(packName)) {
                return true;
            }
        }
        return false;
    }

    //根据品牌和是否安装腾讯应用宝决定是否有应用市场可使用
    private String getAppMarketPackageName() {
        // The brand's own market is tried first, then the Tencent store; null sends downloadAppWay
        // to the direct download. For example, a maker not in the map yields null here, so only
        // the Tencent check decides.
        String market = appMarketMap.get(phoneBrand);
        if (market != null && isAppInstalled(market)) {
            return market;
        } else if (isAppInstalled("com.tencent.android.qqdownloader")) {
            return "com.tencent.android.qqdownloader";
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a download still in progress when the page closes.
        if(downloadHZBUtils!=null)
            downloadHZBUtils.cancelDownloadAPK();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and only leaves the activity when there is no page
        // to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_download_hzb.canGoBack()) {
            wv_download_hzb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
