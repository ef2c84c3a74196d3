/*
 * Runs the app's main screen: a bottom radio group switches among four fragments that share one
 * container, hiding the current fragment and showing the chosen one. onCreate injects the views,
 * builds the fragments and the menu listener, then registers for account changes, gives its
 * handler to MyApp, sets up the BLE clients and asks the presenter for the version update and the
 * text notice. The wallet and my-info tabs need a logged-in account, and the wallet tab also needs
 * location and GPS; if a check fails, the ebike tab is checked again, and a logout does the same.
 * Back presses go to the user service fragment first, then exit takes a second press within two
 * seconds; activity results are forwarded to visible fragments.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.zenrilix.yw.minihorsetravelapp.adapter.MyProtocolAdapter;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.base.BaseViewActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MapDrawUtils;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.download_hzb.DownloadHZBActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pwordermanager.PwOrderManager;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.LocationGPSUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.StatusBarUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.yd.em.R;

import app.account.AccountStatusListener;
import app.account.AccountStatusNotifier;
import app.ad.AdManager;
import app.ad.AdUrlCallback;
import app.ble.BleClientHolder;
import app.ble.BleClientProvider;
import app.ble.BleConnectManager;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * ContentView picks the layout, and x.view().inject in onCreate fills the ViewInject fields below,
 * so injection has to run before initView touches rg_main_page_bottom_menu.
 */
