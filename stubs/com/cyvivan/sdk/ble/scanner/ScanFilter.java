// Stand-in for the XiaoAn (XA) BLE client's scan filter (its builder b_2 as app/ble2/GattManager calls it).
package com.cyvivan.sdk.ble.scanner;

import android.os.ParcelUuid;

public final class ScanFilter {
    public final ParcelUuid serviceUuid;

    ScanFilter(ParcelUuid serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    /** Builder: h = service UUID the advertisement must carry, a = build. */
    public static final class b_2 {
        private ParcelUuid serviceUuid;

        public b_2 h(ParcelUuid serviceUuid) {
            this.serviceUuid = serviceUuid;
            return this;
        }

        public ScanFilter a() {
            return new ScanFilter(serviceUuid);
        }
    }
}
