package app.callback2;

import app.ble2.response.BleResponse;

/**
 * Single-method callback that is handed each BleResponse through onResult.
 */
public interface DataListener {
    void onResult(BleResponse response);
}
