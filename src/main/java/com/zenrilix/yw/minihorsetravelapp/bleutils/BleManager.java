/*
 * Manages a shared Bluetooth link to the current vehicle: it reads the vehicle state, connecting
 * first when needed, and hands each state to BleUploadUtils; it can also scan for nearby devices
 * by name. getBicycleInfo either refreshes state over an open link or calls onlyConnect, whose
 * state callback performs the upload. onlyConnect retries a failed connection once, guarded by
 * isRepeatConnect. scanBle and getDviceIdList form a pair: the first clears the list and starts a
 * scan, the second stops it and returns a copy of the names collected in between.
 */
package com.zenrilix.yw.minihorsetravelapp.bleutils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.Bike.services.command.callback.StateCallback;
import com.norrerix.tbitblesdk.protocol.callback.ResultCallback;
import com.norrerix.tbitblesdk.user.entity.W207State;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BleManager {
    private static volatile BleManager bleManager;
    public volatile boolean isRepeatConnect = false;
    public volatile boolean isHasRequestConnect3 = false;
    public static volatile int isBleReturnLockSuc;
    public volatile int type = -99;

    /**
     * Unlike BleConnect, this runs the library initialization check on every getInstance call,
     * before the double-checked creation of the single instance.
     */
    public static BleManager getInstance(){
        TbitUtils.checkTbitinitialize();
        if (bleManager == null) {
            synchronized (BleManager.class){
                if (bleManager == null) {
                    bleManager = new BleManager();
                }
            }
        }
        return bleManager;
    }

    public void getBicycleInfo(int dataSource){
        TbitUtils.checkTbitinitialize();
        // Returns at once while BleConnect is mid-connection, so this path does not start a second
        // attempt alongside it.
        if (BleConnect.getInstance().isConnecting()) return;
        if (! Utils.checkBleCanUse()) {
            Utils.LogUtils( "周期上传车辆信息: 蓝牙不可用");
            return;
        }
        Utils.LogUtils("TbitBle.getBleConnectionState() " + TbitBle.getBleConnectionState());
        // Below state 3, no update is sent. onlyConnect is started instead and its state callback
        // does the upload, so this call itself yields nothing directly.
        if (TbitBle.getBleConnectionState() < 3) {
            Utils.LogUtils("开始获取车辆信息失败 连接蓝牙");
            onlyConnect(BicycleInfoService.getInstance().getMachineId());
        } else {
            TbitBle.update(new ResultCallback() {
                @Override
                public void onResult(int resultCode) {
                    Utils.LogUtils("update resultCode " + resultCode);
                }
            }, new StateCallback() {
                @Override
                public void onStateUpdated(BikeState state) {
                    Utils.LogUtils("update 成功");
                    // The upload is tagged with data source 2, the same value onlyConnect's state
                    // callback uses.
                    postRunIfo(state, 2);
                }
            });
        }
    }

    /**
     * 仅连接蓝牙，失败时重连一次
     */
    public void onlyConnect(String macAddress){
        if (! Utils.checkBleCanUse()) {
            Utils.LogUtils("用户已关闭蓝牙");
            return;
        }
        String secretKey = BicycleInfoService.getInstance().getBleKey();
        if (macAddress == null || secretKey == null) return;
        try {
            Utils.LogUtils(macAddress  + " onlyConnect发送连接请求");
            TbitUtils.checkTbitinitialize();
            TbitBle.stopScan();
            TbitBle.disConnect();
            TbitBle.connect(macAddress, secretKey, new ResultCallback() {
                @Override
                public void onResult(int code) {
                    // Code 0 only logs; the upload waits for the state callback.
                    if (code == 0){
                        Utils.LogUtils("onlyConnect 连接成功！！！");
                    } else {
                        Utils.LogUtils("onlyConnect 连接失败：" + code + " 是否已发送第二次连接请求：" + isRepeatConnect);
                        if(! isRepeatConnect) {
                            //当蓝牙连接失败时重连一次
                            Utils.LogUtils("onlyConnect 第二次连接蓝牙： " + code);
                            // Setting the flag before the retry keeps a failing retry from
                            // starting yet another one. The retry reads the machine id again
                            // rather than reusing macAddress.
                            isRepeatConnect = true;
                            onlyConnect(BicycleInfoService.getInstance().getMachineId());
                        }
                    }
                }
            }, new StateCallback() {
                @Override
                public void onStateUpdated(BikeState bikeState) {
                    // A null state is logged and nothing is uploaded.
                    if (bikeState != null) {
                        Utils.LogUtils("onlyConnect 连接成功 resolved: " + ((W207State) TbitBle.getConfig().getResolver().resolveCustomState(bikeState)).toString());
                        postRunIfo(bikeState, 2);
                    } else {
                        Utils.LogUtils("bikeState is null ");
                    }
                }
            });
        } catch (Exception e) {
            Utils.LogUtils("onlyConnect connect: " + e.toString());
        }
    }

    public void postRunIfo(BikeState bikeState, int dataSource){
        // uploadData receives the data source first and the state second, the reverse of this
        // method's parameter order.
        BleUploadUtils.getBleUploadUtils().uploadData(dataSource, bikeState);
    }

    /**
     * Names (the locks' machine ids) of the devices the last scan found.
     */
    private final List<String> deviceIdList = new ArrayList<>();
    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // The scan callback and the readers can run on different threads, so every access to
            // deviceIdList locks on the list itself.
            synchronized (deviceIdList) {
                // Devices without a name are skipped, and a name already present is not added
                // again, so each name appears once per scan.
                if (device.getName() != null && !deviceIdList.contains(device.getName())) {
                    deviceIdList.add(device.getName());
                }
            }
        }
    };

    /**
     * Starts a scan of the devices around; getDviceIdList stops it.
     */
    public void scanBle(){
        if (! Utils.checkBleCanUse()) return;
        synchronized (deviceIdList) {
            deviceIdList.clear();
        }
        BluetoothAdapter.getDefaultAdapter().startLeScan(scanCallback);
    }

    public List<String> getDviceIdList(){
        // The scan is stopped only when Bluetooth is still usable; otherwise the names gathered so
        // far are returned as they are.
        if (Utils.checkBleCanUse()) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(scanCallback);
        }
        synchronized (deviceIdList) {
            // Returns a copy, so later scan results never change the caller's list and the caller
            // cannot alter the internal one.
            return new ArrayList<>(deviceIdList);
        }
    }

}
