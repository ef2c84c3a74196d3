/*
 * Shows and clears one low-priority download progress notification, wrapping the given Context. On
 * Android 8.0 and later the constructor registers the "default" channel that showProgress posts
 * into. Each progress update reposts notification id 0, and cancelNotification removes that same
 * id. The NotificationManager is fetched lazily and cached for all three uses.
 */
package com.yd.sdk.s2s.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public final class DownloadNotifier extends ContextWrapper {

    private NotificationManager notificationManager;

    public DownloadNotifier(Context base) {
        super(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//安卓8.0需要特殊处理
            NotificationChannel notificationChannel = new NotificationChannel("default", "应用更新", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("应用有新版本");
            notificationChannel.enableLights(true);
            getNotificationManager().createNotificationChannel(notificationChannel);
        }
    }

    public final void showProgress(int progress) {
        String title = "应用下载";

        String content = "正在下载:" + progress + "%";

        Intent intent = new Intent();
        PendingIntent toTop = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "default")
                .setContentTitle(title)
                .setContentText(content);

        // getIdentifier returns 0 when the host app has no drawable named ic_download, in which
        // case the small icon falls back to the application icon.
        int resId = getResources().getIdentifier("ic_download", "drawable", getPackageName());
        if (resId != 0) {
            builder.setSmallIcon(resId);
        } else {
            builder.setSmallIcon(getApplicationInfo().icon);
        }
        // The same lookup decides the large icon: a bitmap decoded from ic_download, or no large
        // icon when it is absent.
        resId = getResources().getIdentifier("ic_download", "drawable", getPackageName());
        if (resId != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), resId));
        } else {
            builder.setLargeIcon(null);
        }
        Notification notification = builder
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_LOW)
                .setProgress(100, progress, false)
                .build();
        // Posting with the fixed id 0 replaces the previous progress notification instead of
        // adding another.
        getNotificationManager().notify(0, notification);
    }

    public final void cancelNotification() {
        getNotificationManager().cancel(0);
    }

    /**
     * Fetched lazily and cached; the constructor already calls this on Android 8.0 and later to
     * create the channel.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }
}
