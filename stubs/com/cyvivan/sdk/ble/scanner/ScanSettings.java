// Stand-in for the XiaoAn (XA) BLE client's scan settings (its builder b_2 as app/ble2/GattManager calls it).
package com.cyvivan.sdk.ble.scanner;

public final class ScanSettings {
    public final boolean legacy;
    public final int scanMode;
    public final boolean useHardwareBatching;

    ScanSettings(boolean legacy, int scanMode, boolean useHardwareBatching) {
        this.legacy = legacy;
        this.scanMode = scanMode;
        this.useHardwareBatching = useHardwareBatching;
    }

    /** Builder: b = legacy advertising only, c = scan mode (android ScanSettings.SCAN_MODE_*), d = hardware batching, a = build. */
    public static final class b_2 {
        private boolean legacy = true;
        private int scanMode = android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_POWER;
        private boolean useHardwareBatching = true;

        public b_2 b(boolean legacy) {
            this.legacy = legacy;
            return this;
        }

        public b_2 c(int scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        public b_2 d(boolean useHardwareBatching) {
            this.useHardwareBatching = useHardwareBatching;
            return this;
        }

        public ScanSettings a() {
            return new ScanSettings(legacy, scanMode, useHardwareBatching);
        }
    }
}
