// Stand-in for the XiaoAn (XA) BLE client's scan result (b() = device, c() = advertisement record, as app/ble2/GattManager reads it).
package com.cyvivan.sdk.ble.scanner;

import android.bluetooth.BluetoothDevice;

public final class ScanResult {
    private final BluetoothDevice device;
    private final ScanRecord record;
    public final int rssi;

    public ScanResult(BluetoothDevice device, ScanRecord record, int rssi) {
        this.device = device;
        this.record = record;
        this.rssi = rssi;
    }

    public BluetoothDevice b() {
        return device;
    }

    public ScanRecord c() {
        return record;
    }
}
