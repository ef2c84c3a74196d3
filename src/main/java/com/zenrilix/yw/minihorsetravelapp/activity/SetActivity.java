/*
 * Settings screen: its list rows and quit button all route through one onClick switch, which
 * clears local and WebView caches, opens info pages, asks the server for the latest version, or
 * starts account flows. A version check is posted with tag 51 and answered on versionHandler,
 * which may open the update dialog that leads to the APK download dialog. The delete-account and
 * change-phone screens return through onActivityResult; that callback and the quit dialog both
 * clear the stored user identity, set a result code for the caller and finish. The activity
 * registers with ActivityManager in onCreate and leaves it in onDestroy.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.VersionBean;
import com.zenrilix.yw.minihorsetravelapp.dialog.DownAPKDialog;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.function.about_us.AboutUsActivity;
import com.zenrilix.yw.minihorsetravelapp.function.change_user_phone_by_photo.ChangeUserPhoneMenuActivity;
import com.zenrilix.yw.minihorsetravelapp.function.delete_account.DeleteAccountActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SDCardUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.io.File;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_set)
public class SetActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.clear_cache_item)
    public RelativeLayout clearCacheItem;

    @ViewInject(R.id.about_us_item)
    public RelativeLayout aboutUsItem;

    @ViewInject(R.id.check_update_item)
    public RelativeLayout checkUpdateItem;

    @ViewInject(R.id.user_agreement_item)
    public RelativeLayout userAgreementItem;

    @ViewInject(R.id.privacy_policy_item)
    public RelativeLayout privacyPolicyItem;

    @ViewInject(R.id.pledge_item)
    public RelativeLayout pledgeItem;

    @ViewInject(R.id.recharge_agreement_item)
    public RelativeLayout rechargeAgreementItem;

    @ViewInject(R.id.help_item)
    public RelativeLayout helpItem;

    @ViewInject(R.id.notification_item)
    public RelativeLayout notificationItem;

    @ViewInject(R.id.quit_button)
    public Button quitButton;

    @ViewInject(R.id.delete_account_item)
    public RelativeLayout deleteAccountItem;

    @ViewInject(R.id.change_phone_item)
    public RelativeLayout changePhoneItem;

    /**
     * Kept in fields so the anonymous button listeners can reach them through getUpdateDialog and
     * getQuitDialog and dismiss whichever instance is current at click time.
     */
    public UsingCarDialog updateDialog;
    public UsingCarDialog quitDialog;

    /**
     * Recomputed on every clear-cache click, so it follows whether external storage is mounted at
     * that moment.
     */
    public String cachePath;
    /**
     * Receives the reply to the version request; the request posted from the check-update click
     * carries tag 51, which is what arg1 is compared against below.
     */
    public Handler versionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only tag 51 is handled; anything else posted here, such as the tag 36 request from
            // the quit flow, passes through without effect.
            if (msg.arg1 == 51) {
                // msg.obj must be the raw JSON string of the reply; fastjson maps it onto
                // VersionBean.
                VersionBean bean = JSON.parseObject((String) msg.obj, VersionBean.class);
                if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
                    // The result of Utils.checkUpdata on the server's version alone decides
                    // between the update dialog and the up-to-date toast.
                    if (Utils.checkUpdata(bean.getData().getVersion())) {
                        openUpdateDialog(SetActivity.this, bean.getData().getAlertMessage(), bean.getData().getDownloadUrl());
                    } else Utils.ToastUtils("\u5df2\u662f\u6700\u65b0\u7248\u672c");
                } else Utils.ToastUtils(bean.getReturnMsg());
            }
        }
    };

    /**
     * Static bridges used from the anonymous listeners; they read the instance fields at call time
     * rather than capturing a dialog when the listener is built.
     */
    public static void openUpdateDialog(SetActivity setActivity, String alertMessage, String downloadUrl) {
        setActivity.showUpdateDialog(alertMessage, downloadUrl);
    }

    public static UsingCarDialog getUpdateDialog(SetActivity activity) {
        return activity.updateDialog;
    }

    public static UsingCarDialog getQuitDialog(SetActivity activity) {
        return activity.quitDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initData, which calls setOnClickListener on the injected views and would
        // hit null fields otherwise.
        x.view().inject(this);
        ActivityManager.getActivityManager().addActivity(this);
        initData();
    }

    public final void initData() {
        Utils.initTitleBarOne(this, Constant.TITLE_SET);
        clearCacheItem.setOnClickListener(this);
        aboutUsItem.setOnClickListener(this);
        checkUpdateItem.setOnClickListener(this);
        userAgreementItem.setOnClickListener(this);
        privacyPolicyItem.setOnClickListener(this);
        pledgeItem.setOnClickListener(this);
        rechargeAgreementItem.setOnClickListener(this);
        helpItem.setOnClickListener(this);
        notificationItem.setOnClickListener(this);
        deleteAccountItem.setOnClickListener(this);
        changePhoneItem.setOnClickListener(this);
        quitButton.setOnClickListener(this);
    }

    /**
     * Returns true whenever no exception escapes, even if neither database nor either directory
     * existed; Context.deleteDatabase simply reports false for a missing database.
     */
    public boolean clearWebCache() {
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
            // Two separate roots are cleared: files/webcache under the app's files directory and
            // webviewCache under its cache directory.
            File appCacheDir = new File(getFilesDir().getAbsolutePath() + "/webcache");
            Utils.LogUtils("appCacheDir path=" + appCacheDir.getAbsolutePath());

            File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
            Utils.LogUtils("webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

            if (webviewCacheDir.exists()) {
                deleteFileOrDir(webviewCacheDir);
                Utils.LogUtils("webviewCacheDir path=" + webviewCacheDir.getPath());
            }

            if (appCacheDir.exists()) {
                deleteFileOrDir(appCacheDir);
                Utils.LogUtils("webviewCacheDir path=" + appCacheDir.getPath());
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Depth-first delete: each child of a directory is removed through recursion before the
     * directory itself, and a missing path is only logged.
     */
    public void deleteFileOrDir(File fileOrDir) {
        if (fileOrDir.exists()) {
            if (fileOrDir.isFile()) {
                fileOrDir.delete();
            } else if (fileOrDir.isDirectory()) {
                File files[] = fileOrDir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFileOrDir(files[i]);
                }
            }
            // Comes after the children are gone because File.delete removes a directory only when
            // it is empty.
            fileOrDir.delete();
        } else Utils.LogUtils("delete file no exists " + fileOrDir.getAbsolutePath());
    }

    /**
     * Wraps deleteRecursive so any exception is logged rather than thrown, which lets the
     * clear-cache click go on to clearWebCache.
     */
    public static void deleteDirectory(String path) {
        try {
            Utils.LogUtils("\u5220\u9664\u6587\u4ef6\u5939\u548c\u6587\u4ef6\u5939\u91cc\u9762\u7684\u6587\u4ef6");
            File dir = new File(path);
            deleteRecursive(dir);
        } catch (Exception e) {
            Utils.LogUtils(" SetActivity  deleteDir " + e.toString());
        }
    }

    /**
     * Acts only on directories: a null, missing or plain-file argument is left as is; child files
     * are deleted directly and child directories by recursion before the parent.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists())
            return;
        if (fileOrDirectory.isDirectory()) {
            for (File childFile : fileOrDirectory.listFiles()) {
                if (childFile.isFile()) {
                    childFile.delete();
                } else if (childFile.isDirectory()) {
                    deleteRecursive(childFile);
                }
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * Builds a fresh update dialog each time; the download URL is captured by the confirm
     * listener.
     */
    public final void showUpdateDialog(String message, final String downUrl) {
        // No dialog is shown for an activity that is already finishing, as when a reply arrives
        // after the user left.
        if (!isFinishing()) {
            // Dismissing the previous dialog keeps repeated update checks from stacking several
            // dialogs.
            if (updateDialog != null) {
                updateDialog.dismiss();
            }
            updateDialog = new UsingCarDialog.Builder(this)
                    .setTitle("\u63d0\u793a")
                    .setContentView1(message)
                    .setPositiveButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getUpdateDialog(SetActivity.this).dismiss();
                        }
                    })
                    .setNegativeButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            getUpdateDialog(SetActivity.this).dismiss();
                            // After the prompt closes, DownAPKDialog takes over the download for
                            // downUrl.
                            new DownAPKDialog(SetActivity.this, downUrl, "mmcx").show();
                        }
                    }).create();
            updateDialog.show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Account deleted or phone changed: log the user out and leave
        if (resultCode == 601 || resultCode == 1) {
            UserManager.Info.setUserNickName("ERROR");
            UserManager.Info.setUserPhone("ERROR");
            RequestParams params = new RequestParams(URLUtils.URL_CLEANREGISTID);
            Utils.setUrlParams(params, "mmcx", "mmcx");
            NetUtils.postRequest(new Handler(), params, 36);
            // Clearing both the stored GUID and UserLocationService.userGuid removes the user
            // identity from preferences and from the location service.
            SherfUtils.setUserGuid("");
            UserLocationService.getInstance();
            UserLocationService.userGuid = null;
            // The caller sees 61 here, versus 60 from the quit dialog, and can tell the two exits
            // apart.
            setResult(61);
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_cache_item:

                // With storage mounted the folder is "/mimacx" under the external storage root;
                // otherwise it is "/mimacx" under the app's internal files directory.
                if(SDCardUtils.isSDCardMounted()) {
                    cachePath = Environment.getExternalStorageDirectory() + "/mimacx";
                }
                else {
                    cachePath = MyApp.appContext.getFilesDir().getAbsolutePath() + "/mimacx";
                }
                deleteDirectory(cachePath);
                // The toast reflects only clearWebCache, since deleteDirectory swallows its own
                // errors.
                if (clearWebCache()) {
                    Utils.ToastUtils("\u6e05\u9664\u6210\u529f\uff01");
                } else {
                    Utils.ToastUtils("\u6e05\u9664\u5931\u8d25\uff01");
                }

                break;
            case R.id.about_us_item:
                startActivity(new Intent(MyApp.appContext, AboutUsActivity.class));
                break;
            case R.id.check_update_item:

                RequestParams params = new RequestParams(URLUtils.URL_GETVERSION);
                Utils.setUrlParams(params, "SystemType", "Android");
                // Tag 51 routes the reply to the branch in versionHandler that parses VersionBean.
                NetUtils.postRequest(versionHandler, params, 51);
                break;
            case R.id.user_agreement_item:
                startActivity(new Intent(MyApp.appContext, ActivityUserAgreement.class));

                break;
            case R.id.privacy_policy_item:

            startActivity(new Intent(MyApp.appContext, ActivityPrivacyPolicy.class));

                break;
            case R.id.pledge_item:

            startActivity(new Intent(MyApp.appContext, ActivityPledgeInstruction.class));

                break;
            case R.id.recharge_agreement_item:
            startActivity(new Intent(MyApp.appContext, ActivityRechargeAgreement.class));

                break;


            case R.id.quit_button:

                // Guards against building a dialog for a finishing activity.
                if (!isFinishing()) {
                    Utils.LogUtils("\u70b9\u51fb  \u9000\u51fa");
                    quitDialog = new UsingCarDialog.Builder(this)
                            .setTitle(Constant.NOTICE_NOTICE)
                            .setContentView1(Constant.NOTICE_IS_QUIT)
                            .setPositiveButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getQuitDialog(SetActivity.this).dismiss();
                                }
                            })
                            .setNegativeButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // When logged in, this repeats the logout steps of
                                    // onActivityResult but reports result 60; when not, it only
                                    // shows a toast and closes the dialog.
                                    if (UserManager.AccountStatus.getIsAccountLogin()) {
                                        UserManager.Info.setUserNickName("ERROR");
                                        UserManager.Info.setUserPhone("ERROR");
                                        RequestParams params = new RequestParams(URLUtils.URL_CLEANREGISTID);
                                        Utils.setUrlParams(params, "mmcx", "mmcx");
                                        NetUtils.postRequest(versionHandler, params, 36);
                                        SherfUtils.setUserGuid("");
                                        UserLocationService.getInstance();
                                        UserLocationService.userGuid = null;
                                        setResult(60);
                                        getQuitDialog(SetActivity.this).dismiss();
                                        finish();
                                    } else {
                                        Utils.ToastUtils("\u8d26\u53f7\u5df2\u9000\u51fa");
                                        getQuitDialog(SetActivity.this).dismiss();
                                    }
                                }
                            }).create();
                    quitDialog.show();
                }
                break;

            case R.id.delete_account_item:

            // Request codes 2 and 3 start these child flows; their results come back through
            // onActivityResult, which acts on resultCode alone.
            startActivityForResult(new Intent(MyApp.appContext, DeleteAccountActivity.class), 2);
                break;
            case R.id.change_phone_item:

            startActivityForResult(new Intent(MyApp.appContext, ChangeUserPhoneMenuActivity.class), 3);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getActivityManager().removeActivity(this);
    }
}
