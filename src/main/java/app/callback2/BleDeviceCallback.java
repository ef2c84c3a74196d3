package app.callback2;

import android.bluetooth.BluetoothDevice;

/**
 * Device lifecycle callbacks covering discovery, advertisement data with RSSI, connection,
 * disconnection, failure and state changes.
 */
public interface BleDeviceCallback {
    void onDeviceFound(BluetoothDevice device);

    void onDeviceAdvertisement(BluetoothDevice device, String data_16word_adv, int rssi);

    void onDeviceConnected(BluetoothDevice device);

    void onDeviceDisconnected(BluetoothDevice device);

    void onConnectFailed(int error);

    void onStateChanged(int enable);
}
