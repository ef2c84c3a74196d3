/*
 * Serves as the common parent for the app's activities. onCreate sets a shared layout, locks the
 * screen to portrait, runs xUtils view injection on the subclass and colours the status bar white.
 * onDestroy cancels any toast that is still showing. The two isPermissionGranted overloads check
 * runtime permissions on API 23 and above, and start a request when something is missing. The
 * answer to that request arrives in onRequestPermissionsResult, which turns request codes 0 to 3
 * into toasts for the user. Subclasses must call super in these lifecycle methods to keep this
 * behaviour.
 */
package com.zenrilix.yw.minihorsetravelapp.base;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.StatusBarUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import org.xutils.x;

/**
 * 基类Activity
 */

public class BaseActivity extends AppCompatActivity {
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that calls setContentView after super.onCreate replaces this layout with its
        // own.
        setContentView(R.layout.activity_base);
        // 设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 初始化注解框架
        x.view().inject(this);
        // 初始化状态栏
        initStatusBar();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //取消弹出的toast
        Utils.CancleToast();
    }

    /**
     * 设置状态栏背景
     */
    public void initStatusBar() {

        // Any exception from the status-bar helper is logged and swallowed, so a styling failure
        // does not abort onCreate.
        try {
            StatusBarUtils.setStatusBar(this, Color.parseColor("#ffffff"));
        } catch (Exception e) {
            Utils.LogUtils(" 设置状态栏背景高度 "+e.toString());
        }
    }



    /**
     * 检测权限
     *
     * @param permission  申请的权限
     * @param requestCode 请求码
     * @return true|false
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isPermissionGranted(String permission, int requestCode) {
        // Below API 23, permissions are granted at install time, so the method reports true
        // without asking.
        if (Utils.getSDKInt() >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // Returning false only means the request has started. The user's answer comes
                // later through onRequestPermissionsResult with the same requestCode, and that is
                // where the caller learns the outcome.
                requestPermissions(new String[]{permission}, requestCode);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 检测权限
     *
     * @param permissions 要申请一组权限
     * @param requestCode 请求码
     * @return true|false
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isPermissionGranted(String[] permissions, int requestCode) {
        if (Utils.getSDKInt() >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                // The first missing permission triggers a request for the whole array, including
                // permissions already granted, and the loop stops there. An empty array skips the
                // loop and returns true.
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, requestCode);
                    return false;
                }
            }

            return true;
        } else {
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // The platform can deliver an empty result array, for example when the request is
            // interrupted. In that case handling ends here with no log and no toast.
            if (grantResults.length <= 0) {
                return;
            }
            Utils.LogUtils("BaseActivity  申请权限结果 requestCode "+requestCode + " grantResults[0] "+grantResults[0]);
            // Only grantResults[0] is read. For a multi-permission request, a denial of any later
            // permission shows no toast here. Request codes other than 0 to 3 fall through the
            // switch and are ignored.
            switch (requestCode) {
                case 1://SD卡
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                        Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_NO_STORAGE);
                    }
                    break;
                case 2://定位
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                        Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_NO_LOCATION);
                    }
                    break;
                case 0://照相机
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                        Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_NO_CAMERA);
                    }
                    break;
                // Code 3 is the only branch that also shows a toast when the permission is
                // granted.
                case 3://拨打电话
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_NO_PHONE);
                    } else {
                        Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_CALLPHONE);
                    }
                    break;
            }

        } catch (Exception e) {
            // Exceptions from logging or toasting are logged here rather than propagated to the
            // framework.
            Utils.LogException(e);
        }
    }

}
