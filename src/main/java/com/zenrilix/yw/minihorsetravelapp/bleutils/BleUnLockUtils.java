/*
 * Connects to the lock over BLE and, depending on the requested type, also sends an unlock
 * command, reporting the outcome to a caller-supplied Handler. operate stores the handler and
 * type, ensures the SDK is initialized, then either starts a connection whose result arrives in
 * postBleConnectResult, or reuses the existing link directly. Every path ends in sendUnLockResult.
 * Handler and type live in fields read by the asynchronous callbacks, so a second operate call
 * before the first finishes redirects the first result too.
 */
package com.zenrilix.yw.minihorsetravelapp.bleutils;

import android.os.Handler;
import android.os.Message;

import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.Bike.services.command.callback.SimpleCommonCallback;
import com.norrerix.tbitblesdk.protocol.callback.ResultCallback;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

public class BleUnLockUtils implements BleConnect.ConnectResultCallBack {
    private Handler handler;
    private final int TAKE_CAR_UNLOCK = 0;
    private int unLockType;

    private void sendUnLockResult(int resultCode) {
        // Without a handler the result is dropped silently.
        if (handler == null) return;
        Message msg = handler.obtainMessage();
        msg.arg1 = 313;
        msg.arg2 = unLockType;
        msg.what = resultCode;
        // Only a successful code (0) carries the SDK's current state in obj, so receivers must
        // null-check obj on failure.
        if (resultCode == 0) {
            msg.obj = TbitBle.getState();
        } else {
            msg.obj = null;
        }
        handler.sendMessage(msg);
    }

    private void unLock() {
        try {
            TbitBle.commonCommand((byte) 3, (byte) 1, new Byte[]{0},
                    new SimpleCommonCallback(new ResultCallback() {
                        @Override
                        public void onResult(int resultCode) {
                            Utils.LogUtils(" 开锁结果 " + unLockType + ",resultCode " + resultCode);
                            sendUnLockResult(resultCode);
                        }
                    }));
        } catch (Exception e) {
            // A synchronous throw from commonCommand still yields one reply, with code -8005, so
            // the caller is never left waiting.
            sendUnLockResult(TbitUtils.ERROR_CODE_EXCEPTION);
        }
    }

    /**
     * type  0 仅仅连接  1 连接后开锁
     */
    public void operate(int type, Handler handler) {
        this.handler = handler;
        this.unLockType = type;
        TbitUtils.checkTbitinitialize();
        // A state below 3 starts a fresh connect with this object as callback; otherwise the
        // existing connection is used immediately.
        if (TbitBle.getBleConnectionState() < 3) {
            BleConnect.getInstance().setConnectResultCallBack(this);
            BleConnect.getInstance().connect();
        } else if (type == TAKE_CAR_UNLOCK) {
            sendUnLockResult(0);
        } else {
            unLock();
        }
    }

    @Override
    public void postBleConnectResult(int resultCode, BikeState resultObj) {
        if (resultCode == 0) {
            if (unLockType == TAKE_CAR_UNLOCK) {
                sendUnLockResult(resultCode);
                //already scan connect lock
            } else {
                unLock();
            }
        } else {
            sendUnLockResult(resultCode);
        }
    }
}
