/*
 * Unlocks the bike over Bluetooth and reports one result to the OperateCallback given to operate.
 * If not connected, it connects through BleConnectManager first, and a non-zero connect code is
 * reported directly with a null response. unlockType 0 sends no command: it waits 500 ms, requests
 * the status and reports 0 with it. Any other type sends setNotification(true, ...), 50 ms after a
 * fresh connection or at once if already connected. On success that command is followed by the
 * same delayed status report; on failure the device code is reported with a null response. The
 * handlers are built without a Looper argument, so an instance must be created on a thread that
 * has a Looper.
 */
package app.ble;

import android.os.Handler;
import android.os.Message;

import com.zenrilix.yw.minihorsetravelapp.bleutils.TbitUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.callback2.DataListener;
import app.ble.sdk.core.model.BleResponse;

public class BleUnlockController implements BleConnectManager.ConnectCallback {

    private OperateCallback operateCallback;
    private int unlockType;

    /**
     * The delayed message carries no code; it reports whatever lastResultCode holds when the
     * message fires.
     */
    private Handler resultDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.LogUtils("XABleUnLockUtils delay " + lastResultCode);
            BleClientProvider.getInstance().getClient().requestStatus(new DataListener() {
                @Override
                public void onResult(BleResponse bleResponse) {
                    notifyOperateResult(lastResultCode, bleResponse);
                }
            });
        }
    };

    private Handler unlockCommandHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.LogUtils("延时开锁");
            sendUnlockCommand();
        }
    };

    /**
     * Shared between handleResult and the delayed handler. -99 is only the value before the first
     * handleResult call.
     */
    private int lastResultCode = -99;

    @Override
    public void onResult(int resultCode) {
        if (resultCode == 0){
            // Type 0 skips the unlock command and goes straight to the delayed status report.
            if (unlockType == 0){
                handleResult(0, true);
            } else {
                // The unlock command goes out 50 ms after the connect result.
                unlockCommandHandler.sendMessageDelayed(unlockCommandHandler.obtainMessage(), 50);
            }
        } else {
            handleResult(resultCode, false);
        }
    }

    public void operate(int unlockType, OperateCallback operateCallback) {
        Utils.LogUtils("XABleUnLockUtils  operate " + unlockType);
        this.operateCallback = operateCallback;
        this.unlockType = unlockType;
        TbitUtils.checkTbitinitialize();
        // The callback and type are stored first, because the connect result arrives later through
        // onResult.
        if (!BleConnectManager.getInstance().isConnected()){
            BleConnectManager.getInstance().setConnectCallback(this);
            BleConnectManager.getInstance().connect();
        } else {
            if (unlockType == 0){
                handleResult(0, true);
            } else {
                sendUnlockCommand();
            }
        }
    }

    private void notifyOperateResult(int resultCode, BleResponse response) {
        Utils.LogUtils("XA蓝牙开锁 sendLockResult " + resultCode + " ,response: " + (response == null ? "null" : response.toString()));
        Utils.LogUtils("XA蓝牙开锁 xaBleOperateListener " + operateCallback);
        if (operateCallback == null){
            return;
        }
        operateCallback.XABleOperateResult(resultCode, response);
    }

    /**
     * Stores the code before scheduling, so the handler reads it 500 ms later. With the flag
     * clear, the code is reported at once with a null response.
     */
    private void handleResult(int resultCode, boolean uploadFlagStatus) {
        lastResultCode = resultCode;
        if (uploadFlagStatus) {
            resultDelayHandler.sendMessageDelayed(resultDelayHandler.obtainMessage(), 500);
        } else {
            notifyOperateResult(resultCode, null);
        }
    }

    private void sendUnlockCommand() {
        Utils.LogUtils("XA发送开锁命令 ");
        Utils.LogUtils("XA发送开锁命令 Client " + BleClientProvider.getInstance().getClient());
        BleClientProvider.getInstance().getClient().setNotification(true, new DataListener() {
            @Override
            public void onResult(BleResponse response) {
                Utils.LogUtils(" XA开锁结果resultCode " + response.code + ",unLockType " + unlockType);
                int resultCode = response.code;
                if (resultCode == 0) {
                    // Only the value 3 hides the progress dialog, and only on success.
                    if (unlockType == 3){
                        Utils.hideProgressDialog();
                    }
                    handleResult(response.code, true);
                } else {
                    handleResult(resultCode, false);
                }
            }
        });
    }
}
