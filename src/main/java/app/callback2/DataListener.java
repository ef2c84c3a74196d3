/*
 * Single-method listener that is handed a BleResponse through onResult.
 */
package app.callback2;

import app.ble.sdk.core.model.BleResponse;

public interface DataListener {
    void onResult(BleResponse response);
}
