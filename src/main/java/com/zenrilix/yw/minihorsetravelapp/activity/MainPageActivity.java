/*
 * Hosts the main screen: three tabs (use car, wallet, myself) whose fragments share one container
 * and are swapped by show/hide transactions. onCreate runs initComponents, which finds the views,
 * sizes the underline from the screen width, adds the use-car fragment, posts a version check
 * whose reply arrives in versionHandler, initialises JPush and registers a push-message receiver.
 * onCreate then initialises TbitBle with a debug listener that appends each log string to a file.
 * tabClick drives selectTab (tab colours and underline animation) and switchFragment, creating the
 * wallet and myself fragments on first use. The static fields isResumed, selectedTab and
 * netListener expose this activity's state to other classes, and onDestroy unregisters the
 * receiver and clears the shared listeners.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.norrerix.tbitblesdk.Bike.TbitDebugListener;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.adapter.MyProtocolAdapter;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.VersionBean;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.fragment.MySelfFragment;
import com.zenrilix.yw.minihorsetravelapp.fragment.UseCarFragment;
import com.zenrilix.yw.minihorsetravelapp.fragment.WalletFragment;
import com.zenrilix.yw.minihorsetravelapp.jpush.JPushUtil;
import com.zenrilix.yw.minihorsetravelapp.reciver.NetChangedReciver;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.PopWindowUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SDCardUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.zenrilix.yw.minihorsetravelapp.utils.WriteMsg;
import com.umeng.analytics.MobclickAgent;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 主页面
 */

public class MainPageActivity extends BaseActivity implements DialogInterface.OnClickListener, NetChangedReciver.MyNetListner {
    /**
     * True between onResume and onPause. It is static, so other classes can read it without
     * holding an instance.
     */
    public static boolean isResumed = false;

    /**
     * underlineX is the underline's current left offset in pixels: initData sets it first, then
     * selectTab sets it to the chosen tab's start. underlineTargetX is where the next animation
     * ends.
     */
    int underlineX, underlineTargetX;
    /**
     * Set to this activity in initComponents. onDestroy clears it only if it still points here, so
     * a newer instance that replaced it is not wiped.
     */
    public static NetChangedReciver.MyNetListner netListener;

    /**
     * tabClick writes 0 for use car, 1 for wallet and 3 for myself, so the myself value differs
     * from its fragment index 2. Volatile makes the latest write visible to other threads.
     */
    public static volatile int selectedTab = 0;       //记录哪个张Tab
    private LinearLayout titleLayout, tabLayout;        //上面的标题
    private View underlineView;                         //下面划下来的线
    private TextView usecarTab, walletTab, myselfTab;   //三个tab
    private View topBackground;                         //顶部背景
    private FrameLayout fragmentContainer;              //容器
    private UseCarFragment useCarFragment;             //Fragment
    private WalletFragment walletFragment;
    private MySelfFragment mySelfFragment;
    /**
     * Three tenths of the screen width. selectTab multiplies it by the tab index to get the
     * underline target.
     */
    private int tabWidth;                                //每个tab的宽度
    /**
     * The list index matches the tab position: initData adds entry 0, and entries 1 and 2 are
     * appended together on the first wallet or myself click.
     */
    private List<Fragment> fragments;                   //存放三个Fragment的集合
    private FragmentManager fragmentManager;
    private UsingCarDialog usingCarDialog;
    private MessageReceiver messageReceiver;            //处理极光推送信息的广播接收器
    private List<View> tabViews;                         //存放三个Tab的集合
    private WriteMsg writeMsg;
    String logFilePath;

    /**
     * 检查版本，进行更新
     */

