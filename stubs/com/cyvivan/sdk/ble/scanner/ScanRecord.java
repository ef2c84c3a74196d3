// Stand-in for the XiaoAn (XA) BLE client's advertisement record (d() = raw bytes, as app/ble2/GattManager reads it).
package com.cyvivan.sdk.ble.scanner;

public final class ScanRecord {
    private final byte[] bytes;

    public ScanRecord(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] d() {
        return bytes;
    }
}
