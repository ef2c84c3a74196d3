/*
 * Keeps one shared connector that links to the vehicle over Bluetooth using the machine id and key
 * from BicycleInfoService, and reports the outcome once to a registered ConnectResultCallBack. A
 * caller sets the callback and then calls connect. The callback is cleared after it fires, so it
 * must be set again before each connect. isConnecting stays true from the start of connect until a
 * result or failure is reported, which lets BleManager skip work while a link is being set up.
 */
package com.zenrilix.yw.minihorsetravelapp.bleutils;

import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.Bike.services.command.callback.StateCallback;
import com.norrerix.tbitblesdk.protocol.callback.ResultCallback;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

public class BleConnect {
    private static volatile BleConnect bleConnect;
    public ConnectResultCallBack connectResultCallBack;
    private boolean isConnecting = false;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock lets only one thread create it.
     */
    public static BleConnect getInstance(){
        if (bleConnect == null) {
            synchronized (BleConnect.class){
                if (bleConnect == null) {
                    bleConnect = new BleConnect();
                }
            }
        }
        return bleConnect;
    }

    public void setConnectResultCallBack(ConnectResultCallBack connectResultCallBack) {
        this.connectResultCallBack = connectResultCallBack;
    }

    public ConnectResultCallBack getConnectResultCallBack() {
        return connectResultCallBack;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public void connect(){
        TbitUtils.checkTbitinitialize();
        isConnecting = true;
        Utils.LogUtils( "蓝牙ID：" + BicycleInfoService.getInstance().getMachineId());

        // Any running scan and existing link are dropped first, so each call starts a fresh
        // connection attempt.
        TbitBle.stopScan();
        TbitBle.disConnect();

        // Without a machine id or key, no attempt is made; -101 is reported and isConnecting is
        // reset.
        if (BicycleInfoService.getInstance().getMachineId() == null || BicycleInfoService.getInstance().getBleKey() == null) {
            if (connectResultCallBack != null) {
                connectResultCallBack.postBleConnectResult(-101, null);
                connectResultCallBack = null;
            }
            isConnecting = false;
            return;
        }
        try {
            TbitBle.connect(BicycleInfoService.getInstance().getMachineId(), BicycleInfoService.getInstance().getBleKey(), new ResultCallback() {
                @Override
                public void onResult(int code) {
                    // Success is not reported here. The state callback below reports code 0
                    // together with the BikeState.
                    if (code == 0) {
                        Utils.LogUtils("BleConnect 连接成功");
                    } else {
                        if (connectResultCallBack != null) {
                            connectResultCallBack.postBleConnectResult(code, null);
                            connectResultCallBack = null;
                        }
                        isConnecting = false;
                    }
                }
            }, new StateCallback() {
                @Override
                public void onStateUpdated(BikeState bikeState) {
                    if (connectResultCallBack != null) {
                        connectResultCallBack.postBleConnectResult(0, bikeState);
                        // Clearing the callback means any later state update only resets
                        // isConnecting, so the listener hears one result per connect.
                        connectResultCallBack = null;
                    }
                    isConnecting = false;
                }
            });
        } catch (Exception e) {
            if (connectResultCallBack != null) {
                // -102 marks an exception thrown while starting the connection, kept apart from
                // the nonzero codes passed to onResult.
                connectResultCallBack.postBleConnectResult(-102, null);
                connectResultCallBack = null;
            }
            Utils.LogUtils( "BleConnect connect: " + e.toString());
            isConnecting = false;
        }
    }

    public interface ConnectResultCallBack{
        void postBleConnectResult(int code, BikeState bikeState);
    }
}
