/*
 * Shows a dialog for one app-download ad and runs its download, install and open cycle. Tapping
 * the action view reports the click to the backend and to TzAppManage. It then downloads the APK
 * with FileDownloader while updating a progress bar, registers a package broadcast receiver and
 * launches the system installer. When the matching package is added or replaced, the receiver
 * notifies the SDK, launches the app, dismisses the dialog and calls APPResult.hadInstall. Each
 * stage is also reported to TzAppManage, and dismiss unregisters the receiver.
 */
package com.yd.base.third.tz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.btmsdk.sdk.tzsdklite.ad.TzAppManage;
import com.btmsdk.sdk.tzsdklite.util.ToolUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tmsdk.module.ad.StyleAdEntity;
import com.yd.activity.R;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;

public class TaskSingleAdDialog extends AppCompatDialog {

    private ImageView taskIcon;
    private TextView taskTitle;
    private TextView taskSubtitle;
    private TextView taskAction;
    private ProgressBar taskProgress;
    private TextView mTvGoldNum;
    /**
     * Reward amount shown in the gold-number view as a plus sign, the amount and the stored
     * currency.
     */
    private int mCoinNumber;

    private TzAppManage appManage;
    private StyleAdEntity mStyleAdEntity;
    private APPResult mAPPResult;

    /**
     * Only stores its arguments; views are looked up and the SDK show event is sent in onCreate.
     */
    public TaskSingleAdDialog(Context context, TzAppManage appManage,
                              StyleAdEntity mStyleAdEntity, int mCoinNumber, APPResult appResult) {
        super(context, R.style.hd_single_dialog_theme);
        this.appManage = appManage;
        this.mStyleAdEntity = mStyleAdEntity;
        this.mCoinNumber = mCoinNumber;
        this.mAPPResult = appResult;

    }

