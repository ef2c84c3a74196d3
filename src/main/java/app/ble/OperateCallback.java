/*
 * Receives a lock or unlock result code along with the device status response, or null when no
 * status was requested.
 */
package app.ble;

import app.ble.sdk.core.model.BleResponse;

public interface OperateCallback {
    void XABleOperateResult(int resultCode, BleResponse response);
}
