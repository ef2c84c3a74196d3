/*
 * Runs scanning and command traffic for one BleDevice on top of BaseConnection. If Bluetooth is
 * off, scanning first asks for it to be switched on; otherwise it scans with a service-UUID filter
 * and connects to a result whose address or 12-character advertised id matches targetName.
 * sendCommand writes a packet and queues it with its listener in pendingQueue. GattCallback later
 * pops it and, for opcodes listed in expectsReply, submits a ResponseWaiter that looks in
 * responseQueue for a reply with the same first byte. Both bounded queues are shared with
 * GattCallback through the static accessors and are emptied on disconnect.
 */
package app.ble2;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.cyvivan.sdk.ble.model.BleError;
import com.cyvivan.sdk.ble.scanner.ScanFilter;
import com.cyvivan.sdk.ble.scanner.ScanResult;
import com.cyvivan.sdk.ble.scanner.ScanSettings;

import app.callback2.DataListener;
import app.ble.sdk.core.connection.BaseConnection;
import app.ble.sdk.core.model.BleResponse;
import app.ble.sdk.core.scan.ScanCallback;
import app.ble.sdk.core.scan.ScanManager;
import app.log.LogHelper;
import app.protocol.BleUtils;
import app.protocol.BleUuids;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 封装 Ble 设备的扫描以及配置
 */
public class GattManager extends BaseConnection<BleListener> {

    public Context context;                                    // Android 应用上下文
    public BluetoothGattCharacteristic writeChar;             // 写入特征
    public BluetoothGattCharacteristic notifyChar;            // 通知特征
    public BleDevice owner;                                    // 所属者
    /**
     * Matched in onDeviceScanned both as a MAC string via BleUtils.toMacAddress and as a suffix of
     * the advertised id.
     */
    public String targetName = "";                             // 目标设备名称或地址

    /**
     * Reassigned by each scanForNameWithFlag call, after the scan has been started.
     */
    public boolean stopScanOnMatch = true;                    // 匹配成功后是否停止扫描

    /**
     * Holds at most 10 notified replies; GattCallback drops the oldest when it is full.
     */
    public ArrayBlockingQueue<byte[]> responseQueue;          // 设备回应数据
    /**
     * Holds at most 10 unanswered commands. sendCommand uses offer, so an eleventh is not queued
     * and the write callbacks do not answer its listener.
     */
    public ArrayBlockingQueue<Pair<byte[], DataListener>> pendingQueue; // 设备指令执行队列
    /**
     * A cached pool gives each ResponseWaiter a thread at once, so waiters can run at the same
     * time as GATT callbacks.
     */
    public ExecutorService executor;                           // 操作队列

    /**
     * Toggled by GattCallback: true after the first write callback for the head command, false
     * after the second or after a read.
     */
    public volatile boolean waiting = false;                   //  发送指令时，确认是否要获取结果了

    // Commands (by array identity) already resent once; their next waiter reports a timeout.
    private final Set<byte[]> retriedCommands = Collections.synchronizedSet(new HashSet<byte[]>());


    @Override
    @NonNull
    public BaseConnection<BleListener>.BaseGattCallback getGattCallback() {
        return gattCallback;
    }

    /**
     * 构造器
     */
    public GattManager(@NonNull Context context, BleDevice owner) {
        super(context);

        this.context = context;
        this.owner = owner;

        responseQueue = new ArrayBlockingQueue<>(10);
        pendingQueue = new ArrayBlockingQueue<>(10);
        executor = Executors.newCachedThreadPool();

        // Reads owner.logEnabled, so the owner must be constructed first; later changes to the
        // flag do not add or remove this logger.
        if (owner.logEnabled) {
            setLogger(LogHelper.createLogger(context.getApplicationContext(), null, "blemanager : ", "blemanager : "));
        }
    }

    /**
     * Static accessors used by GattCallback; each setter stores the value and returns it
     * unchanged.
     */
    public static ExecutorService getExecutor(GattManager manager) {
        return manager.executor;
    }

    public static boolean isWaiting(GattManager manager) {
        return manager.waiting;
    }

    public static ArrayBlockingQueue<Pair<byte[], DataListener>> getPendingQueue(GattManager manager) {
        return manager.pendingQueue;
    }

    public static ArrayBlockingQueue<byte[]> getResponseQueue(GattManager manager) {
        return manager.responseQueue;
    }

