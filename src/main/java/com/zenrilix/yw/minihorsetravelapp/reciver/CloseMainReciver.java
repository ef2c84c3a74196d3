/*
 * Broadcast receiver that only writes a log line through Utils.LogUtils whenever it receives an
 * intent.
 */
package com.zenrilix.yw.minihorsetravelapp.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

public class CloseMainReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.LogUtils("main finish !");
    }
}
