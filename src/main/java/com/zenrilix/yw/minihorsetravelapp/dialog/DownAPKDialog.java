/*
 * Downloads an APK from a given URL while showing its progress, then opens the system installer on
 * the saved file. onCreate inflates the layout and binds the views in initView before it starts
 * downloadAPK, so the views are bound before any progress callback can run. The xUtils HTTP client
 * runs the GET and saves to a path under external storage or under app files. The callbacks
 * dismiss the dialog on success or error. A successful download also marks the app-update order
 * finished through PwOrderManager before launching the installer.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pwordermanager.PwOrderManager;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pwordermanager.PwOrderKey;
import com.zenrilix.yw.minihorsetravelapp.utils.SDCardUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
* 功能描述：下载安装包的Dialog
**/
public class DownAPKDialog extends Dialog {
    /**
     * Self reference so the anonymous download callback can dismiss this dialog.
     */
    private DownAPKDialog downAPKDialog ;
    private ProgressBar pb_download_apk;
    private TextView tv_download_apk_total;
    private TextView tv_download_apk_progress;
    private TextView tv_download_apk_title;
    private Context context;
    private String downloadUrl;
    /**
     * File name without extension; downloadAPK appends ".apk" to it.
     */
    private String apkName;
    public DownAPKDialog(Context context,String downloadUrl,String apkName) {
        super(context);
        downAPKDialog =this;
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.apkName = apkName;
    }

    private void downloadAPK() {
        try {
            Utils.LogUtils("开始下载");
            Utils.ToastUtils( "准备开始下载");
            String filePath;
            // Saves under /mimacx/ on external storage when mounted, else under the app's internal
            // files directory; e.g. apkName "app" gives .../mimacx/app.apk.
            if (SDCardUtils.isSDCardMounted()){
                 filePath = Environment.getExternalStorageDirectory() + "/mimacx/"+apkName+".apk";
            }else {
                 filePath = MyApp.appContext.getFilesDir().getAbsolutePath() + "/mimacx/"+apkName+".apk";
            }
            RequestParams params = new RequestParams(downloadUrl);
            params.setSaveFilePath(filePath);
            x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    Utils.LogUtils("onSuccess");
                    downAPKDialog.dismiss();
                    // The update order is marked finished before the installer starts, whether or
                    // not the user goes on to install.
                    PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_APP_UPDATE,true);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is needed for startActivity when the context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    //判断是否是AndroidN以及更高的版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The authority string has to match a FileProvider declared for the app,
                        // or getUriForFile throws.
                        Uri contentUri = FileProvider.getUriForFile(context, "com.mimacx.my.fileProvider", result);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                    } else {
                        intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
                    }
                    context.startActivity(intent);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Utils.LogUtils("下载失败，请检查网络和SD卡 "+ex.toString());
                    downAPKDialog.dismiss();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onWaiting() {
                    Utils.LogUtils("onWaiting");
                }

                @Override
                public void onStarted() {
                    Utils.LogUtils("onStarted");
                }

                @Override
                public void onLoading(final long total, final long current, boolean isDownloading) {
                    Utils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_download_apk_title.setText("努力下载中...");
                            // Sizes are shown in whole megabytes by integer division; e.g. total
                            // 15,728,640 bytes gives 15, and anything under 1,048,576 bytes shows
                            // 0.
                            tv_download_apk_total.setText((int) (total / 1024 / 1024) + "");
                            tv_download_apk_progress.setText((int) (current / 1024 / 1024) + "");
                        }
                    });
                    pb_download_apk.setMax((int) (total / 1024 / 1024));
                    pb_download_apk.setProgress((int) (current / 1024 / 1024));
                }
            });
        }catch (Exception e){
            downAPKDialog.dismiss();
            Utils.LogException(e);
        }

    }
    private void initView() {
        tv_download_apk_title = (TextView) findViewById(R.id.tv_download_apk_title);
        tv_download_apk_progress = (TextView) findViewById(R.id.tv_download_apk_progress);
        tv_download_apk_total = (TextView) findViewById(R.id.tv_download_apk_total);
        pb_download_apk = (ProgressBar) findViewById(R.id.pb_download_apk);

        // Stretches the dialog window to full width and fits its height to its content.
        try {
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }catch (Exception e){
            Utils.LogException(e);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_download_apk);
        //点击外部是否可以取消Dialog  true可取消 false不可取消
        setCanceledOnTouchOutside(false);
        initView();
        downloadAPK();
    }
}
