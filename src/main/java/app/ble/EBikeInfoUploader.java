/*
 * Reads the bike's status over Bluetooth and hands the response to BleUploadUtils for upload.
 * requestEBikeInfo does nothing while a connection attempt is running or while Bluetooth cannot be
 * used. If not connected, it registers itself as the EBikeInfoCallback and connects without
 * resetting the current scan or timer; a connect result of 0 then triggers the status request. A
 * failed connect is only logged.
 */
package app.ble;

import com.zenrilix.yw.minihorsetravelapp.bleutils.BleUploadUtils;
import com.zenrilix.yw.minihorsetravelapp.bleutils.TbitUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.callback2.DataListener;
import app.ble.sdk.core.model.BleResponse;

public class EBikeInfoUploader implements BleConnectManager.EBikeInfoCallback {


    private static volatile EBikeInfoUploader instance;

    public static EBikeInfoUploader getInstance() {
        // The initialization check runs on every getInstance call, not only when the instance is
        // created.
        TbitUtils.checkTbitinitialize();
        if (instance == null) {
            synchronized (EBikeInfoUploader.class) {
                if (instance == null) {
                    instance = new EBikeInfoUploader();
                }
            }
        }
        return instance;
    }

    @Override
    public void onResult(int resultCode) {
        if (resultCode == 0) {
            requestXaData();
        } else {
            Utils.LogUtils("XA蓝牙上报车辆信息 连接失败 " + resultCode);
        }
    }

    public void requestEBikeInfo() {
        TbitUtils.checkTbitinitialize();
        // While an attempt is running, this returns without registering, so no upload follows that
        // attempt.
        if (BleConnectManager.getInstance().isConnecting()) {
            return;
        }
        if (!Utils.checkBleCanUse()) {
            Utils.LogUtils("XABleGetEBikeInfoUtils 蓝牙不可用");
            return;
        }
        Utils.LogUtils(" XABleConnect isXABleConnected " + BleConnectManager.getInstance().isConnected());
        if (!BleConnectManager.getInstance().isConnected()) {
            Utils.LogUtils("XA蓝牙获取车辆信息 蓝牙未连接");
            BleConnectManager.getInstance().setEBikeInfoCallback(this);
            // false leaves any running timeout and scan in place; see connectDevice.
            BleConnectManager.getInstance().connectDevice(false);
        } else {
            requestXaData();
        }
    }

    private void requestXaData() {

        BleClientProvider.getInstance().getClient().requestStatus(new DataListener() {
            @Override
            public void onResult(BleResponse bleResponse) {
                uploadXaData(bleResponse);
            }
        });
    }

    /**
     * Public, so a caller that already holds a status response can upload it without a new
     * request.
     */
    public void uploadXaData(BleResponse bleResponse) {
        BleUploadUtils.getBleUploadUtils().uploadXAData(bleResponse);
    }


}
