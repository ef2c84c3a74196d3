/*
 * Screen that lists app-download ads for apps the device does not have installed. initMainData
 * builds the adapter and a TzAppManage, sets up FileDownloader for the dialog downloads, shows a
 * progress bar and requests ads. The SDK callbacks filter out installed packages, then hand the
 * list to the adapter and hide the progress bar on the UI thread. A separate callback sets the
 * per-task reward, scaled by the stored exchange rate.
 */
package com.yd.base.third.tz;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.btmsdk.sdk.tzsdklite.ad.TzAppManage;
import com.btmsdk.sdk.tzsdklite.listener.TzAdInfoListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tmsdk.module.ad.StyleAdEntity;
import com.yd.activity.R;
import com.yd.activity.activity.BaseCustomMainActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.pojo.other.TaskPoJo;
import com.yd.base.util.log.LogUtil;
import com.yd.base.widget.SlideRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TzDownloadActivity extends BaseCustomMainActivity implements ShowTabBarListener {

    private TzAppManage appManage;
    private HDTzAdapter tzAdapter;
    private TextView titleTextView;

    private void getAdList() {
        // Ads are requested for the stored virtual user id; each callback that touches views posts
        // that work through runOnUiThread.
        appManage.getLoadAppAd(HDDataStorage.getInstance().getTzVirtualUserId(), "yqlogin", new TzAdInfoListener() {
            @Override
            public void onAdLoaded(List<StyleAdEntity> arrayList) {
                if(arrayList == null) {
                    return;
                }

                List<StyleAdEntity> styleAdEntities = new ArrayList<>();
                // Keeps only ads whose package is not installed, so offers for apps already on the
                // device are never shown.
                for (StyleAdEntity item : arrayList) {
                    String pkgName = item.mPkgName;
                    boolean installApp = isInstallApp(pkgName);
                    if (!installApp) {
                        styleAdEntities.add(item);
                    }
                }

                TzDownloadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();

                        // An empty result leaves the adapter's existing data in place; on the
                        // first load that means no list and an item count of 0.
                        if (styleAdEntities.size() > 0) {
                            tzAdapter.setData(styleAdEntities);
                        }
                    }
                });
            }

            @Override
            public void onAdNoData() {
                TzDownloadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        Toast.makeText(TzDownloadActivity.this, "请重新进入", Toast.LENGTH_SHORT).show();
                    }
                });
                LogUtil.printD("onAdNoData: 没有广告返回");
            }

            @Override
            public void onTaskAccountIdError(String s) {
                TzDownloadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                    }
                });
            }

            @Override
            public void onTaskLoginKeyError(String s) {
                TzDownloadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                    }
                });
            }

            @Override
            public void onRuntimeError(String s) {
                TzDownloadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                    }
                });
            }

            @Override
            public void onTaskError(int i, String s) {
                TzDownloadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                    }
                });
            }

            @Override
            public void onTaskCoinNumber(int number) {
                TaskPoJo taskPoJo = HDDataStorage.getInstance().getTaskPoJo();
                if (taskPoJo != null) {
                    if (taskPoJo.exchangeRate != 0) {
                        // Converts SDK coins into the app's currency: 10 coins at an exchange rate
                        // of 100 gives 1000; without a TaskPoJo, or with a rate of 0, the SDK
                        // number is used as is.
                        number = number * taskPoJo.exchangeRate;
                    }
                }
                // setReward does not refresh rows, so only rows bound after this call show the new
                // amount.
                tzAdapter.setReward(number);
            }
        });
    }

    private boolean isInstallApp(String packName) {
        ApplicationInfo applicationInfo;
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages uninstalled with their data kept; an
            // unknown package throws NameNotFoundException, which counts as not installed.
            applicationInfo = getPackageManager().getApplicationInfo(packName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            applicationInfo = null;
        }
        if (applicationInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getRootCustomMainLayoutId() {
        return R.layout.hd_list;
    }

    @Override
    public void initMainData() {
        tzAdapter = new HDTzAdapter();
        SlideRecyclerView slideRecyclerView = findViewById(R.id.slide_rv);
        slideRecyclerView.setLayoutManager();
        slideRecyclerView.setAdapter(tzAdapter);

        // The same manager instance is shared with the adapter and, through it, with every
        // download dialog.
        appManage = new TzAppManage(this);
        tzAdapter.setAppManager(appManage);
        // FileDownloader must be set up before any dialog opened from this screen starts a
        // download.
        FileDownloader.setup(this);
        // Every ad-list callback except the coin-number one hides this progress bar again.
        showProgressBar(true);
        getAdList();
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftView, LinearLayout centerView, LinearLayout rightView) {
        BaseTopBarView.backImageView(this, leftView);
        titleTextView = BaseTopBarView.contentTextView(this, "下载任务", centerView);
    }

    @Override
    public ShowTabBarListener getShowTabBarListener() {
        // The activity itself serves as the tab-bar listener.
        return this;
    }
}
