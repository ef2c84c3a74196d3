/*
 * Shows the service center web page in a WebView and turns the page's JavaScript alerts into app
 * actions. onViewCreated sets the title and, with no network, shows the failure panel; it then
 * configures and loads the page under a progress dialog that the WebViewClient hides when loading
 * finishes or fails. The alert message selects the action: 1 and 2 open feedback or report screens
 * with the current location when logged in, 4 opens price rules, 3 does nothing, and any other
 * text is dialled as a phone number. The failure panel also works as a retry button.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityReport;
import com.zenrilix.yw.minihorsetravelapp.activity.QuestionUpActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.function.new_price_rule.ActivityNewPriceRule;
import com.zenrilix.yw.minihorsetravelapp.function.register.RegisterActivity;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.zenrilix.yw.minihorsetravelapp.utils.WebViewUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 服务中心
 */

@ContentView(R.layout.frag_user_service)
public class UserServiceFragment extends Fragment{
    @ViewInject(R.id.tv_fragment_service_title)
    private TextView tv_fragment_service_title;

    // 用来显示webview
    @ViewInject(R.id.wv_user_service_center)
    private WebView wv_user_service_center;

    @ViewInject(R.id.ll_aboutus_wv_fail)
    private LinearLayout ll_aboutus_wv_fail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }
    /**
     * With no network the failure panel is shown at once; loading still starts in initData.
     */
    private void initView() {
        tv_fragment_service_title.setText(Constant.TITLE_SERVICE_CENTER);
        if (!Utils.isNetworkAvailable()) {
            initWebViewStatus(getActivity());//无网时
        }
    }
    private void initData() {
        WebViewUtils.setWebView(wv_user_service_center);

        // Clears the cache, disk files included, so the page is fetched fresh every time it opens.
        wv_user_service_center.clearCache(true);
        wv_user_service_center.loadUrl(Constant.WEBVIEW_URL_SERVICE_CENTER);
        // Hidden again in onPageFinished or onReceivedError.
        Utils.showProgressDialog(getActivity(),Constant.PROGRESSDIALOG_LOADING,true);

        wv_user_service_center.getSettings().setBlockNetworkImage(false);
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
            // From API 21 on, HTTP content inside an HTTPS page is allowed in compatibility mode;
            // older versions keep their default.
            wv_user_service_center.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wv_user_service_center.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Utils.LogUtils(" message : "+message);
                if ("1".equals(message)) {
                    // Feedback and report screens need a login; without one the login screen opens
                    // instead.
                    if(UserManager.AccountStatus.getIsAccountLogin()){//用户存在登录
                        Intent proposalIntent = new Intent(getActivity(), QuestionUpActivity.class);
                        // The current latitude and longitude from UserLocationService are passed
                        // along so the next screen knows where the user is.
                        proposalIntent.putExtra(Constant.INTENT_FAILRETURN_LAT, UserLocationService.getInstance().getLat());
                        proposalIntent.putExtra(Constant.INTENT_FAILRETURN_LON, UserLocationService.getInstance().getLon());
                        startActivity(proposalIntent);
                    }else {
                        startNoLoginActivity(Constant.ACCOUNT_NOLOGIN);
                    }
                    result.cancel();
                    return true;
                } else if ("2".equals(message)) {
                    if(UserManager.AccountStatus.getIsAccountLogin()){
                        Intent BikeBadIntent = new Intent(getActivity(), ActivityReport.class);
                        BikeBadIntent.putExtra(Constant.INTENT_FAILRETURN_LAT, UserLocationService.getInstance().getLat());
                        BikeBadIntent.putExtra(Constant.INTENT_FAILRETURN_LON, UserLocationService.getInstance().getLon());
                        startActivity(BikeBadIntent);
                    }else {
                        startNoLoginActivity(Constant.ACCOUNT_NOLOGIN);
                    }
                    result.cancel();
                    return true;
                } else if ("3".equals(message)) {

                    // Message 3 is accepted and dismissed with no action.
                    result.cancel();
                    return true;
                } else if ("4".equals(message)) {
                    Intent intent = new Intent(getActivity(), ActivityNewPriceRule.class);
                    startActivity(intent);
                    result.cancel();
                    return true;
                }else {
                    //申请拨打电话权限
                    if(Utils.checkPermission(getActivity(),Manifest.permission.CALL_PHONE)){
                        // Any other message is taken as a number: with CALL_PHONE granted, the
                        // dialer opens prefilled with "tel:" plus the message text.
                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + message));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Utils.LogUtils("no dialer app");
                        }
                    }else {
                        // Without the permission it requests it with request code 3 and shows a
                        // notice; the number from this alert is not dialled afterwards.
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},3);
                        Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_CALLPHONE_FAIL);
                    }
                    result.cancel();
                    return true;
                }
            }
        });

        // 设置Webview的Client
        wv_user_service_center.setWebViewClient(new WebViewClient(){
            // True when the main document of the current load failed; reset at the end of
            // onPageFinished so each load starts clean.
            private boolean mainFrameFailed;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Utils.hideProgressDialog();

                // The failure panel is hidden only with network and no main-frame error, so a
                // failed load keeps it visible even though onPageFinished still runs.
                if (Utils.isNetworkAvailable(getActivity()) && !mainFrameFailed) {
                    //有网
                    ll_aboutus_wv_fail.setVisibility(View.INVISIBLE);
                    Utils.LogUtils("onPageFinished");
                }
                mainFrameFailed = false;

                // The page title replaces the header once known; an empty title keeps the previous
                // one.
                String title = view.getTitle();
                if(!TextUtils.isEmpty(title))
                    tv_fragment_service_title.setText(title);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors on images or other sub-resources still show the panel here, but
                // onPageFinished hides it again when the main frame loaded.
                if (request.isForMainFrame()) mainFrameFailed = true;
                initWebViewStatus(getActivity());
                Utils.hideProgressDialog();
                Utils.LogUtils("load wv fail!!!");

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to the system handler and every other URL loads in this same
                // WebView; returning true stops the WebView from handling the request itself.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Utils.LogUtils("no dialer app");
                    }
                }else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

    }
    /**
     * Shows the failure panel and makes it a retry button; a tap reloads only when the network is
     * back, otherwise it shows a no-network notice.
     */
    private void initWebViewStatus(Context context) {
        ll_aboutus_wv_fail.setVisibility(View.VISIBLE);
        ll_aboutus_wv_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable()) {
                    wv_user_service_center.loadUrl(Constant.WEBVIEW_URL_SERVICE_CENTER);
                    Utils.showProgressDialog(context,Constant.PROGRESSDIALOG_LOADING);
                } else {
                    Utils.ToastUtils(Constant.NOTICE_NO_NET);
                }
            }
        });
    }
    private void startNoLoginActivity(int startType){
        //去登录界面
        Intent backLoginIntent = new Intent(getActivity(), RegisterActivity.class);
        // The start type tells the login screen why it was opened; here it is always
        // ACCOUNT_NOLOGIN.
        backLoginIntent.putExtra(Constant.SATRT_TYPE, startType);
        startActivity(backLoginIntent);
        getActivity().overridePendingTransition(R.anim.enter_anim, 0);
    }

    // 监听键盘按钮的监听事件
    public boolean doOnKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; false means there was no earlier page, so
        // the caller handles the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_user_service_center.canGoBack()) {
            wv_user_service_center.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wv_user_service_center != null) {
            // Releases the WebView's native resources; the WebView must not be used after this.
            wv_user_service_center.destroy();
        }
    }
}
