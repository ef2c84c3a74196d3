package com.cyvivan.sdk.ble.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import lib.bluetooth.core.BleConnector;

import java.lang.ref.WeakReference;

/**
 * Passes adapter state changes to a BleConnector that is held weakly. Once the connector is
 * collected, broadcasts are ignored.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {

    public WeakReference<BleConnector> stateCallback;

    public BluetoothStateReceiver(BleConnector callback) {
        stateCallback = new WeakReference<BleConnector>(callback);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            if (stateCallback != null && stateCallback.get() != null) {
                Log.d("receive context : ", action);
                // If the extra is missing, BluetoothAdapter.ERROR is passed on.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                stateCallback.get().onBluetoothStateChanged(state);
            }
        }
    }

}
