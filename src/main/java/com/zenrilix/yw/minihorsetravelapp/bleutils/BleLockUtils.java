/*
 * Sends one lock command to the vehicle over Bluetooth, connecting first through BleConnect when
 * the link is not up, and posts the outcome to an Android Handler. operate stores the lock type
 * and handler in fields that the later callbacks read. A second operate before the first finishes
 * therefore delivers the first result with the newer handler and lock type.
 */
package com.zenrilix.yw.minihorsetravelapp.bleutils;

import android.os.Handler;
import android.os.Message;

import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.Bike.services.command.callback.SimpleCommonCallback;
import com.norrerix.tbitblesdk.protocol.callback.ResultCallback;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

public class BleLockUtils implements BleConnect.ConnectResultCallBack {
    private Handler handler;
    private int lockType;

    public void operate(int lockType, Handler handler) {
        Utils.LogUtils("BleLockUtils operate " + lockType);
        TbitUtils.checkTbitinitialize();
        this.lockType = lockType;
        this.handler = handler;
        // Any connection state below 3 is treated as not ready. This object registers as
        // BleConnect's callback so that postBleConnectResult continues the flow: code 0 goes on to
        // lock, any other code is posted as the result.
        if (TbitBle.getBleConnectionState() < 3) {
            BleConnect.getInstance().setConnectResultCallBack(this);
            BleConnect.getInstance().connect();
        } else {
            lock();
        }
    }

    @Override
    public void postBleConnectResult(int code, BikeState bikeState) {
        if (code == 0) {
            lock();
        } else {
            sendLockResult(code);
        }
    }

    private void lock(){
        try {
            TbitBle.commonCommand((byte) 3, (byte) 1, new Byte[]{(byte) 1}, new SimpleCommonCallback(new ResultCallback() {
                @Override
                public void onResult(int code) {
                    sendLockResult(code);
                }
            }));
        } catch (Exception e) {
            // An exception while sending the command is reported with
            // TbitUtils.ERROR_CODE_EXCEPTION in place of a library result code.
            sendLockResult(TbitUtils.ERROR_CODE_EXCEPTION);
        }
    }

    private void sendLockResult(int code){
        Utils.LogUtils("蓝牙锁车 sendLockResult " + code);
        if (handler == null) return;
        Message msg = handler.obtainMessage();
        // arg1 313 tags the message as this lock result, arg2 echoes the caller's lockType and
        // what holds the result code. Only code 0 attaches the current bike state; without a
        // handler, the result is only logged.
        msg.arg1 = 313;
        msg.arg2 = lockType;
        msg.what = code;
        if (code == 0) {
            msg.obj = TbitBle.getState();
        } else {
            msg.obj = null;
        }
        handler.sendMessage(msg);
    }
}
