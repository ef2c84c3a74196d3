/*
 * Downloads an APK with xUtils' asynchronous HTTP get into a "mimacx" folder, then launches the
 * system installer for the saved file. The folder is on external storage when mounted, otherwise
 * in the app's files directory. The instance's context, URL and name are fixed at construction.
 * Progress goes to a DownloadProgressListener in whole megabytes, and success stores the
 * downloaded File. installApk is meant to run only after that, and cancelDownloadAPK stops the
 * request only while it has not succeeded.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.download_hzb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.utils.SDCardUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadHZBUtils {
    private Context context;
    private String downloadUrl;
    private String apkName;
    private Callback.Cancelable cancelable;  // ProgressCallback接口是CommonCallback接口的子接口，所以cancelable可引用ProgressCallback
    /**
     * Total size in bytes from the latest onLoading call, reused by onSuccess to report
     * completion.
     */
    private long apkTotalSize;
    /**
     * Whole megabytes, truncated by integer division.
     */
    private int currentProgress; //当前下载的APK大小
    /**
     * Keeps cancelDownloadAPK from cancelling a request that has already finished successfully.
     */
    private boolean isDownloadApkSuccess = false; //APK下载完成
    /**
     * Null until onSuccess; installApk builds the install URI from it.
     */
    private File apkDownloadResult;    //apk下载结果

    public DownloadHZBUtils(Context context, String downloadUrl, String apkName) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.apkName = apkName;
    }

    /**
     * 取消下载APK
     */
    public void cancelDownloadAPK() {
        // Before downloadHZBAPK has issued a request, cancelable is null and nothing is cancelled.
        if (!isDownloadApkSuccess) {
            if (cancelable != null) {
                //取消下载
                cancelable.cancel();
            }
        } else {
            Utils.LogUtils("isDownloadApkSuccess = " + isDownloadApkSuccess);

        }
    }

    /**
     * 下载apk方法
     */
    public void downloadHZBAPK(final DownloadProgressListener listener) {
        try {
            Utils.LogUtils("开始下载");
            String fileDirectory;   //文件存储的绝对路径
            // The folder depends on whether the SD card is mounted, so the saved path may differ
            // between runs.
            if (SDCardUtils.isSDCardMounted()) { //判断sd卡存在且可读写
                fileDirectory = Environment.getExternalStorageDirectory()   //文件路径：外部存储根目录
                        + "/mimacx/";
            } else {
                fileDirectory = MyApp.appContext
                        .getFilesDir().getAbsolutePath() + "/mimacx/";  //获取：/data/data/项目的包名/files
            }
            // For example, apkName "hzb" on a mounted card gives <external root>/mimacx/hzb.apk,
            // so repeated downloads target the same file.
            final String pathToFile = fileDirectory + apkName + ".apk";

            // 设置下载apk参数：下载地址，保存到哪地址
            RequestParams params = new RequestParams(downloadUrl);
            params.setSaveFilePath(pathToFile);
            //下载apk
            cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {

                @Override
                public void onStarted() {
                    Utils.LogUtils("onStarted");
                }

                @Override
                public void onWaiting() {
                    Utils.LogUtils("onWaiting");
                }

                @Override
                public void onLoading(long l, long l1, boolean b) {
                    // 正在加载的时候回调
                    apkTotalSize = l; //l-->总大小
                    // For example, 5,767,168 bytes (5.5 MB) truncates to 5. The listener then
                    // receives 4, because values above 2 are reduced by one.
                    currentProgress = (int) (l1 / 1024 / 1024);  //l1-->当前进度
                    //可以在线程中刷新UI界面，另一种方式
                    if (listener != null) {
                        listener.progressResult((int) (l / 1024 / 1024),
                                currentProgress > 2 ? currentProgress - 1 : currentProgress);
                    }
                }

                @Override
                public void onSuccess(File file) {
                    Utils.LogUtils("onSuccess");
                    isDownloadApkSuccess = true;
                    apkDownloadResult = file;
                    if (listener != null) {
                        // Both arguments equal the last known total, which signals completion; if
                        // no onLoading call arrived, both are 0.
                        listener.progressResult((int) (apkTotalSize / 1024 / 1024), (int) (apkTotalSize / 1024 / 1024));
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    //注意网络获取成功与否
                    Utils.LogUtils("下载失败，请检查网络和SD卡 " + throwable.toString());

                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    //用户取消下载
                    Utils.LogUtils("下载APK  onCancelled");

                }

                @Override
                public void onFinished() {
                    //真正加载完成
                }
            });
        } catch (Exception e) {
            Utils.LogException(e);
        }

    }

    /**
     * 安装App.apk
     */
    public void installApk() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //SDK>=24,7.0及以上系统
                //此参数authority与清单文件中的一致
                final Uri apkUri = FileProvider.getUriForFile(context,
                        "com.mimacx.my.fileProvider", apkDownloadResult);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkDownloadResult),
                        "application/vnd.android.package-archive");
            }
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. Any exception
            // while building the URI or launching is logged, not thrown.
            context.startActivity(intent);
        } catch (Exception e) {
            Utils.LogException(e);
        }

    }
}
