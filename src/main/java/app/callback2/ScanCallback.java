/*
 * Single-method listener through which the scanner delivers a ScanResult.
 */
package app.callback2;

import com.cyvivan.sdk.ble.scanner.ScanResult;

public interface ScanCallback {
    void onScanResult(ScanResult scanResult);
}
