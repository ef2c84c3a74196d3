/*
 * Launch screen that opens MainPageActivity only once three conditions hold: the needed
 * permissions granted, a network available, and the splash ad finished or skipped. A Timer fires
 * every 500 ms from start and hands each tick to checkPermissionsAndLaunch, which returns at the
 * first unmet condition, possibly opening a dialog that points to system settings. Flags shared by
 * the timer path, the ad listener, the permission callback and the dialogs keep each dialog to one
 * at a time and pause launching while the user is in settings. When all hold, the timer is
 * cancelled, the main page starts, and this screen finishes a second later.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.MainPageActivity;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.StatusBarUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import promo.media.ad.app.splash.PromoStatusManager;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {

    public FrameLayout adContainer;
    /**
     * requestPermissionsIfNeeded checks only the first entry of an array, though the whole array
     * goes into the system request.
     */
    public String[] requiredPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION"};
    public String[] locationPermissions = new String[]{
            "android.permission.ACCESS_FINE_LOCATION"
    };
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Either a dismissed ad or no ad at all marks the ad step done, letting the next timer tick
     * proceed to launch.
     */
    public SplashADListener adListener = new SplashADListener() {
        @Override
        public void onADDismissed() {
            adFinished = true;
            Utils.LogUtils("onADDismissed");
        }

        @Override
        public void onNoAD(AdError adError) {
            adFinished = true;
            Utils.LogUtils("onNoAD");
        }

        @Override
        public void onADPresent() {
            Utils.LogUtils("onADPresent");
        }

        @Override
        public void onADClicked() {
            Utils.LogUtils("onADClicked");
        }

        @Override
        public void onADTick(long l) {
            Utils.LogUtils("onADTick");
        }

        @Override
        public void onADExposure() {
            Utils.LogUtils("onADExposure");
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
            // The container becomes visible only once an ad has actually loaded.
            adContainer.setVisibility(View.VISIBLE);
            Utils.LogUtils("onADLoaded");
        }
    };
    /**
     * Cleared when a dialog sends the user to settings and set again in onResume; while false,
     * polling neither shows dialogs nor launches the main page.
     */
    public boolean isActive = true;
    public boolean adFinished = false;
    public boolean pendingAdFinish = false;
    public Runnable permissionCheckTask = new Runnable() {
        @Override
        public void run() {
            checkPermissionsAndLaunch();
        }
    };

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The portrait lock is skipped only on API level 26; every other level gets it.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        applyStatusBarPadding();
        MyApp.setHandler(new Handler(Looper.getMainLooper()));
        ActivityManager.getActivityManager().addActivity(this);
        Utils.LogUtils("SplashActivity onCreate");
        initData();
        loadSplashAd();
    }

    public final void initData() {
        // Polling starts before the ad is requested, so the first check can run while the ad is
        // still loading.
        startTimer();
        SherfUtils.setStringData("SHERF_KEY_VERSION_NAME", Utils.getVersionName(this));
    }

    @Override
    public void initStatusBar() {
        StatusBarUtils.setPicStatusBar(this);
    }

    // Polled by the timer: waits for permissions, network and the ad before opening the main page
    public final void checkPermissionsAndLaunch() {
        // Both calls share permissionRequested, so at most one system request is made per
        // activity: if the first permission of requiredPermissions is missing, that request is
        // sent and the location call below just returns false.
        requestPermissionsIfNeeded(requiredPermissions, 2);
        if (!(hasLocationPermission = requestPermissionsIfNeeded(locationPermissions, 2))) {
            // The location dialog waits until the system prompt has been answered and is never
            // shown twice at once.
            if (permissionResultReceived && !locationDialogShown && isActive)
                showLocationPermissionDialog();
            return;
        }

        if (!Utils.isNetworkAvailable(this)) {
            if (!netDialogShown && isActive) showNetworkPermissionDialog();
            return;
        }

        // Permissions and network are fine but the ad is still showing; the next tick checks
        // again.
        if (!adFinished) return;

        try {
            if (isActive) {
                // The timer is cancelled first so a later tick cannot start MainPageActivity a
                // second time.
                cancelTimer();
                goToMainPage();
            }
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
        ActivityManager.getActivityManager().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN)
            return super.onKeyDown(keyCode, event);

        // Two back presses within 2000 ms exit the app: a press at t=0 shows the toast, a press at
        // t=1500 exits, and one at t=2500 would show the toast again.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Utils.ToastUtils(Constant.NOTICE_QUIT);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            UserLocationService.getInstance().stopLocation();
            ActivityManager.getActivityManager().AppExit();
        }
        return true;
    }

    public boolean hasLocationPermission = false;
    public boolean locationDialogShown = false;
    /**
     * Any message finishes the activity; goToMainPage uses it to close this screen one second
     * after starting the next.
     */
    public Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    public boolean netDialogShown = false;

    public boolean permissionRequested = false;
    public boolean permissionResultReceived = false;

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // An empty result, as when the request is interrupted, leaves permissionResultReceived
            // false, so the location dialog is not offered yet.
            if (grantResults.length <= 0) return;
            permissionResultReceived = true;
            Utils.LogUtils("SplashActivity  \u7533\u8bf7\u6743\u9650\u7ed3\u679c requestCode " + requestCode + " grantResults[0] " + grantResults[0]);
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // pendingAdFinish is only read here; when set, returning to the screen counts the ad as
        // done.
        if (pendingAdFinish) adFinished = true;
    }

    public long lastBackPressTime = 0;

    public final void goToMainPage() {
        Intent intent = new Intent(this, MainPageActivity.class);
        startActivity(intent);
        exitHandler.sendMessageDelayed(exitHandler.obtainMessage(), 1000);
    }

    public final void loadSplashAd() {
        // Ads are shown only when the stored flag is true; with the flag off or the ad call
        // throwing, adFinished is set at once so launch does not wait.
        if (SherfUtils.getBooleanData("sherf_key_is_show_ad")) {
            try {
                PromoStatusManager.getInstance().showSplashAd(this, adContainer, adListener);
            } catch (Exception e) {
                adFinished = true;
            }
        } else adFinished = true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean requestPermissionsIfNeeded(String[] permissions, int requestCode) {
        // Below API 23 permissions are granted at install time, so the check always passes.
        if (Utils.getSDKInt() < Build.VERSION_CODES.M)
            return true;
        if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(permissions[0])) {
            // Once any request has been sent, later calls only report the current state without
            // prompting again.
            if (!permissionRequested) {
                permissionRequested = true;
                requestPermissions(permissions, requestCode);
            }
            return false;
        }
        return true;
    }

    public final void applyStatusBarPadding() {
        try {
            // Pushes the ad content below the status bar; a failure to measure it just leaves the
            // padding unchanged.
            adContainer.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        } catch (Exception e) {
            return;
        }
    }
    
    public final void showLocationPermissionDialog(){
        locationDialogShown = true;
        Utils.showDialog(this, Constant.NOTICE_NO_LOCATION, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Pausing checks stops the next ticks from reopening the dialog while the app
                // details screen is open.
                isActive = false;
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 9999);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Resetting the flag on dismiss lets a later tick show the dialog again if
                // location is still denied.
                locationDialogShown = false;
            }
        });
    }

    public final void showNetworkPermissionDialog(){
        netDialogShown = true;
        Utils.showDialog(this,
                Constant.NOTICE_NO_NET_PERMISSION,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // As with the location dialog, polling pauses until onResume re-enables
                        // it.
                        isActive = false;
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UserLocationService.getInstance().stopLocation();
                        finish();
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        netDialogShown = false;
                        Utils.LogUtils(" SplashActivity  \u5f39\u7a97\u6d88\u5931 ");
                    }
                });
    }

    public final void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Utils.runOnMainThread(permissionCheckTask);
            }
        };
        // Zero delay with a 500 ms period: the first check runs right away, then one every half
        // second until cancelTimer.
        timer.schedule(timerTask, 0, 500);
    }

    public final void cancelTimer() {
        // Fields are nulled after cancelling so the second call, from onDestroy after a launch,
        // does nothing.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
    }


}
