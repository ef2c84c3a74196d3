/*
 * Wraps one BLE peripheral for the app. Builder.build creates the device, then a GattManager bound
 * to it, a CommandFrame encoder made from the token and an adapter-state receiver, in that order.
 * requestStatus, setNotification and sendInitCommands build packets with the encoder and pass them
 * to GattManager.sendCommand, and results come back through DataListener. The anonymous
 * BleListener in callback receives connection events from GattManager and forwards them to the
 * BleDeviceCallback. A private HandlerThread both polls RSSI and spaces out the timed init
 * commands, so clearing its handler on disconnect, or on connect while polling is on, also drops
 * init commands still waiting to run.
 */
package app.ble2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.v4.util.SparseArrayCompat;
import android.util.Log;

import com.cyvivan.sdk.ble.ble.BluetoothStateReceiver;

import app.callback2.BleDeviceCallback;
import app.callback2.DataListener;
import app.callback2.ScanCallback;
import app.ble.sdk.core.model.BleResponse;
import app.protocol.CommandFrame;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BleDevice {
    // 蓝牙开关状态文本
    public static SparseArrayCompat<String> STATUS_MESSAGES = new SparseArrayCompat<>();

    static {
        // Keyed by the adapter state int, so a state value looks up its display text directly; get
        // returns null for any state not listed here.
        STATUS_MESSAGES.append(BluetoothAdapter.STATE_OFF, "适配器已关闭");
        STATUS_MESSAGES.append(BluetoothAdapter.STATE_TURNING_ON, "适配器打开中");
        STATUS_MESSAGES.append(BluetoothAdapter.STATE_ON, "适配器已打开");
        STATUS_MESSAGES.append(BluetoothAdapter.STATE_TURNING_OFF, "适配器关闭中");
        STATUS_MESSAGES.append(14, "LE模式开启中");
        STATUS_MESSAGES.append(15, "LE模式");
        STATUS_MESSAGES.append(16, "LE模式关闭中");
    }

    /**
     * The 23-byte default ATT MTU. onDeviceReady only negotiates when the configured mtu is at
     * least this, so a smaller value skips negotiation.
     */
    static final int DEFAULT_MTU = 23;

    /**
     * Default token for Builder.defaultKey; build hands whichever token is set to the CommandFrame
     * constructor.
     */
    public static final byte[] DEFAULT_KEY = {0, 0, 0, 0};

    /**
     * Builder defaults for the GATT service and its write and notify characteristics; GattCallback
     * looks them up through the owner's serviceUuid, writeCharUuid and notifyCharUuid fields.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb7");
    public static final UUID WRITE_CHAR_UUID = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cba");
    public static final UUID NOTIFY_CHAR_UUID = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb8");

    /**
     * Set by Builder.build right after construction. Until then requestMtu returns false, and the
     * scan, disconnect and command wrappers need it to be set.
     */
    public GattManager gattManager;

    /**
     * Milliseconds between RSSI reads; 0 or less turns polling off in both onGattConnected and
     * onRssiRead.
     */
    public int rssiInterval = 0;               // RSSI 轮询间隔
    /**
     * Key handed to CommandFrame in Builder.build; reassigning this field later leaves the
     * already-built encoder with the array it was given.
     */
    public byte[] token;
    /**
     * GattManager.startScan turns it into the service UUID of its scan filter.
     */
    public Long scanServiceId;
    public UUID writeCharUuid;
    public UUID notifyCharUuid;
    public UUID serviceUuid;
    /**
     * Every forward checks this for null, so a device without a listener still connects and polls.
     */
    public BleDeviceCallback listener = null;  // 设备状态监听
    /**
     * Scan results from GattManager are forwarded here.
     */
    public ScanCallback scanListener = null;
    /**
     * MTU requested in onDeviceReady; Builder passes 23 unless setMtu changed it.
     */
    public int mtu = DEFAULT_MTU;
    /**
     * Filled from Builder.logEnabled; GattManager logs commands and responses only while it is
     * true.
     */
    public boolean logEnabled = true;
    /**
     * Created in Builder.build from token. CommandTask, requestStatus and setNotification all
     * build packets with it, so they need build to have finished.
     */
    public CommandFrame encoder;
    /**
     * Created on the first registerStateReceiver call and reused on later calls.
     */
    public BluetoothStateReceiver stateReceiver;
    /**
     * Assigned on the ble_rssi thread once its looper is ready, so it can still be null just after
     * the constructor returns; every user checks for null and skips its work.
     */
    public Handler handler;
    /**
     * Token for RSSI posts, so removeCallbacksAndMessages(rssiToken) drops only the pending read
     * and leaves queued CommandTasks alone.
     */
    private final Object rssiToken = new Object();

    /**
     * 所有蓝牙操作通过该回调结果
     */
    public BleListener callback = new BleListener() {
        @Override
        public void onDeviceReady(BluetoothDevice device) {
            // MTU 不小于默认值时请求协商 MTU
            if (mtu >= DEFAULT_MTU) {
                // Example: setMtu(185) leads to requestMtu(185) here. The returned boolean is
                // ignored, and with no gattManager nothing is sent.
                requestMtu(mtu);
            }
            if (null != listener) {
                listener.onDeviceReady(device);
            }
        }

        @Override
        public void onError(BluetoothDevice device, String message, int errorCode) {
            if (null != listener) {
                listener.onError(device, message, errorCode);
            }
        }

        @Override
        public void onRssiRead(BluetoothGatt gatt, int status, int rssi) {
            if (null != listener) {
                // Only the status reaches listener; the rssi value itself is not passed on.
                listener.onRssiRead(status);
            }

            // 按间隔再次读取 RSSI
            if (null != handler && rssiInterval > 0) {
                // Removing the pending RSSI read leaves a single one, so each result schedules
                // exactly one next read.
                handler.removeCallbacksAndMessages(rssiToken);
                // Example: with rssiInterval 2000 the next readRemoteRssi runs 2 s after this
                // result, so reads continue as long as results keep arriving and rssiInterval
                // stays positive.
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        gatt.readRemoteRssi();
                    }
                }, rssiToken, SystemClock.uptimeMillis() + rssiInterval);
            }
        }

        @Override
        public void onValueReceived(BluetoothDevice device, int value) {
            // Ignored
        }

        @Override
        public boolean shouldEnableNotifications(BluetoothDevice device) {
            return false;
        }

        @Override
        public void onGattConnected(BluetoothGatt gatt, BluetoothDevice device) {
            if (rssiInterval > 0 && null != gatt) {
                // 连接成功开始轮询 RSSI
                if (null != handler) {
                    // The null token removes every message on handler, including CommandTasks and
                    // the summary posted by sendInitCommands, not just RSSI reads.
                    handler.removeCallbacksAndMessages(null);
                }
                // This first read starts the chain that onRssiRead keeps rescheduling.
                gatt.readRemoteRssi();
            }

            if (null != listener) {
                listener.onDeviceConnected(device);
            }
        }

        @Override
        public void onGattDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
            if (null != listener) {
                listener.onDeviceDisconnected(device);
            }

            // As on connect, the null token also cancels pending init commands and their summary,
            // so a sendInitCommands callback still in flight does not fire.
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);  // 断开连接停止 RSSI 轮询
            }
        }

        @Override
        public void onDeviceDisconnecting(BluetoothDevice device) {
            // Ignored
        }

        @Override
        public void onLinkLoss(BluetoothDevice device) {
            // Ignored
        }

        @Override
        public void onDeviceConnecting(BluetoothDevice device) {
            // Ignored
        }

        @Override
        public void onBondingRequired(BluetoothDevice device) {
            // Ignored
        }

        @Override
        public void onBonded(BluetoothDevice device) {
            // Ignored
        }

        @Override
        public void onServicesDiscovered(BluetoothDevice device, boolean enabled) {
            // Ignored
        }

        @Override
        public void onDeviceNotSupported(BluetoothDevice device) {
            // Ignored
        }
    };

    /**
     * Only copies the settings and starts the ble_rssi HandlerThread; gattManager and encoder stay
     * null until Builder.build fills them, and context is not stored.
     */
    public BleDevice(Context context, int rssiInterval, byte[] key, long scanServiceId, UUID service, UUID write, UUID notify, BleDeviceCallback listener, ScanCallback scanListener, int mtu, boolean logEnabled) {
        this.rssiInterval = rssiInterval;
        token = key;
        this.scanServiceId = scanServiceId;
        serviceUuid = service;
        writeCharUuid = write;
        notifyCharUuid = notify;

        this.listener = listener;
        this.scanListener = scanListener;
        this.logEnabled = logEnabled;
        this.mtu = mtu;

        HandlerThread handlerThread = new HandlerThread("ble_rssi") {
            @Override
            public void onLooperPrepared() {
                handler = new Handler(getLooper());
            }
        };
        handlerThread.start();
    }

    /**
     * 依次发送四条查询指令，汇总各指令返回的数据后回调
     */
    public final void sendInitCommands(final DataListener callback) {
        // Carries the result code. It stays 0 unless a command fails, in which case the last
        // failing command's code and data overwrite it; at the end data is replaced by the merged
        // JSON either way.
        final BleResponse response = new BleResponse(0, "");
        // Collects keys from every successful reply. A key returned by two commands keeps the
        // later value, and every value is stored as a string via optString.
        final JSONObject json = new JSONObject();

        // 汇总各指令的回调数据
        DataListener listener = new DataListener() {
            @Override
            public void onResult(BleResponse res) {
                Log.e("com bin rsp : ", res.toString());
                if (res.code == 0) {
                    try {
                        // res.data must hold a JSON object; a malformed reply is printed and
                        // skipped, so its keys are missing from the merged result.
                        JSONObject js = new JSONObject(res.data);
                        Iterator<String> keys = js.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = js.optString(key);
                            json.put(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Example: if the 50 query answers with code 3, the final callback gets code 3
                    // together with the keys from the other three queries.
                    response.code = res.code;
                    response.data = res.data;
                }
            }
        };

        // When handler is not ready yet, nothing is sent and callback is not called.
        if (handler != null) {
            // Commands are spaced 120 ms apart on the handler thread. Each reply arrives later
            // through its ResponseWaiter, so only replies that come in before the 480 ms summary
            // are included in its data.
            handler.postDelayed(new CommandTask((byte) 42, listener), 0L);
            handler.postDelayed(new CommandTask((byte) 50, listener), 120L);
            handler.postDelayed(new CommandTask((byte) 81, listener), 240L);
            handler.postDelayed(new CommandTask((byte) 80, listener), 360L);
            // 回调汇总的信息
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    response.data = json.toString();
                    callback.onResult(response);
                }
            }, 480L);
        }

    }

    /**
     * False when there is no gattManager yet, otherwise whatever GattManager.requestMtu reports.
     */
    public final boolean requestMtu(int mtu) {
        return gattManager != null && gattManager.requestMtu(mtu);
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        gattManager.stopScan();
    }

    /**
     * 扫描设备
     */
    public void scanForName(String name) {
        // Delegates to GattManager.scanForName, which stops scanning at the first match.
        gattManager.scanForName(name);
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // GattManager empties its response and pending queues before the base disconnect, so
        // listeners of commands still queued get no result.
        gattManager.disconnectGatt();
    }

    /**
     * 发送状态查询指令
     */
    public void requestStatus(final DataListener callback) {
        // 73 is in GattManager.expectsReply, so this waits for a device reply; a reply with code
        // 8 falls back to the four init queries with the same callback.
        byte[] cmd = encoder.buildPacket((byte) 73, new byte[0]);
        // Example: a reply with code 0 goes straight to callback. Code 8 triggers sendInitCommands
        // instead, so callback then fires about 480 ms later with the merged data.
        gattManager.sendCommand(cmd, new DataListener() {
            @Override
            public void onResult(BleResponse res) {
                if (res != null && res.code == 8) {
                    // 返回码为 8 时改为发送初始化查询指令
                    sendInitCommands(callback);
                } else {
                    // A null res is passed on to callback unchanged.
                    callback.onResult(res);
                }
            }
        });
    }

    /**
     * Returns the log switch, not the Bluetooth adapter state.
     */
    public boolean isEnabled() {
        return logEnabled;
    }

    /** The log switch under the name the main page reads it by; the same flag as isEnabled. */
    public boolean isLogEnable() {
        return isEnabled();
    }

    /**
     * 通知设备回调
     */
    public void notifyStateChanged(int state) {
        if (null != listener) {
            // Forwards the adapter state int unchanged; STATUS_MESSAGES can turn it into text.
            listener.onStateChanged(state);
        }
    }

    /**
     * 通知开关指令
     */
    public void setNotification(boolean on, DataListener callback) {
        // Payload is one byte, 1 for on and 0 for off. 39 is not in expectsReply, so callback
        // gets ERR_OK once the write completes, without waiting for a reply.
        byte[] cmd = encoder.buildPacket((byte) 39, new byte[]{(byte) (on ? 0x01 : 0x00)});
        gattManager.sendCommand(cmd, callback);
    }

    /**
     * Encodes its packet when constructed, so sendInitCommands builds all four queries up front
     * with the current encoder. run only hands the packet to GattManager.sendCommand on the
     * handler thread.
     */
    public final class CommandTask implements Runnable {

        public byte[] payload;
        public DataListener callback;

        public CommandTask(byte op, DataListener callback) {
            payload = encoder.buildPacket(op, new byte[0]);
            this.callback = callback;
        }

        @Override
        public void run() {
            gattManager.sendCommand(payload, callback);
        }
    }

    /**
     * 创建 BleDevice 的构造器
     */
    public static final class Builder {


        /**
         * A weak reference lets the context be collected; build returns null if it has been.
         */
        public final WeakReference<Context> contextRef;
        public byte[] defaultKey = DEFAULT_KEY;
        public UUID writeUuid = WRITE_CHAR_UUID;
        public UUID notifyUuid = NOTIFY_CHAR_UUID;
        public UUID serviceUuid = SERVICE_UUID;

        public BleDeviceCallback listener = null;
        public ScanCallback scanListener = null;
        /**
         * Passed on as BleDevice.scanServiceId.
         */
        public Long scanServiceId = 0x5841L;
        /**
         * Becomes BleDevice.logEnabled; false by default.
         */
        public boolean logEnabled = false;
        /**
         * No setter is defined for this; assign the field directly, in milliseconds, to turn on
         * RSSI polling.
         */
        public int rssiInterval = 0;
        public int mtu = DEFAULT_MTU;

        /**
         * 构造器
         */
        public Builder(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        /**
         * 通知设备状态监听
         */
        public Builder setListener(BleDeviceCallback listener) {
            this.listener = listener;
            return this;
        }


        /**
         * 设置 MTU，默认为 23
         */
        public Builder setMtu(int mtu) {
            this.mtu = mtu;
            return this;
        }

        /**
         * 创建 BleDevice
         */
        public BleDevice build() {
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }

            // The device must exist before GattManager, whose constructor reads owner.logEnabled.
            BleDevice device = new BleDevice(context, rssiInterval, defaultKey, scanServiceId,
                    serviceUuid, writeUuid, notifyUuid, listener, scanListener,
                    mtu, logEnabled);
            // 创建连接管理器
            device.gattManager = new GattManager(context, device);
            // The connection listener is wired before any connect, so every connection event
            // reaches device.callback.
            device.gattManager.setConnectionListener(device.callback);
            // CommandTask, requestStatus and setNotification depend on this encoder, so they only
            // work once build has returned.
            device.encoder = new CommandFrame(device.token);
            // Registration goes through the application context, so the receiver is not tied to
            // the Activity passed in.
            device.registerStateReceiver(context);

            return device;
        }
    }

    /**
     * Does nothing for a null context; otherwise each call registers the same receiver object
     * again with a fresh filter.
     */
    public final void registerStateReceiver(Context context) {
        if (context == null) return;
        if (stateReceiver == null) {
            stateReceiver = new BluetoothStateReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        // 蓝牙适配器开关广播
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        context.getApplicationContext().registerReceiver(stateReceiver, filter);
    }

}
