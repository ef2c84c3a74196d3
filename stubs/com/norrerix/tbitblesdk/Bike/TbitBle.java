// Stand-in for the tbit BLE lock SDK (com.norrerix.tbitblesdk): its entry point, as the app calls it. It drives simple
// locks (standin.tbit.TbitLock): connect succeeds for a lock's own machine id and key, command (3, 1, {0}) unlocks and
// (3, 1, {1}) locks, and the state carries the lock's location, battery, mileage and lock state. Results come on
// the main thread, like the SDK's.
package com.norrerix.tbitblesdk.Bike;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.Bike.model.ManufacturerAd;
import com.norrerix.tbitblesdk.Bike.services.command.callback.SimpleCommonCallback;
import com.norrerix.tbitblesdk.Bike.services.command.callback.StateCallback;
import com.norrerix.tbitblesdk.Bike.services.config.BikeConfig;
import com.norrerix.tbitblesdk.bluetooth.debug.BleLog;
import com.norrerix.tbitblesdk.bluetooth.util.ByteUtil;
import com.norrerix.tbitblesdk.protocol.ProtocolAdapter;
import com.norrerix.tbitblesdk.protocol.callback.ResultCallback;

import standin.tbit.TbitLock;

public final class TbitBle {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_SCANNING = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    public static final int RESULT_OK = 0;
    public static final int RESULT_NOT_INITIALIZED = -1;
    public static final int RESULT_BAD_PARAMETER = -2;
    public static final int RESULT_NOT_CONNECTED = -3;
    public static final int RESULT_NOT_SUPPORTED = -4;
    /** No lock of that machine id answers. */
    public static final int RESULT_NOT_FOUND = -5;
    /** The lock refuses the key. */
    public static final int RESULT_KEY_REFUSED = -6;

    private static Context context;
    private static ProtocolAdapter adapter;
    private static BikeConfig config;
    private static int connectionState = STATE_DISCONNECTED;
    private static BikeState state;
    /** The lock of the last connection. */
    private static TbitLock lock;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TbitBle() {
    }

    public static void initialize(Context ctx, ProtocolAdapter protocolAdapter) {
        context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        adapter = protocolAdapter;
        BleLog.log("TbitBle", "initialize");
    }

    public static boolean hasInitialized() {
        return adapter != null;
    }

    public static void setDebugListener(TbitDebugListener listener) {
        BleLog.setListener(listener);
    }

    public static int getBleConnectionState() {
        return connectionState;
    }

    public static BikeConfig getConfig() {
        return config;
    }

    public static BikeState getState() {
        return state;
    }

    /**
     * In this stub no Bluetooth scan or link takes place: the machine id is looked up among the
     * locally created locks and the key is compared with that lock's key, whereas the real SDK
     * scans for the device and connects to it over Bluetooth.
     */
    public static void connect(final String machineId, final String key, final ResultCallback resultCallback, final StateCallback stateCallback) {
        BleLog.log("TbitBle", "connect " + machineId);
        connectionState = STATE_CONNECTING;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                TbitLock found = TbitLock.find(machineId);
                int code = RESULT_OK;
                if (!hasInitialized()) {
                    code = RESULT_NOT_INITIALIZED;
                } else if (TextUtils.isEmpty(machineId) || TextUtils.isEmpty(key)) {
                    code = RESULT_BAD_PARAMETER;
                } else if (found == null) {
                    code = RESULT_NOT_FOUND;
                } else if (!key.equals(found.key)) {
                    code = RESULT_KEY_REFUSED;
                }
                if (code != RESULT_OK) {
                    connectionState = STATE_DISCONNECTED;
                    resultCallback.onResult(code);
                    return;
                }
                lock = found;
                config = adapter.getConfigDispatcher().dispatch(new ManufacturerAd(lock.hardwareVersion, lock.softwareVersion));
                connectionState = STATE_CONNECTED;
                BleLog.log("TbitBle", "connected");
                resultCallback.onResult(RESULT_OK);
                stateCallback.onStateUpdated(readState());
            }
        });
    }

    public static void update(final ResultCallback resultCallback, final StateCallback stateCallback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (connectionState != STATE_CONNECTED) {
                    resultCallback.onResult(RESULT_NOT_CONNECTED);
                    return;
                }
                resultCallback.onResult(RESULT_OK);
                stateCallback.onStateUpdated(readState());
            }
        });
    }

    /** Command 3/1 switches the lock: value 0 unlocks, 1 locks. Other commands are not supported. */
    public static void commonCommand(final byte command, final byte key, final Byte[] value, final SimpleCommonCallback callback) {
        BleLog.log("TbitBle", "command " + command + "/" + key);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                int code;
                if (connectionState != STATE_CONNECTED) {
                    code = RESULT_NOT_CONNECTED;
                } else if (command == 3 && key == 1 && value != null && value.length == 1 && value[0] != null
                        && (value[0] == 0 || value[0] == 1)) {
                    lock.locked = value[0] == 1;
                    readState();
                    code = RESULT_OK;
                } else {
                    code = RESULT_NOT_SUPPORTED;
                }
                callback.onCommandResult(code);
            }
        });
    }

    public static void cancelAllCommand() {
        MAIN.removeCallbacksAndMessages(null);
    }

    public static void stopScan() {
        // Nothing in this stub ever sets the scanning state, so here this call never changes
        // anything, whereas the real SDK stops its running Bluetooth scan.
        if (connectionState == STATE_SCANNING) {
            connectionState = STATE_DISCONNECTED;
        }
    }

    public static void disConnect() {
        // This stub only resets the flag and keeps the last lock, config and state, unlike the
        // real SDK, which closes its Bluetooth connection.
        connectionState = STATE_DISCONNECTED;
    }

    private static BikeState readState() {
        BikeState fresh = new BikeState();
        config.getResolver().resolveAll(fresh, ByteUtil.byteArrayToBoxed(lock.statePacket()));
        state = fresh;
        return fresh;
    }
}
