/*
 * Shared base for the app's screens. On create it asks for storage permissions and switches the
 * analytics agent to manual page tracking, and pause and resume report page end and start.
 * requestAccessKeys posts a request whose reply lands on accessKeyHandler, which saves each
 * returned key in app preferences under its type and marks the keys as loaded. Permission results
 * get a toast for each request code.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.XSBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class BaseActivity extends AppCompatActivity {

    /**
     * Set on the handler's thread when a successful key list arrives; volatile so other threads
     * see the change.
     */
    public volatile boolean accessKeysLoaded = false;
    /**
     * Receives the requestAccessKeys reply, which is posted with 0 and routed by msg.what. Case 0
     * stores keys only when the list is present and the return code is zero, and any parse error
     * is caught and logged. Case 1 reads the reply and does nothing else.
     */
    Handler accessKeyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 0://获取token key
                        String result = (String) msg.obj;
                        XSBean xsBean = JSON.parseObject(result, XSBean.class);
                        if (xsBean.getAccesskeyList() != null) {
                            if (Constant.RETURN_CODE_ZERO.equals(xsBean.getReturnCode())) {
                                BaseActivity.this.accessKeysLoaded = true;
                                saveAccessKeys(xsBean.getAccesskeyList());
                                // Records in preferences that key setup has completed.
                                MyApp.getAppPreferences().edit().putBoolean(Constant.KEY_ISINIT_X7, true).apply();
                            }
                        }
                        break;
                    case 1: {
                        String response = (String) msg.obj;
                        break;
                    }
                }
            } catch (Exception e) {
                Utils.LogUtils("BaseActivity handler: " + e.toString());
            }
        }
    };

    /**
     * Stores each key under its type string, so a repeated type overwrites the earlier value; an
     * empty list stores nothing.
     */
    private void saveAccessKeys(List<XSBean.AccesskeyListBean> accesskeyList) {
        try {
            SharedPreferences sharedPreferences = MyApp.getAppPreferences();
            for (int i = 0; i < accesskeyList.size(); i++) {
                if (sharedPreferences != null) {
                    sharedPreferences.edit().putString(accesskeyList.get(i).getType(),
                            accesskeyList.get(i).getAccesskey()).apply();
                }
            }
        } catch (Exception e) {
            Utils.LogUtils("BaseActivity  saveAccessKeyInSherf: " + e.toString());
        }
    }

    /**
     * Posts the fixed key parameter to URL_X7; the reply arrives on accessKeyHandler as case 0.
     */
    public void requestAccessKeys() {
        RequestParams params = new RequestParams(URLUtils.URL_X7);
        Utils.setUrlParams(params, "GuDingKeyVal", "YOUR_FIXED_KEY_VALUE");
        NetUtils.postRequest(accessKeyHandler, params, 0);
    }

    private long lastTime = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true below Android 6.0 or when the permission is already granted. Otherwise it
     * starts a request and returns false, and the answer arrives later in
     * onRequestPermissionsResult with requestCode.
     */
    @TargetApi(Build.VERSION_CODES.M)
    boolean ensurePermission(String permission, int requestCode) {
        if (Utils.getSDKInt() < Build.VERSION_CODES.M) {
            return true;
        }
        boolean granted = true;
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, requestCode);
            granted = false;
        }
        return granted;
    }

    /**
     * Asks, in one request, only for the permissions not yet held; nothing happens below Android
     * 6.0 or when all are granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void ensurePermissions(int requestCode, String... permissions) {
        if (Utils.getSDKInt() < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Only grantResults[0] is checked, so for multi-permission requests such as onCreate's code 1,
     * the toast depends on the first permission in that request. Codes 2 and 3 show the same
     * location notice; other codes and empty results do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (grantResults.length <= 0) {
                return;
            }
            switch (requestCode) {
                case 0:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Utils.ToastUtils(this, Constant.NOTICE_PERMISSOIN_CAMERA);
                    }
                    break;
                case 1:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Utils.ToastUtils(this, Constant.NOTICE_PERMISSOIN_STORAGE);
                    }
                    break;
                case 2:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Utils.ToastUtils(this, Constant.NOTICE_PERMISSOIN_LOCATION);
                    }
                    break;
                case 3:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Utils.ToastUtils(this, Constant.NOTICE_PERMISSOIN_LOCATION);
                    }
                    break;
            }
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }

    public void initStatusBar(View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // A missing resource gives id 0, and getDimensionPixelSize then throws, which the
                // catch only logs.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                Utils.LogUtils(" 状态栏背景高度 " + getResources().getDimensionPixelSize(resourceId));
            } else {
                Utils.LogUtils(" 版本不支持  ");
            }
        } catch (Exception e) {
            Utils.LogUtils(" 设置状态栏背景高度 " + e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        Utils.initAfterSetContentView(this);
        // With manual page mode, onResume and onPause report page start and end themselves.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        //6.0权限适配
        ensurePermissions(1, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume; both pass an empty page name.
        MobclickAgent.onPageEnd("");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("");
        MobclickAgent.onResume(this);
    }

}
