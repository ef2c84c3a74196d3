package app.callback2;

import android.bluetooth.BluetoothDevice;

/**
 * Device lifecycle callbacks covering readiness, errors with their code, connection,
 * disconnection, RSSI reads and adapter state changes.
 */
public interface BleDeviceCallback {
    void onDeviceReady(BluetoothDevice device);

    void onError(BluetoothDevice device, String message, int errorCode);

    void onDeviceConnected(BluetoothDevice device);

    void onDeviceDisconnected(BluetoothDevice device);

    void onRssiRead(int status);

    void onStateChanged(int state);
}
