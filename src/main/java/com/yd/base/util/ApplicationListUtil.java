/*
 * Returns the installed applications that have a launcher activity. It first collects the package
 * names of every activity answering ACTION_MAIN with CATEGORY_LAUNCHER into a set, then keeps each
 * installed application whose package is in that set. The result follows the order of the
 * installed-applications list.
 */
package com.yd.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>应用列表工具 </p>
 * <p>Description: 应用列表工具</p>
 */
public class ApplicationListUtil {

    public static List<ApplicationInfo> queryFilterAppInfo(Context context) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        // 查询所有已经安装的应用程序
        List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        List<ApplicationInfo> applicationInfoList = new ArrayList<ApplicationInfo>();
        // 该Intent用于过滤查询
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> appList = context.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
        // A set gives constant-time lookups, and packages with several launcher activities
        // collapse to one entry.
        Set<String> launchApplicationPackages = new HashSet<>();
        for (ResolveInfo info : appList) {
            launchApplicationPackages.add(info.activityInfo.packageName);
        }
        // Iterating the installed list, not the launcher list, means each application is added at
        // most once.
        for (ApplicationInfo app : apps) {
            {
                if (launchApplicationPackages.contains(app.packageName)) {
                    applicationInfoList.add(app);
                }
            }
        }
        return applicationInfoList;
    }
}