    public static BluetoothGattCharacteristic getNotifyChar(GattManager manager) {
        return manager.notifyChar;
    }

    /**
     * Delegates to the base enableNotifications; GattCallback ignores the returned boolean.
     */
    public static boolean enableNotify(GattManager manager, BluetoothGattCharacteristic characteristic) {
        return manager.enableNotifications(characteristic);
    }

    public static BluetoothGattCharacteristic getWriteChar(GattManager manager) {
        return manager.writeChar;
    }

    public static BluetoothGattCharacteristic setNotifyChar(GattManager manager, BluetoothGattCharacteristic characteristic) {
        manager.notifyChar = characteristic;
        return characteristic;
    }

    public static BluetoothGattCharacteristic setWriteChar(GattManager manager, BluetoothGattCharacteristic characteristic) {
        manager.writeChar = characteristic;
        return characteristic;
    }

    public static boolean setWaiting(GattManager manager, boolean waiting) {
        manager.waiting = waiting;
        return waiting;
    }

    /**
     * 发送指令到BLE设备
     */
    public void sendCommand(byte[] cmd, DataListener listener) {
        // Before services are discovered writeChar is null, so the listener gets ERR_UNKNOWN at
        // once and nothing is written or queued.
        if (writeChar == null) {
            if (listener != null) {
                listener.onResult(new BleResponse(BleError.ERR_UNKNOWN));
            }
            return;
        }
        if (owner.logEnabled) {
            Log.d("Send cmd : ", Arrays.toString(cmd));
        }

        // 往 WRITE 节点写入指令
        writeCharacteristic(writeChar, cmd);

        // 结果放进队列
        pendingQueue.offer(new Pair<byte[], DataListener>(cmd, listener));
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // Stops only the scan started with this scanCallback.
        ScanManager manager = ScanManager.getInstance();
        if (null != manager) {
            manager.stopScan(scanCallback);
        }
    }

    @Override
    public boolean disconnectGatt() {
        // 断开连接时清除并发队列
        if (responseQueue.size() > 0) {
            // Emptied before the base disconnect so a late reply or queued command cannot be
            // matched against the next connection; queued listeners get no callback.
            responseQueue.clear();
        }
        if (pendingQueue.size() > 0) {
            pendingQueue.clear();
        }
        return super.disconnectGatt();
    }

    // 扫描设备
    public final void startScan() {
        ScanManager scanManager = ScanManager.getInstance();
        ScanSettings.b_2 settingsBuilder = new ScanSettings.b_2();
        settingsBuilder.b(false);
        settingsBuilder.c(2);
        settingsBuilder.d(false);
        ScanSettings settings = settingsBuilder.a();
        List<ScanFilter> filters = new ArrayList<>();
        ScanFilter.b_2 filterBuilder = new ScanFilter.b_2();
        // Only advertisements carrying the service UUID derived from owner.scanServiceId are reported.
        filterBuilder.h(new ParcelUuid(BleUuids.fromShortId(owner.scanServiceId)));
        filters.add(filterBuilder.a());
        // Results arrive in scanCallback.onDeviceScanned.
        scanManager.startScan(filters, settings, scanCallback);
    }

