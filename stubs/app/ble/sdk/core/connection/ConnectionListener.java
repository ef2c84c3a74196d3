// Stand-in for the XiaoAn (XA) BLE client's connection listener; members as app/ble2/BleDevice implements them.
package app.ble.sdk.core.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

public interface ConnectionListener {
    void onDeviceConnecting(BluetoothDevice device);

    void onGattConnected(BluetoothGatt gatt, BluetoothDevice device);

    void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound);

    void onDeviceReady(BluetoothDevice device);

    void onDeviceNotSupported(BluetoothDevice device);

    boolean shouldEnableNotifications(BluetoothDevice device);

    void onValueReceived(BluetoothDevice device, int value);

    void onRssiRead(BluetoothGatt gatt, int status, int rssi);

    void onBondingRequired(BluetoothDevice device);

    void onBonded(BluetoothDevice device);

    void onDeviceDisconnecting(BluetoothDevice device);

    void onLinkLoss(BluetoothDevice device);

    void onGattDisconnected(BluetoothGatt gatt, BluetoothDevice device);

    void onError(BluetoothDevice device, String message, int errorCode);
}
