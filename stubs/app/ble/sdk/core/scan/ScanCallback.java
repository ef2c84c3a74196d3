// Stand-in for the XiaoAn (XA) BLE client's scan callback (overridden in app/ble2/GattManager).
package app.ble.sdk.core.scan;

import com.cyvivan.sdk.ble.scanner.ScanResult;

import java.util.List;

public abstract class ScanCallback {
    public void onDeviceScanned(int callbackType, ScanResult result) {
    }

    public void onBatchScanResults(List<ScanResult> results) {
        for (ScanResult result : results) {
            onDeviceScanned(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    public void onScanFailed(int errorCode) {
    }
}
