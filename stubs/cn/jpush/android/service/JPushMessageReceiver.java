// Stand-in for the JPush push SDK's message receiver base (cn.jpush.android.service.JPushMessageReceiver): takes
// broadcasts and does nothing with them.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
