/*
 * Loads a hosted phone-change page into a WebView, with a progress dialog during loading and a
 * tappable failure panel. The panel appears when there is no network at start or when the WebView
 * reports a load error. Tapping it reloads the page if the network is back and clears loadFailed.
 * onPageFinished hides the panel only while the network is up and no main-frame error has been
 * seen since the last retry.
 */
package com.zenrilix.yw.minihorsetravelapp.function.change_user_phone_webview;

import android.content.Context;
import android.os.Bundle;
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

public class ChangeUserPhoneWebViewActivity extends BaseActivity
{
    private WebView wv_change_user_phone;
    private LinearLayout ll_change_phone_wv_fail;
    /**
     * Set only by main-frame errors and cleared on each retry tap, so a sub-resource error shows
     * the panel without stopping a later page finish from hiding it.
     */
    private boolean loadFailed;
    
    private String url_change_user_phone = "https://phone.rideshare.example/ChangUserPhone.aspx"
            + "?ChangeUserPhone_ApiKey=YOUR_API_KEY";
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_phone_web_view);
        
        wv_change_user_phone = (WebView) findViewById(R.id.wv_change_user_phone);
        ll_change_phone_wv_fail = (LinearLayout) findViewById(R.id.ll_change_phone_wv_fail);
    
        //WebView加载web资源
        
        WebViewUtils.setWebView(wv_change_user_phone);
        initData();
        // initData has already started the load; with no network the failure panel is shown at
        // once over the WebView.
        if (!Utils.isNetworkAvailable(this))
        {
            initWebViewStatus(this);
        }
    }
    
    /**
     * 更改手机号数据初始化
     */
    private void initData()
    {
        Utils.initTitleBarOne(this, Constant.TITLE_CHANGE_PHONE);
        wv_change_user_phone.loadUrl(url_change_user_phone);
        Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_LOADING);
        wv_change_user_phone.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                Utils.hideProgressDialog();
                
                // Checked again because onPageFinished also fires after a failed load, when the
                // panel must stay visible.
                if (Utils.isNetworkAvailable(ChangeUserPhoneWebViewActivity.this))
                {
                    // The panel is hidden only when it is showing, the
                    // network is available and the load reported no error.
                    if (View.VISIBLE == ll_change_phone_wv_fail.getVisibility() && !loadFailed)
                    {
                        ll_change_phone_wv_fail.setVisibility(View.INVISIBLE);
                        Utils.LogUtils("onPageFinished");
                    }
                }
            }
            
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                super.onReceivedError(view, request, error);
                // Any error, even for a sub-resource such as an image, still shows the panel on
                // the next line and closes the progress dialog.
                if (request.isForMainFrame()) loadFailed = true;
                initWebViewStatus(ChangeUserPhoneWebViewActivity.this);
                Utils.hideProgressDialog();
            }
        });
    }
    
    /**
     * 加载h5页面失败处理
     */
    private void initWebViewStatus(final Context context)
    {
        ll_change_phone_wv_fail.setVisibility(View.VISIBLE);
        // Each call sets a new click listener, which replaces the previous one, so repeated
        // failures leave a single retry handler.
        ll_change_phone_wv_fail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (Utils.isNetworkAvailable(ChangeUserPhoneWebViewActivity.this))
                {
                    // Cleared before reloading so that onPageFinished of a successful retry can
                    // hide the panel.
                    loadFailed = false;
                    wv_change_user_phone.loadUrl(url_change_user_phone);
                    Utils.showProgressDialog(context, Constant.PROGRESSDIALOG_LOADING);
                } else
                {
                    Utils.ToastUtils(Constant.NOTICE_NO_NET);
                }
            }
        });
    }
}
