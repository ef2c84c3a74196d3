/*
 * Reacts only to ACTION_STATE_CHANGED broadcasts. It reads the new adapter state from the intent
 * and hands it to notifyStateChanged on the device given to the constructor; no other state is
 * kept.
 */
package com.cyvivan.sdk.ble.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.ble2.BleDevice;

import java.lang.ref.WeakReference;

/**
 * Passes adapter state changes to a BleDevice that is held weakly. Once the device is
 * collected, broadcasts are ignored.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {

    /**
     * Weak, so that registering this receiver does not keep the device object reachable.
     */
    public WeakReference<BleDevice> stateCallback;

    public BluetoothStateReceiver(BleDevice callback) {
        stateCallback = new WeakReference<BleDevice>(callback);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            if (stateCallback != null && stateCallback.get() != null) {
                Log.d("receive context : ", action);
                // A broadcast without the extra yields BluetoothAdapter.ERROR, which is forwarded
                // like any other state.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                stateCallback.get().notifyStateChanged(state);
            }
        }
    }

}