    Handler versionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                final VersionBean versionBean;
                // arg1 carries the request code given to NetUtils.postRequest in initData; only
                // 51, the version check, is handled.
                switch (msg.arg1) {
                    case 51:
                        versionBean = JSON.parseObject((String) msg.obj, VersionBean.class);  // 解析  版本消息
                        // Only a return code equal to RETURN_CODE_ZERO leads to comparing the
                        // server version with Utils.checkUpdata; any other code is just logged.
                        if (Constant.RETURN_CODE_ZERO.equals(versionBean.getReturnCode())) {
                            //和升级包 对应
                            boolean isNew = Utils.checkUpdata(versionBean.getData().getVersion());
                            if (isNew) {
                                //可更新
                                showUpdateDialog(versionBean.getData().getAlertMessage());
                            } else {
                                //已是最新
                                Utils.LogUtils("已是最新版本");
                            }
                        } else {
                            Utils.LogUtils("检查出错，请重试");
                        }
                        break;
                }
            } catch (Exception e) {
                // Parse failures, or a reply without a data object, end here and are only logged,
                // so such a reply never opens a dialog.
                Utils.LogUtils("BaseActivity handler: " + e.toString());
            }
        }
    };

    private boolean firstRun = true;                      //进入程序后第一次打开时
    StringBuilder logBuilder = new StringBuilder();

    /**
     * Shows a two-button dialog with the server's alert text. The cancel label sits on the
     * positive button and the OK label on the negative one; only the negative button starts
     * Utils.downloadFile.
     */
    private void showUpdateDialog(String alertMessage) {
        // Kept in a field so that both click listeners can dismiss the same dialog instance.
        usingCarDialog = new UsingCarDialog.Builder(this).setTitle("提示").setContentView1(alertMessage)
                .setPositiveButton(Constant.USING_DL_CANCLE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        usingCarDialog.dismiss();
                    }
                }).setNegativeButton(Constant.USING_DL_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        usingCarDialog.dismiss();
                        Utils.downloadFile(MainPageActivity.this);
                    }
                }).create();
        usingCarDialog.show();
    }

    /**
     * Appends one line to tbitLog.txt in a mimacx folder. The folder is on external storage when
     * SDCardUtils reports it mounted, otherwise in the app's private files directory. The folder
     * is created before the FileWriter opens the file, and I/O errors are only printed.
     */
    private void writeLog(String msg) {
        if (SDCardUtils.isSDCardMounted()) {
            logFilePath = Environment.getExternalStorageDirectory() + "/mimacx/tbitLog.txt";
            byte logBuffer[] = (getCurrentTime() + ": " + msg + "\n").getBytes();
            SDCardUtils.makeRootDirectory(Environment.getExternalStorageDirectory() + "/mimacx");
            try {
                // The true argument opens the file in append mode, so earlier entries are kept.
                FileWriter writer = new FileWriter(logFilePath, true);
                writer.write(getCurrentTime() + ": " + msg + "\n");
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            logFilePath = MyApp.appContext.getFilesDir().getAbsolutePath() + "/mimacx/tbitLog.txt";
            byte logBuffer[] = (getCurrentTime() + ": " + msg.getBytes() + "\n").getBytes();
            SDCardUtils.makeRootDirectory(MyApp.appContext.getFilesDir().getAbsolutePath() + "/mimacx");
            try {
                FileWriter writer = new FileWriter(logFilePath, true);
                writer.write(getCurrentTime() + ": " + msg + "\n");
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats the present time as year-month-day hour:minute:second in the default time zone. The
     * TbitBle listener and writeLog both use it, so each entry carries the timestamp twice.
     */
    private String getCurrentTime() {
        long time = System.currentTimeMillis();
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String curtime = format.format(date);
        return curtime;
    }

    private void showPushMessage(String messageInfo) {
        //TODO 暂时什么都不做
    }

    /**
     * Initialises JPush with the application context, then logs the registration ID that Utils
     * obtains.
     */
    private void initJPush() {
        JPushInterface.init(getApplicationContext());     //初始化极光推送
        Utils.LogUtils(Utils.getJPushRegistrationID(this));
    }

    /**
     * 初始化控件（view）
     */
    private SharedPreferences preferences;
    /**
     * Read from preferences in initData; it falls back to DEAFAULT_MSG when the key is unset.
     */
    private String accountStatus;

    /**
     * Must run before initData and initStatusBar, which use the views and preferences found here.
     */
    private void initViews() {
        titleLayout = (LinearLayout) findViewById(R.id.ll_main_title);
        underlineView = findViewById(R.id.view_underline);
        topBackground = findViewById(R.id.view_top_background);
        usecarTab = (TextView) findViewById(R.id.tv_btn_usecar);
        walletTab = (TextView) findViewById(R.id.tv_btn_wallet);
        myselfTab = (TextView) findViewById(R.id.tv_btn_myself);
        tabLayout = (LinearLayout) findViewById(R.id.layout_tab);
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_fragment);

        preferences = MyApp.getAppPreferences();
    }

    /**
     * 初始化数据，根据屏幕宽度设置underline长度以及位置移动的距离
     */
    private void initData() {
        accountStatus = preferences.getString(Constant.ACCOUNT_STATUS, Constant.DEAFAULT_MSG);
        // The underline is one sixth of the screen width; for a 1080 px screen that is 180 px.
        int underlineWidth = (Utils.getSreeenWidth(this) / 6);        //根据屏幕宽度设置下划线的宽度
        underlineX = (Utils.getSreeenWidth(this) * 3 / 10 - underlineWidth) / 2 + Utils.getSreeenWidth(this) / 20;
        tabWidth = Utils.getSreeenWidth(this) * 3 / 10;
        Utils.LogUtils(" offset: " + tabWidth);

        // The line is 5 px tall. Its left margin of underlineX sets where it starts before any
        // animation.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(underlineWidth, 5);
        lp.setMargins(underlineX, 0, 0, 2);
        underlineView.setLayoutParams(lp);

        /**
         * 三个 tab 放入集合
         */
        if (tabViews == null) {
            tabViews = new ArrayList<>();
        }
        // This order fixes the indices that selectTab uses: 0 is use car, 1 is wallet, 2 is
        // myself.
        tabViews.add(usecarTab);
        tabViews.add(walletTab);
        tabViews.add(myselfTab);

        /**
         *  Fragment 初始化
         */
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // The use-car tab starts disabled, matching selectTab's rule that the current tab cannot
        // be tapped again.
        usecarTab.setEnabled(false);
        FragmentManager fm = getSupportFragmentManager();
        // Looks the fragment up by tag first, so a fragment restored by the FragmentManager after
        // recreation is reused rather than added to the container a second time.
        useCarFragment = (UseCarFragment) fm.findFragmentByTag(fragmentTag);
        if (useCarFragment == null) {
            useCarFragment = UseCarFragment.newInstance();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fl_fragment, useCarFragment, fragmentTag);
            ft.commit();
        }
        // Added to the list whether it was found or newly created, so index 0 refers to the
        // use-car fragment.
        fragments.add(useCarFragment);

        if (ensurePermission(android.Manifest.permission.ACCESS_FINE_LOCATION, 2)) {
            //获取定位权限后检查定位是否开启
            if (!Utils.isOPenGPS(MainPageActivity.this)) {
            }
        }

        //检查版本是否更新
        RequestParams versionParams = new RequestParams(URLUtils.URL_GETVERSION);
        Utils.setUrlParams(versionParams);
        // Request code 51 comes back in msg.arg1 and is the case versionHandler matches.
        NetUtils.postRequest(versionHandler, versionParams, 51);
    }

    /**
     * The order of calls matters. netListener is published before anything else, and initViews
     * must precede initData and initStatusBar because both read the views it finds.
     */
    private void initComponents() {
        netListener = this;
        initViews();
        initData();
        initJPush();
        registerMessageReceiver();
        initStatusBar(tabLayout);
        writeMsg = new WriteMsg();
        ensurePermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        Utils.LogUtils("********************onCreate******************");
        initComponents();   //初始化区域
        Utils.LogUtils("分辨率： " + Utils.getSreeenWidth(this) + "x" + Utils.getSreeenHeight(this));
        Utils.LogUtils("density: " + getResources().getDisplayMetrics().density);
        MyApp.isFirstStart = false;

        TbitBle.initialize(this, new MyProtocolAdapter());
        TbitBle.setDebugListener(new TbitDebugListener() {
            @Override
            public void onLogStrReceived(String s) {
                // The inserts at index 0 run in reverse, giving "time\ns\n\n". writeLog then
                // prefixes another "time: ".
                logBuilder.insert(0, "\n\n").insert(0, s).insert(0, "\n").insert(0, getCurrentTime());
                writeLog(logBuilder.toString());
                // Emptied after each write, so the shared builder holds only one message at a
                // time.
                logBuilder.setLength(0);
            }
        });
        // Registers with ActivityManager, so this activity is among those handled when onKeyDown
        // calls AppExit.
        ActivityManager.getActivityManager().addActivity(this);
    }

    private int currentTabIndex = 0;

    /**
     * 切换显示的Fragment
     *
     * @param index
     */
    public void switchFragment(int index) {
        // 开启事务
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Precondition: index must exist in fragments; tabClick grows the list to three before
        // using 1 or 2. A fragment not yet attached is added in the same transaction as the
        // show/hide pass.
        if (!fragments.get(index).isAdded()) {
            fragmentTransaction.add(R.id.fl_fragment, fragments.get(index));
        }
        // Fragments other than the chosen one are hidden rather than removed, so their views and
        // state survive tab changes.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {    //显示
                fragmentTransaction.show(fragments.get(i));
            } else {   //隐藏
                fragmentTransaction.hide(fragments.get(i));
            }
        }
        // commit schedules the transaction to run later on the main thread rather than at once.
        fragmentTransaction.commit();   // 提交事务
    }

    /**
     * dispatchTouchEvent hands each MotionEvent to every listener added through addTouchListener,
     * before normal dispatch. The boolean the listener returns is ignored.
     */
    public interface TouchEventListener {
        boolean handleTouch(MotionEvent ev);
    }

    /**
     * The type of UseCarFragment's pageCallback field, which nothing calls through.
     */
    public interface PageCallback {
    }

    /**
     * Nothing here removes entries, so each added listener stays for the activity's lifetime.
     */
    private ArrayList<TouchEventListener> touchListeners = new ArrayList<TouchEventListener>();
    private String saveInstanceKey = "KEY_SAVEINSTACE";
    /**
     * initData adds and finds the use-car fragment under this tag.
     */
    private String fragmentTag = "FRAGMENT_TAG";

    public void addTouchListener(TouchEventListener listener) {
        touchListeners.add(listener);
    }

    /**
     * Registers the receiver for the push-message action with priority 1000; onDestroy unregisters
     * it.
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        registerReceiver(messageReceiver, filter);
    }

    /**
     * 对于新广播的接收注册
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds a "message : ..." line, adds an "extras : ..." line only when extras are
            // non-empty, and passes the text to showPushMessage.
            if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                String messge = intent.getStringExtra("message");
                String extras = intent.getStringExtra("extras");
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                if (!JPushUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
                showPushMessage(showMsg.toString());
            }
        }
    }

    /**
     * First resets every tab to white and enabled, then marks the chosen tab yellow and disabled,
     * so it cannot be tapped again.
     */
    public void selectTab(int curPosition) {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tab = (TextView) tabViews.get(i);
            tab.setTextColor(getResources().getColor(R.color.white));
            tab.setEnabled(true);
        }
        TextView tab = (TextView) tabViews.get(curPosition);
        tab.setTextColor(getResources().getColor(R.color.yellow));
        tab.setEnabled(false);


        // The target is index times tabWidth; tab 2 on a 1080 px screen gives 648. The move starts
        // from the current underlineX, with 300 as the duration argument.
        underlineTargetX = curPosition * tabWidth;
        Utils.moveHorizontal(underlineView, this.underlineX, underlineTargetX, 300);
        // Each case stores the new start, so the next animation begins where this one ends.
        switch (curPosition) {
            case 0:
                underlineX = tabWidth * curPosition;
                Utils.LogUtils(curPosition + " yStart init:" + underlineX);
                break;
            case 1:
                underlineX = tabWidth * curPosition;
                Utils.LogUtils(curPosition + " yStart init:" + underlineX);
                break;
            case 2:
                underlineX = tabWidth * curPosition;
                Utils.LogUtils(curPosition + " yStart init:" + underlineX);
                break;
        }
        Utils.LogUtils(" view_underline.getWidth() " + underlineView.getWidth());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every registered listener sees the event first. The event always continues to the normal
        // view hierarchy, whatever the listeners return.
        for (TouchEventListener l : touchListeners) {
            l.handleTouch(ev);  //publish all touch events
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Any button of a dialog that uses this activity as its listener opens the system location
     * settings, with request code 0.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);   //进入手机中的定位设置界面
        startActivityForResult(intent, 0);
    }


    @Override
    protected void onDestroy() {
        // Unregisters the receiver that registerMessageReceiver registered on this activity.
        unregisterReceiver(messageReceiver);
        if (netListener == this) {
            netListener = null;
        }
        super.onDestroy();
        // Removes the debug listener so TbitBle stops calling writeLog through this destroyed
        // activity.
        TbitBle.setDebugListener(null);
        Utils.LogUtils("MainPage ACTIVITY: onDestroy");
    }

    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 在主页返回键事件的处理
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms exit through AppExit. Otherwise a press shows a
            // toast and records its time. While a bicycle or station is booked, it asks whether to
            // cancel instead and records no time, so the next press asks again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                if ("USER_STATUS_BOOKING".equals(Utils.getUserStatus(preferences))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(Constant.NOTICE_NOTICE);
                    builder.setMessage(Constant.NOTICE_IF_QUIT_CANCLE_BOOKBICYCLE);
                    builder.setPositiveButton(Constant.NOTICE_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming only broadcasts BC_CANCLE_BOOK_BICYCLKE; cancelling the
                            // booking is left to whatever receives it.
                            Intent changeBC = new Intent("BC_CANCLE_BOOK_BICYCLKE");
                            sendBroadcast(changeBC);
                        }
                    });
                    builder.setNegativeButton(Constant.NOTICE_CANCLE, null);
                    builder.show();
                } else if ("USER_STATUS_BOOK_STATION".equals(Utils.getUserStatus(preferences))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(Constant.NOTICE_NOTICE);
                    builder.setMessage(Constant.NOTICE_IF_QUIT_CANCLE_BOOKSTATION);
                    builder.setPositiveButton(Constant.NOTICE_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent changeBC = new Intent("BC_CANCLE_BOOK_STATION");
                            sendBroadcast(changeBC);
                        }
                    });
                    builder.setNegativeButton(Constant.NOTICE_CANCLE, null);
                    builder.show();
                } else {
                    Utils.ToastUtils(this, Constant.NOTICE_QUIT);
                    lastBackPressTime = System.currentTimeMillis();
                }
            } else {
                ActivityManager.getActivityManager().AppExit(this);
            }
            // The back key is consumed in every branch, so the default handling never finishes the
            // activity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onNetChanged(int type) {
        // Types 0 and 1 both request the access keys unless accessKeysLoaded is set; other types
        // are ignored.
        switch (type) {
            case 0:
                if (!accessKeysLoaded) {
                    requestAccessKeys();
                }
                break;
            case 1:
                if (!accessKeysLoaded) {
                    requestAccessKeys();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
        MobclickAgent.onPause(this);       //日志统计模块
        Utils.LogUtils("MainPage ACTIVITY: onPause");
    }

    @Override
    protected void onResume() {
        isResumed = true;
        super.onResume();
        MobclickAgent.onResume(this);     //日志统计模块
        Utils.LogUtils(" MainPage ACTIVITY onResume ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utils.LogUtils("MainPage ACTIVITY onStart ");
    }
    @Override
    protected void onStop() {
        super.onStop();
        Utils.LogUtils("MainPage ACTIVITY: onStop");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on each focus gain and loss. When the user status is booking and the account status
        // is "1", it shows popup type 1 on the title bar; otherwise it only logs both statuses.
        super.onWindowFocusChanged(hasFocus);
        Utils.LogUtils(" MainPage ACTIVITY onWindowFocusChanged ");
        // TODO 显示或者隐藏 PopWindowBooking
        if ("USER_STATUS_BOOKING".equals(Utils.getUserStatus(preferences)) &&
                "1".equals(Utils.getAccoountStatus(preferences))) {
            //TODO 所有预约车状态都放这里弹出
            PopWindowUtils.showOrHidePopWindow(1, titleLayout, titleLayout);
            Utils.LogUtils("onResume  show bookSuccessPopupWindow");
        } else {
            Utils.LogUtils("onResume  没有在预约 Utils.getUserStatus(sherf) " + Utils.getUserStatus(preferences) +
                    " ,Utils.getAccoountStatus(sherf) " + Utils.getAccoountStatus(preferences));
        }
    }

    /**
     * tabLayout 点击响应事件
     */
    public void tabClick(View v) {
        // Each case sets selectedTab, then calls selectTab and switchFragment in that order, then
        // records currentTabIndex.
        switch (v.getId()) {
            case R.id.tv_btn_usecar:
                selectedTab = 0;
                selectTab(0);
                MainPageActivity.this.switchFragment(0);
                currentTabIndex = 0;
                Utils.LogUtils("Utils.getAccoountStatus(sherf): " + Utils.getAccoountStatus(preferences));
                Utils.LogUtils("Utils.getPopWindowAccountStatusFromSherf(): " + Utils.getPopWindowAccountStatusFromSherf());

                // The popup for the stored popup status is restored only when the account status
                // is "1". The other two tabs hide all popups.
                if ("1".equals(Utils.getAccoountStatus(preferences))) {
                    PopWindowUtils.showOrHidePopWindow(Utils.getPopWindowAccountStatusFromSherf(), tabLayout, fragmentContainer);
                }
                break;
            case R.id.tv_btn_wallet:
                selectedTab = 1;
                // 如果 fragments 长度不为三  重新实例化  walletFragment 以及 mySelfFragment
                if (fragments.size() != 3) {
                    walletFragment = WalletFragment.newInstance(MainPageActivity.this);
                    mySelfFragment = MySelfFragment.newInstance();
                    fragments.add(walletFragment);
                    fragments.add(mySelfFragment);
                }
                Utils.LogUtils("mainPage ACCOUNT_STATUS" + preferences.getString(Constant.ACCOUNT_STATUS, Constant.DEAFAULT_MSG));

                selectTab(1);
                MainPageActivity.this.switchFragment(1);
                currentTabIndex = 1;
                Intent refreshWallet = new Intent();
                refreshWallet.setAction(Constant.BC_FLUSH_WALLET);
                // BC_FLUSH_WALLET is broadcast on every visit to this tab, after the fragment
                // switch.
                sendBroadcast(refreshWallet);
                PopWindowUtils.hideAllPopWindow();
                break;
            case R.id.tv_btn_myself:
                selectedTab = 3;
                // 如果 fragments 长度不为三  重新实例化  walletFragment 以及 mySelfFragment
                if (fragments.size() != 3) {
                    walletFragment = WalletFragment.newInstance(MainPageActivity.this);
                    mySelfFragment = MySelfFragment.newInstance();
                    fragments.add(walletFragment);
                    fragments.add(mySelfFragment);
                }
                Utils.LogUtils("mainPage ACCOUNT_STATUS" + preferences.getString(Constant.ACCOUNT_STATUS, Constant.DEAFAULT_MSG));

                selectTab(2);
                MainPageActivity.this.switchFragment(2);
                currentTabIndex = 2;
                Intent refreshMyself = new Intent();
                refreshMyself.setAction(Constant.BC_FLUSH_MYSELF);
                // BC_FLUSH_MYSELF is broadcast on every visit to this tab, after the fragment
                // switch.
                sendBroadcast(refreshMyself);
                PopWindowUtils.hideAllPopWindow();
                break;
        }
    }
}