    /**
     * Tells the SDK the app is active, then starts the installed app's launch activity; any
     * failure, including a package without a launch intent, is caught and printed.
     */
    private void deepOpeen(StyleAdEntity item) {

        try {
            appManage.onAdAppActive(item);
            Context context = getContext();
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(item.mPkgName);
            context.startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Target path of the finished download, set in completed.
     */
    private String apkPath;
    /**
     * Registered in listenerInstall and unregistered in dismiss; it stays null until a download
     * completes.
     */
    private BroadcastReceiver installBroadcastReceiver;

    private void downloadApk(final StyleAdEntity styleAdEntity) {
        try {

            appManage.onAdAppDownBegin(styleAdEntity);

            // The millisecond timestamp prefix stops repeated downloads of the same URL from
            // sharing a file name; the MD5 part ties the name to the URL.
            String apkName = System.currentTimeMillis() + "_" + ToolUtil.getMD5(styleAdEntity.mDownloadUrl) + ".apk";
            // Files go under the app's external cache directory, in a Download subfolder.
            String BASE_DOWNLOAD_DIR_APK = getContext().getExternalCacheDir()
                    + File.separator + Environment.DIRECTORY_DOWNLOADS
                    + File.separator;
            FileDownloader.getImpl().create(styleAdEntity.mDownloadUrl)
                    .setPath(BASE_DOWNLOAD_DIR_APK + apkName)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task,
                                               int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            // Example: 512 of 2048 bytes gives 25.0, shown as 25 percent; the cast
                            // drops any fraction.
                            double percent = soFarBytes / (double) totalBytes * 100;
                            int intPercent = (int) percent;
                            taskProgress.setProgress(intPercent);
                            taskAction.setText("已下载" + intPercent + "%");
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            apkPath = task.getTargetFilePath();
                            appManage.onAdAppDownSucess(styleAdEntity, apkPath);
                            // The receiver is registered before the installer opens, so the
                            // install broadcast is not missed.
                            listenerInstall(mStyleAdEntity);
                            installApk(getContext(), apkPath);
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            try {
                                // Any exception from the toast or from dismissing is caught, so a
                                // failed download only closes the dialog.
                                Toast.makeText(getContext(), "下载失败，请返回重试", Toast.LENGTH_SHORT).show();
                                dismiss();
                            } catch (Exception tt) {
                                tt.printStackTrace();
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }
                    }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void installApk(Context context, String path) {
        context.startActivity(getApkInStallIntent(context, new File(path)));
    }

    private void listenerInstall(final StyleAdEntity item) {
        try {
            // 注册广播接收安装和替换动作
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: URI, so without this scheme the filter would
            // match none of them; getSchemeSpecificPart below then yields the package name.
            filter.addDataScheme("package");
            installBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        Uri data = intent.getData();
                        String pkg = data == null ? null : data.getSchemeSpecificPart();
                        // Broadcasts for any other package are ignored, so unrelated installs
                        // during the wait do nothing.
                        if (item == null || pkg == null || !pkg.equals(item.mPkgName)) {
                            return;
                        }
                        //回调给广告系统
                        appManage.onAdAppInstall(item);
                        //直接打开
                        deepOpeen(item);
                        // Dismissing also unregisters this receiver before the adapter is told of
                        // the install.
                        dismiss();
                        if (mAPPResult != null) {
                            mAPPResult.hadInstall(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            getContext().registerReceiver(installBroadcastReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processDownAppClick() {

        HDHttpDataStorage.getInstance().requestReportDownload(String.valueOf(mStyleAdEntity.mStyleId), mStyleAdEntity.mPkgName, null);

        //回调给广告系统
        appManage.onAdAppClick(mStyleAdEntity);
        // Disabling the action view stops a second tap from starting another download.
        taskAction.setEnabled(false);
        taskAction.setText("正在下载");
        downloadApk(mStyleAdEntity);
    }

    @Override
    public void dismiss() {
        // The receiver field keeps its value after unregistering, so a second dismiss unregisters
        // again; Android throws on that, and the catch absorbs it.
        super.dismiss();
        try {
            if (installBroadcastReceiver != null) {
                getContext().unregisterReceiver(installBroadcastReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private Uri getApkUri(File file) {
        try {
            // Sets mode 644 so the installer, a separate app, can read the file through its file
            // URI; the process is not awaited, and an IOException is ignored.
            String[] command = {"chmod", "644", file.toString()};
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start();
        } catch (IOException e) {
            //ignore
        }
        return Uri.fromFile(file);
    }

    public Intent getApkInStallIntent(Context context, File file) {
        Intent intentInstall = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start from the dialog's context, which need not be an Activity.
        intentInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Above API 23 a FileProvider content URI with a read grant is used, because Android 7
        // rejects file URIs passed to other apps; the authority must match a provider declared as
        // the package name plus .hd_update.provider.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".hd_update.provider", file);
            intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentInstall.setDataAndType(contentUri,
                    "application/vnd.android.package-archive");
        } else {
            Uri apkUri = getApkUri(file);
            intentInstall.setDataAndType(apkUri,
                    "application/vnd.android.package-archive");
        }
        return intentInstall;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_dialog_singletmad);
        taskIcon = findViewById(R.id.tm_task_icon);
        taskTitle = findViewById(R.id.tm_task_title);
        taskSubtitle = findViewById(R.id.tm_task_subtitle);
        mTvGoldNum = findViewById(R.id.tv_gold_num);
        taskAction = findViewById(R.id.tm_task_action);
        taskProgress = findViewById(R.id.tm_task_pb);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        // Width is 90 percent of the screen: on a display 1080 pixels wide that is 972 pixels.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);//宽高可设置具体大小
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        Glide.with(getContext()).load(mStyleAdEntity.mIconUrl).into(taskIcon);
        taskTitle.setText(mStyleAdEntity.mMainTitle);
        taskSubtitle.setText(mStyleAdEntity.mSubTitle);
        mTvGoldNum.setText("+" + mCoinNumber + HDDataStorage.getInstance().getCurrency());
        // Reports the impression as soon as the dialog's content is built.
        appManage.onAdAppShow(mStyleAdEntity);
        taskAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                processDownAppClick();
            }
        });
    }


    /**
     * Callback the adapter supplies; it is called with the ad entity once its package is
     * installed, after the dialog has been dismissed.
     */
    public interface APPResult {
        void hadInstall(StyleAdEntity item);
    }
}