@ContentView(R.layout.activity_main_content_map)
public class MainPageActivity extends BaseViewActivity<MainPageConstruct.MainPageView, MainPageConstruct.MainPagePresenter>
        implements AccountStatusListener
{
    @ViewInject(R.id.main_page_parent)
    private RelativeLayout main_page_parent;
    @ViewInject(R.id.rg_main_page_bottom_menu)
    private RadioGroup rg_main_page_bottom_menu;
    @ViewInject(R.id.rb_main_bottom_use_ebike)
    private RadioButton rb_main_bottom_use_ebike;
    @ViewInject(R.id.rb_main_bottom_use_wallet)
    private RadioButton rb_main_bottom_use_wallet;
    @ViewInject(R.id.rb_main_bottom_use_user_service)
    private RadioButton rb_main_bottom_use_user_service;
    @ViewInject(R.id.rb_main_bottom_my_info)
    private RadioButton rb_main_bottom_my_info;
    @ViewInject(R.id.fl_main_map_page_container)
    private FrameLayout fl_main_map_page_container;
    private FragmentManager fragmentManager;
    /**
     * Starts as a bare Fragment that is never added, so the first showFragment call always sees a
     * different fragment and goes on to add UseEBikeFragment.
     */
    private Fragment currentShowFragment =new Fragment();
    private UseEBikeFragment useEBikeFragment;
    private WalletFragment walletFragment;
    private UserServiceFragment userServiceFragment;
    private UserInfoFragment userInfoFragment;
    /**
     * Passed to MyApp in initData; handleMessage here only calls super.
     */
    public Handler mainPageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Filled in initView in bottom-menu order and read by onActivityResult to forward results.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The colour initStatusBar applies; it starts white and refreshStatusBar replaces it on each
     * tab change.
     */
    private int currentStatusBarColor = Color.parseColor("#ffffff");
    /**
     * Set inside getAd's UI-thread Runnable so the ad loads at most once per activity instance,
     * even if getAd is called several times.
     */
    private boolean isHasRequestAd = false;

    @Override
    public MainPageConstruct.MainPagePresenter getPresenter() {
        // Builds a new MainPagePresenterImp on each call; checkUpdate and getTextActivity below go
        // through the presenter field.
        return new MainPagePresenterImp();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // initView runs before initData because the listener and fragments must exist first; any
        // exception in setup or in the permission request (request code 1) is only logged, so the
        // activity stays open with whatever steps finished.
        try {
            initView();
            initData();
            isPermissionGranted(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }
//              初始化数据     获取 更新状态 活动信息
    private void initData(){
//      初始化handler处理类
        MyApp.setMainPageHandler(mainPageHandler);
//      注册 账户状态变化 监听
        AccountStatusNotifier.getInstance().register(this);
//      初始化 PwOrderManager
        PwOrderManager.getPwOrderManager().initShowOrderPw(this,main_page_parent);
//      初始化 MapDrawUtils 单例
        MapDrawUtils.getMapDrawUtils();
//      初始化TbitBle
        TbitBle.initialize(this, new MyProtocolAdapter());
        // Both BLE holders get the same BleConnectManager singleton; the log line below reads back
        // from BleClientProvider, so it needs initClient to have run.
        BleClientProvider.getInstance().initClient(BleConnectManager.getInstance(), this);
        BleClientHolder.getInstance().initClient(BleConnectManager.getInstance());
        Utils.LogUtils("XApiClientUtils.getxApiClientUtils().getApiClient().isLogEnable() " + BleClientProvider.getInstance().getClient().isLogEnable());

        // 检查版本更新信息
        checkUpdate();
        //      获得文字活动
        getTextActivity();
    }
//              获得文字公告信息
    private void getTextActivity()
    {
        // The URL is followed by two empty strings passed as the varargs params.
        presenter.getTextActivity(URLUtils.URL_NOTICE,"","");
    }
//              初始化控件和 点击事件
    private void initView() {
        // Each fragment is created once here and reused for every tab switch, so its state
        // survives hiding.
        useEBikeFragment =  new UseEBikeFragment();
        walletFragment = new WalletFragment();
        userServiceFragment = new UserServiceFragment();
        userInfoFragment = new UserInfoFragment();
        fragments.add(useEBikeFragment);
        fragments.add(walletFragment);
        fragments.add(userServiceFragment);
        fragments.add(userInfoFragment);
        fragmentManager = getSupportFragmentManager();
        rg_main_page_bottom_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_main_bottom_use_ebike:
                        showFragment(useEBikeFragment);
                        refreshStatusBar("#ffffff");
                        break;
                    case R.id.rb_main_bottom_use_wallet:
                        // 检查账户是否登录,未登录跳转注册页面
                        if(!UserManager.AccountStatus.getIsAccountLogin()){
                            // Checking the ebike button fires this listener again with the ebike
                            // id, which shows UseEBikeFragment; the return then keeps the wallet
                            // fragment from showing.
                            selectFirstPageWhenUnLogin();
                            Utils.startRegisterActivity(MainPageActivity.this,Constant.ACCOUNT_NOLOGIN);
                            return;
                        }
                        //检查定位和Gps信号
                        if(!LocationGPSUtils.isLocationAndGPSOpen(MainPageActivity.this))
                        {
                            // Same fallback to the ebike tab as for a logged-out user, but no
                            // register screen is opened.
                            Utils.ToastUtils("您的定位权限或GPS未打开");
                            selectFirstPageWhenUnLogin();
                            return;
                        }

                        showFragment(walletFragment);
                        // The wallet and my-info tabs use a yellow status bar; the other two use
                        // white.
                        refreshStatusBar("#fad825");
                        break;
                    case R.id.rb_main_bottom_use_user_service:
                        showFragment(userServiceFragment);
                        refreshStatusBar("#ffffff");
                        break;
                    case R.id.rb_main_bottom_my_info:
                        // 检查账户是否登录,未登录跳转注册页面
                        if(!UserManager.AccountStatus.getIsAccountLogin()){
                            selectFirstPageWhenUnLogin();
                            Utils.startRegisterActivity(MainPageActivity.this,Constant.ACCOUNT_NOLOGIN);
                            return;
                        }
                        showFragment(userInfoFragment);
                        refreshStatusBar("#fad825");

                        break;
                    default:
                        break;
                }
            }
        });
        // Shows the ebike tab at start without checking its radio button.
        showFragment(useEBikeFragment);
    }
    private void refreshStatusBar(final String color)
    {
        // Color.parseColor throws on a bad string, and this call sits outside initStatusBar's try
        // block.
        currentStatusBarColor = Color.parseColor(color);
        initStatusBar();
    }
