// Stand-in for the XiaoAn (XA) BLE client's scanner (as app/ble2/GattManager calls it), on android.bluetooth.le.
package app.ble.sdk.core.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;

import com.cyvivan.sdk.ble.scanner.ScanFilter;
import com.cyvivan.sdk.ble.scanner.ScanRecord;
import com.cyvivan.sdk.ble.scanner.ScanResult;
import com.cyvivan.sdk.ble.scanner.ScanSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScanManager {
    private static ScanManager instance;
    private final Map<ScanCallback, android.bluetooth.le.ScanCallback> running = new HashMap<>();

    public static synchronized ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    private static BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    private static ScanResult convert(android.bluetooth.le.ScanResult result) {
        android.bluetooth.le.ScanRecord record = result.getScanRecord();
        return new ScanResult(result.getDevice(), record == null ? null : new ScanRecord(record.getBytes()), result.getRssi());
    }

    public synchronized void startScan(List<ScanFilter> filters, ScanSettings settings, final ScanCallback callback) {
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            callback.onScanFailed(android.bluetooth.le.ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }
        stopScan(callback);
        List<android.bluetooth.le.ScanFilter> platformFilters = new ArrayList<>();
        if (filters != null) {
            for (ScanFilter filter : filters) {
                android.bluetooth.le.ScanFilter.Builder builder = new android.bluetooth.le.ScanFilter.Builder();
                if (filter.serviceUuid != null) {
                    builder.setServiceUuid(filter.serviceUuid);
                }
                platformFilters.add(builder.build());
            }
        }
        android.bluetooth.le.ScanSettings.Builder settingsBuilder = new android.bluetooth.le.ScanSettings.Builder();
        if (settings != null) {
            settingsBuilder.setScanMode(settings.scanMode);
        }
        android.bluetooth.le.ScanCallback platformCallback = new android.bluetooth.le.ScanCallback() {
            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                callback.onDeviceScanned(callbackType, convert(result));
            }

            @Override
            public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
                List<ScanResult> converted = new ArrayList<>();
                for (android.bluetooth.le.ScanResult result : results) {
                    converted.add(convert(result));
                }
                callback.onBatchScanResults(converted);
            }

            @Override
            public void onScanFailed(int errorCode) {
                callback.onScanFailed(errorCode);
            }
        };
        running.put(callback, platformCallback);
        scanner.startScan(platformFilters, settingsBuilder.build(), platformCallback);
    }

    public synchronized void stopScan(ScanCallback callback) {
        android.bluetooth.le.ScanCallback platformCallback = running.remove(callback);
        BluetoothLeScanner scanner = scanner();
        if (platformCallback != null && scanner != null) {
            scanner.stopScan(platformCallback);
        }
    }
}
