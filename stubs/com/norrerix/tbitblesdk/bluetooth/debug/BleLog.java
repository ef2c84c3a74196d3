// Stand-in for the tbit BLE lock SDK (com.norrerix.tbitblesdk): SDK log, passed to the TbitDebugListener set on TbitBle.
package com.norrerix.tbitblesdk.bluetooth.debug;

import android.util.Log;

import com.norrerix.tbitblesdk.Bike.TbitDebugListener;

public final class BleLog {
    private static TbitDebugListener listener;

    private BleLog() {
    }

    public static void setListener(TbitDebugListener debugListener) {
        listener = debugListener;
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
        TbitDebugListener l = listener;
        if (l != null) {
            l.onLogStrReceived(tag + ": " + message);
        }
    }
}
