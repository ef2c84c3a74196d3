package app.ble2;

import app.ble.sdk.core.connection.ConnectionListener;

/**
 * 蓝牙状态监听接口
 */
public interface BleListener extends ConnectionListener {
}
