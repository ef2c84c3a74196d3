/*
 * Locks the bike over Bluetooth and reports one result to the OperateCallback passed to operate.
 * If not connected, it registers itself with BleConnectManager and connects. A connect result of 0
 * schedules the lock command 50 ms later; any other code is reported straight away with a null
 * response. The lock command is setNotification(false, ...). On success it waits 500 ms, requests
 * the device status and reports 0 with that response. On failure it reports the device code with a
 * null response. The handlers are built without a Looper argument, so an instance must be created
 * on a thread that has a Looper.
 */
package app.ble;

import android.os.Handler;
import android.os.Message;

import com.zenrilix.yw.minihorsetravelapp.bleutils.TbitUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.callback2.DataListener;
import app.ble.sdk.core.model.BleResponse;

public class BleLockController implements BleConnectManager.ConnectCallback {
    private OperateCallback operateCallback;
    /**
     * Only the value 4 is checked: on a successful lock it hides the progress dialog.
     */
    private int lockType;

    private Handler lockResultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries the lock result code from the command callback through the 500 ms
            // delay.
            int resultCode = msg.arg1;
            Utils.LogUtils("XABleLockUtils delay " + resultCode);
            handleResult(resultCode, true);
        }
    };

    private Handler lockCommandHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.LogUtils("延时 上锁");
            sendLockCommand();
        }
    };


    @Override
    public void onResult(int resultCode) {
        if (resultCode == 0){
            // The lock command goes out 50 ms after the connect result rather than inside the
            // connect callback.
            lockCommandHandler.sendMessageDelayed(lockCommandHandler.obtainMessage(), 50);
        } else {
            handleResult(resultCode, false);
        }
    }

    private void sendLockCommand() {
        Utils.LogUtils("XABleLockUtils  lock 发送上锁命令 ");
        BleClientProvider.getInstance().getClient().setNotification(false, new DataListener() {
            @Override
            public void onResult(BleResponse response) {
                Utils.LogUtils(" XA上锁结果resultCode " + response.code + ",lockType " + lockType);
                int resultCode = response.code;
                if (resultCode == 0) {
                    if (lockType == 4){
                        Utils.hideProgressDialog();
                    }
                    Message msg = lockResultHandler.obtainMessage();
                    msg.arg1 = response.code;
                    // The status request starts 500 ms after the lock succeeded, through
                    // handleResult with the upload flag set.
                    lockResultHandler.sendMessageDelayed(msg, 500);
                } else {
                    handleResult(resultCode, false);
                }
            }
        });
    }

    public void operate(int lockType, OperateCallback operateCallback) {
        Utils.LogUtils("XABleLockUtils operate " + lockType);
        // The lock type and callback are stored before connecting, because onResult and the
        // command callback read them later.
        TbitUtils.checkTbitinitialize();
        this.lockType = lockType;
        this.operateCallback = operateCallback;
        if (!BleConnectManager.getInstance().isConnected()){
            BleConnectManager.getInstance().setConnectCallback(this);
            BleConnectManager.getInstance().connect();
        } else {
            sendLockCommand();
        }
    }

    /**
     * Without a registered callback, the result is only logged.
     */
    private void notifyOperateResult(int resultCode, BleResponse response) {
        Utils.LogUtils("XA蓝牙锁车 sendLockResult " + resultCode + " ,response: " + (response == null ? "null" : response.toString()));
        Utils.LogUtils("XA蓝牙锁车 xaBleOperateListener " + operateCallback);
        if (operateCallback == null){
            return;
        }
        operateCallback.XABleOperateResult(resultCode, response);
    }

    /**
     * With uploadFlag set, the status response is requested and reported together with the code.
     * Without it, the code is reported with a null response.
     */
    private void handleResult(final int resultCode, boolean uploadFlag) {
        if (uploadFlag){
            BleClientProvider.getInstance().getClient().requestStatus(new DataListener() {
                @Override
                public void onResult(BleResponse bleResponse) {
                    notifyOperateResult(resultCode, bleResponse);
                }
            });
        } else {
            notifyOperateResult(resultCode, null);
        }

    }

}