    // 检查蓝牙是否开启，未开启则请求开启，否则开始扫描
    public final void requestBluetoothEnable(boolean requestForScan) {
        // With no adapter nothing happens at all.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (!adapter.isEnabled()) {
                // context must be an Activity here because it is cast to start the request. The
                // request code is 20019 when requestForScan is true and 20018 otherwise, and this
                // branch starts no scan.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity) context).startActivityForResult(enableBtIntent,
                        requestForScan ? 20019 : 20018);
            } else {
                startScan();
            }
        }
    }

    //  设备扫描回调
    public ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

        @Override
        public void onDeviceScanned(int callbackType, ScanResult result) {
            super.onDeviceScanned(callbackType, result);
            // Every result reaches scanListener before the match test, whether it matches or not.
            if (owner.scanListener != null) {
                owner.scanListener.onScanResult(result);
            }

            String advName = null;
            if (result.c() != null) {
                // When result.c() is null, advName stays null and only the address comparison can
                // match.
                advName = BleUtils.extractDeviceId(result.c().d(), result.b().getName());
            }

            // 通过设备蓝牙地址或广播中的 12 位标识匹配目标设备
            if (BleUtils.toMacAddress(targetName).equals(result.b().getAddress()) ||
                    (!TextUtils.isEmpty(advName)
                            && advName.length() == 12
                            && targetName.endsWith(advName))) {
                // Example: targetName "DEV-A1B2C3D4E5F6" matches an advertised id "A1B2C3D4E5F6"
                // by suffix; an id of 11 characters does not match whatever targetName ends with.
                connect(result.b()); // 匹配成功，连接设备
                // With stopScanOnMatch false scanning continues, and connect runs again for each
                // further matching result.
                if (stopScanOnMatch) {
                    ScanManager manager = ScanManager.getInstance();
                    if (null != manager) {
                        manager.stopScan(scanCallback);
                    }
                }
            }
        }
    };

    public void scanForName(@NonNull String name) {
        // Passes true, so scanning stops at the first match.
        scanForNameWithFlag(name, true);
    }

    public void scanForNameWithFlag(@NonNull String name, boolean stopScanOnMatch) {
        // targetName is set before scanning starts, so the first results are already compared
        // against it; stopScanOnMatch is assigned only afterwards.
        targetName = name;
        requestBluetoothEnable(true);
        this.stopScanOnMatch = stopScanOnMatch;
    }

    /**
     * 判断该指令是否需要等待设备响应
     */
    public final boolean expectsReply(byte action) {
        // Opcodes listed here get a ResponseWaiter after their write; any other, such as the 39
        // notification switch, is answered with ERR_OK once its write callbacks arrive.
        return action == 80
            || action == 33
            || action == 50
            || action == 42
            || action == 81
            || action == 65
            || action == 73
                ;
    }

    /**
     * 设置 Gatt 响应回调
     */
    public BaseConnection<BleListener>.BaseGattCallback gattCallback = new GattCallback(this);
    /**
     * Runs once on the executor and inspects responseQueue only at that moment; it does not block
     * or wait for a reply to arrive.
     */
    public class ResponseWaiter implements Runnable {
        public byte[] command;
        public DataListener callback;
        public boolean retry;

        /**
         * 构造器，在队列中查找设备返回的结果，若未找到则重发指令或回调超时错误
         */
        public ResponseWaiter(byte[] command, DataListener callback, boolean retry) {
            this.command = command;
            this.callback = callback;
            this.retry = retry;
        }

        /**
         * 运行回调
         */
        @Override
        public void run() {
            if (callback != null) {
                try {
                    // 从队列中获取已返回的结果
                    byte[] bytes = responseQueue.peek();
                    // When the head differs but is the only entry, bytes keeps that non-matching
                    // head, which stays queued and leads to the retry or timeout branch.
                    if (bytes != null && bytes[0] != command[0] && responseQueue.size() > 1) {
                        // 第一个结果与指令不匹配时，查找其余结果；若找到，则复制一份，再从队列中移除
                        for (Iterator<byte[]> iterator = responseQueue.iterator(); iterator.hasNext(); ) {
                            byte[] result = iterator.next();
                            if (result[0] == command[0]) {
                                bytes = Arrays.copyOf(result, result.length);
                                iterator.remove();
                                break;
                            }
                        }
                    } else if (bytes != null && bytes[0] == command[0]) {
                        // A matching head empties the whole queue, discarding any other replies
                        // behind it.
                        responseQueue.clear();
                    }

                    if (owner.logEnabled) {
                        Log.d("Recv rsp : ", Arrays.toString(bytes));
                    }

                    // 若存在结果且命令标志一致，则认为响应成功
                    if (bytes != null && bytes[0] == command[0]) {
                        // Success clears the retry mark, so the same array can be retried again if
                        // it is sent later.
                        retriedCommands.remove(command);
                        callback.onResult(new BleResponse(bytes));
                    } else {
                        // On the first miss add returns true and the same array is resent and
                        // queued again. Its next waiter finds it already marked, add returns
                        // false, and the listener gets ERR_TIMEOUT.
                        if (retry && retriedCommands.add(command)) {
                            sendCommand(command, callback);
                        } else {
                            // 响应不存在的话，则通知超时错误
                            retriedCommands.remove(command);
                            callback.onResult(new BleResponse(BleError.ERR_TIMEOUT));
                        }
                    }
                } catch (Exception e) {
                    // Any exception, for example from an empty reply whose first byte cannot be
                    // read, is reported as ERR_UNKNOWN.
                    callback.onResult(new BleResponse(BleError.ERR_UNKNOWN));
                    e.printStackTrace();
                }
            }
        }
    }

}
