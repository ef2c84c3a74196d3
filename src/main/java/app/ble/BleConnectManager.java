/*
 * Runs a connection attempt to the bike's Bluetooth device by scanning for the name given by
 * BicycleInfoService's BLE key. The outcome is reported to whichever ConnectCallback and
 * EBikeInfoCallback are registered at that moment. Its device-event methods drive the outcome:
 * onDeviceReady reports 0, onError reports the device's error code, and a 15 s timer reports -103
 * if neither comes first. notifyConnectResult takes and clears both callbacks under the instance
 * lock, so callers must register before connecting, and each registration receives at most one
 * result. The connected and connecting flags are read by the lock, unlock and upload classes to
 * decide whether to connect first.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;

import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import app.callback2.BleDeviceCallback;
import app.ble2.BleDevice;

public class BleConnectManager implements BleDeviceCallback {

    private static volatile BleConnectManager instance;

    public static BleConnectManager getInstance() {
        if (instance == null) {
            synchronized (BleConnectManager.class) {
                if (instance == null) {
                    instance = new BleConnectManager();
                }
            }
        }
        return instance;
    }

    private Timer timer;
    private TimerTask timeoutTask;
    private boolean connecting = false;
    private boolean connected = false;
    private ConnectCallback connectCallback;
    private EBikeInfoCallback eBikeInfoCallback;

    public interface ConnectCallback{
        void onResult(int resultCode);
    }

    public interface EBikeInfoCallback{
        void onResult(int resultCode);
    }

    @Override
    public void onDeviceReady(BluetoothDevice device) {
        // A ready device counts as connected. Success code 0 is reported here, not in
        // onDeviceConnected.
        connected = true;
        notifyConnectResult(0);
    }

    @Override
    public void onError(BluetoothDevice device, String message, int errorCode) {
        // The device's own error code is passed through unchanged as the connect result.
        connected = false;
        Utils.LogUtils(" onError " + errorCode + " ,reason " + message);
        notifyConnectResult(errorCode);
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        // Only resets the flags and reports nothing. A callback still waiting is released by the
        // timer or by a later ready or error event.
        connected = false;
        connecting = false;
        Utils.LogUtils(" onDisConnect ");
    }

    @Override
    public void onRssiRead(int status) {

    }

    @Override
    public void onStateChanged(int state) {

    }


    /**
     * Always resets, so any earlier timeout and scan are stopped before the new attempt.
     */
    public void connect(){
        connectDevice(true);
    }

    /**
     * With reset=true, any pending timeout and the running scan are stopped before the new scan.
     * With false, both are left as they are.
     */
    public void connectDevice(boolean reset){
        // Set before the key check. Every failure path below goes through notifyConnectResult,
        // which clears it again.
        connecting = true;
        Utils.LogUtils("蓝牙IMEI：" + BicycleInfoService.getInstance().getBleKey() + " ,id= " + BicycleInfoService.getInstance().getMachineId());
        String bleKey = BicycleInfoService.getInstance().getBleKey();
        if (bleKey == null) {
            // -101 means there is no BLE key to scan for.
            notifyConnectResult(-101);
            return;
        }

        try {
            if (reset){
                stopConnectTimer();
                BleClientProvider.getInstance().getClient().stopScan();
            }

            // The timer starts before the scan, so a scan that never finds the device still ends
            // with -103.
            startConnectTimer();

            Utils.LogUtils("Connect client " + getClient());
            getClient().scanForName(bleKey);

        } catch (Exception e) {
            // -102 covers any exception while stopping, timing or starting the scan.
            // notifyConnectResult also cancels a timer that may already have started.
            notifyConnectResult(-102);
            Utils.LogException(e);
        }
    }

    /**
     * Clears connecting and cancels the timeout, then snapshots and clears both callbacks under
     * the lock and invokes them after the lock is released. A callback can therefore register
     * again or start a new connect from inside onResult.
     */
    private void notifyConnectResult(int resultCode){
        Utils.LogUtils(" connectResultCode " + resultCode);
        connecting = false;
        stopConnectTimer();
        ConnectCallback connectCb;
        EBikeInfoCallback eBikeCb;
        synchronized (this) {
            connectCb = connectCallback;
            connectCallback = null;
            eBikeCb = eBikeInfoCallback;
            eBikeInfoCallback = null;
        }
        Utils.LogUtils("connectResultCallBack " + connectCb + " ,usingEBikeInfoConnectCallBack " + eBikeCb);
        if (connectCb != null){
            connectCb.onResult(resultCode);
        }
        if (eBikeCb != null){
            eBikeCb.onResult(resultCode);
        }
    }

    private BleDevice getClient() {
        return BleClientProvider.getInstance().getClient();
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /**
     * Replaces any earlier callback that has not yet been notified; that earlier callback then
     * never hears a result.
     */
    public synchronized void setConnectCallback(ConnectCallback xaBleConnectResultCallBack) {
        this.connectCallback = xaBleConnectResultCallBack;
    }

    public synchronized void setEBikeInfoCallback(EBikeInfoCallback eBikeInfoCallback) {
        this.eBikeInfoCallback = eBikeInfoCallback;
    }

    /**
     * After 15 * 1000 = 15000 ms with no result, this reports -103, stops the scan, and
     * disconnects unless a device was found. It runs on the Timer thread, so callbacks fired from
     * here are off the main thread.
     */
    private void startConnectTimer() {
        Utils.LogUtils(" startXABleConnectTimer " + timer + " , " + timeoutTask);
        timer = new Timer();
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                notifyConnectResult(-103);
                // After -103 is reported, the scan is stopped so the device is not found after the
                // attempt has already failed.
                BleClientProvider.getInstance().getClient().stopScan();
                if (!connected){
                    BleClientProvider.getInstance().disconnectClient();
                }
            }
        };
        timer.schedule(timeoutTask, 15 * 1000);
    }


    /**
     * Cancels and clears both references. When nothing is scheduled, it only logs.
     */
    public void stopConnectTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        Utils.LogUtils(" stopXABleConnectTimer " + timer + " , " + timeoutTask);
    }
}
