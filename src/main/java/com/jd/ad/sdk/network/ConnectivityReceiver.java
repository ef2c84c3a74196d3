/*
 * Keeps a ConnectivityMonitor's connection flag current: each broadcast re-checks connectivity,
 * stores the result on the monitor and tells the monitor's listener only when the value has
 * changed.
 */
package com.jd.ad.sdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

public class ConnectivityReceiver extends BroadcastReceiver {

    public final ConnectivityMonitor monitor;

    public ConnectivityReceiver(ConnectivityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(@NonNull Context context, Intent intent) {
        // Capture the old value before it is overwritten; a broadcast that leaves the state the
        // same, e.g. connected to connected, notifies nobody.
        boolean wasConnected = monitor.isConnected;
        monitor.isConnected = monitor.checkConnected(context);
        if (wasConnected != monitor.isConnected) {
            if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
                Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + monitor.isConnected);
            }
            monitor.listener.onConnectivityChanged(monitor.isConnected);
        }
    }
}
