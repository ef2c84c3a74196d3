/*
 * Shows the apps from a server-provided list that are also installed on the device. initData sets
 * up the RecyclerView and calls requestDeepLink, whose result goes to loadData. On a background
 * thread, loadData matches each server entry by package name against the map built by
 * getLocalAppInfoPoJos. It copies the local label and icon into each matched entry, then adds the
 * entries to appAdapter on the UI thread.
 */
package com.yd.activity.activity;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.yd.activity.R;
import com.yd.activity.adapter.AppAdapter;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.app.AppPoJo;
import com.yd.base.util.ApplicationListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//-------------------
//手机已安装应用列表
//-------------------
public class ApplicationActivity extends BaseCustomActivity implements ShowTabBarListener, Runnable {

    /**
     * Created in initData before the request starts, so it exists when results arrive.
     */
    private AppAdapter appAdapter;

    /**
     * Entries whose package is not installed are dropped, and the rest keep the server's order.
     * With server packages a, b, c and only a and c installed, the list shows a then c. The
     * matching runs on a new thread so package queries and icon loads stay off the main thread.
     * The adapter is only touched inside runOnUiThread.
     */
    private void loadData(final List<AppPoJo> appPoJos) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Map<String, AppPoJo> appPoJoMap = getLocalAppInfoPoJos();
                final List<AppPoJo> matched = new ArrayList<>();
                for (final AppPoJo appPoJo : appPoJos) {
                    AppPoJo localAppPoJo = appPoJoMap.get(appPoJo.getPackageName());
                    if (localAppPoJo == null) continue;
                    String name = localAppPoJo.getName();
                    Drawable icon = localAppPoJo.getIcon();
                    appPoJo.setName(name);
                    appPoJo.setIcon(icon);

                    matched.add(appPoJo);
                }


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (AppPoJo item : matched) {
                            appAdapter.addItem(item);
                        }
                        appAdapter.notifyDataSetChanged();
                        hideProgressBar();
                    }
                });
            }
        };
        new Thread(runnable).start();
    }

    private void requestDeepLink() {
        // The progress bar stays up until loadData's UI-thread step or the error callback hides
        // it.
        showProgressBar();
        new HDHttpDataStorage().requestDeepLink(new HDHttpDataStorage.OnHttpDataListener<List<AppPoJo>>() {
            @Override
            public void resort(List<AppPoJo> appPoJos) {
                loadData(appPoJos);
            }

            @Override
            public void error(Exception e) {
                hideProgressBar();
            }
        });
    }

    @Override
    public void run() {

    }

    /**
     * Builds a map keyed by package name from the filtered list that ApplicationListUtil returns;
     * a repeated package name keeps the last entry. Label and icon are loaded up front for every
     * listed app.
     */
    public Map<String, AppPoJo> getLocalAppInfoPoJos() {
        Map<String, AppPoJo> map = new HashMap<>();
        List<ApplicationInfo> applicationInfoList = ApplicationListUtil.queryFilterAppInfo(ApplicationActivity.this);
        for (ApplicationInfo applicationInfo : applicationInfoList) {
            String appName = applicationInfo.loadLabel(getPackageManager()).toString();
            String packageName = applicationInfo.packageName;
            Drawable icon = applicationInfo.loadIcon(getPackageManager());
            AppPoJo appPoJo = new AppPoJo(appName, packageName, icon);
            map.put(packageName, appPoJo);
        }
        return map;
    }

    @Override
    public int getRootCustomLayoutId() {
        return R.layout.hd_activity_application;
    }

    @Override
    public void initData() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setAdapter(appAdapter = new AppAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(ApplicationActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        requestDeepLink();
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLayout, LinearLayout titleLayout, LinearLayout rightLayout) {
        BaseTopBarView.backImageView(ApplicationActivity.this, leftLayout);
        BaseTopBarView.contentTextView(ApplicationActivity.this, "打开应用任务", titleLayout);
    }

    @Override
    public ShowTabBarListener getShowTabBarListener() {
        return ApplicationActivity.this;
    }
}