//              账户未登录的时候 回到地图界面
    private void selectFirstPageWhenUnLogin(){
        rb_main_bottom_use_ebike.setChecked(true);
    }
    private void showFragment(Fragment fragment)
    {
        // Re-selecting the visible fragment only logs. Example: going from wallet to ebike hides
        // wallet, then shows ebike, which is already added, in one commit.
        if(currentShowFragment!=fragment)
        {
            /**
             * 1.开启事务
             * 2.隐藏非选中的Fragment
             * 3.显示和添加选中的fragment
             */
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            // The old fragment is hidden before the reference moves, so every switch leaves
            // exactly one fragment shown.
            beginTransaction.hide(currentShowFragment);
            currentShowFragment = fragment;
            if(!fragment.isAdded()){

                // The first visit adds the fragment to R.id.fragment_container; later visits only
                // show it.
                beginTransaction.add(R.id.fragment_container, fragment).show(fragment).commit();
            }else{
                beginTransaction.show(fragment).commit();
            }
        }else
        {
            Utils.LogUtils("currentShowFragment  is show "+currentShowFragment);
        }

    }
    @Override
    public void onDestroy() {
        // Pairs with the register call in initData so the notifier drops this activity.
        AccountStatusNotifier.getInstance().unregister(this);
        super.onDestroy();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
    @Override
    public void accountStatusChange() {
        //检查帐号使用状态 如果不是登录状态 回到用车界面
        if(!UserManager.AccountStatus.getIsAccountLogin()){
            // A logout sends the user back to the ebike tab through the same listener path.
            selectFirstPageWhenUnLogin();
        }
    }

    @Override
    public void initStatusBar() {
        try {
            // A failure to set the status bar is logged and leaves the screen as it is.
            StatusBarUtils.setStatusBar(this, currentStatusBarColor);
        } catch (Exception e) {
            Utils.LogUtils(" 设置状态栏背景高度 " + e.toString());
        }
    }


    //    检查服务器是否有新的软件版本信息
    public void checkUpdate() {
        // "SystemType" and "Android" reach the presenter as the varargs params.
        presenter.checkUpdate(URLUtils.URL_GETVERSION, "SystemType", "Android");
    }

    public void getAd() {
        // The flag is read and set inside the Runnable, so both happen on the UI thread even when
        // getAd is called from elsewhere.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isHasRequestAd) {
                    isHasRequestAd = true;
                    // When the ad supplies a URL, DownloadHZBActivity opens with it under the
                    // extra key "intent_key_hzb_page_url".
                    AdManager.getInstance().loadAd(MainPageActivity.this, fl_main_map_page_container, new AdUrlCallback() {
                        @Override
                        public void adUrlCallback(String string) {
                            Intent intent = new Intent(MainPageActivity.this, DownloadHZBActivity.class);
                            intent.putExtra("intent_key_hzb_page_url", string);
                            startActivity(intent);
                        }
                    });

                }
            }
        });

    }
//              回到主界面，用户退出了登录，选择用车界面
    public void userQuitAccount() {
        // Same effect as selectFirstPageWhenUnLogin: the listener switches to the ebike fragment.
        rb_main_bottom_use_ebike.setChecked(true);
    }
//              响应用户的返回事件
    private long lastTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the user service tab is checked, that fragment sees the key first; if it returns
        // true, the press is consumed here.
        if (rb_main_bottom_use_user_service.isChecked()) {
            if (userServiceFragment.doOnKeyDown(keyCode, event)) {
                return true;
            }
            // 用户点击返回键，2秒内点击两次，会退出app
        }
//		第一次按下返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only ACTION_DOWN of the back key counts. Example: lastTime 0 and a press at 10000 ms
            // shows the toast and stores 10000; a press at 11500 ms is 1500 ms later, not over
            // 2000, so the app exits.
            if ((System.currentTimeMillis() - lastTime) > 2000) {
                Utils.ToastUtils(Constant.NOTICE_QUIT);
                lastTime = System.currentTimeMillis();
            } else {
                System.exit(0);
                finish();
            }
            return true;
        } else {
            // Keys other than back go to the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }
    //              onActivityResult 代理，转发给当前未隐藏的 fragment
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each fragment in the list whose isHidden is false gets the result, normally the tab on
        // screen.
        for (Fragment fragment : fragments) {
            if (!fragment.isHidden()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
