/*
 * Test screen with two handlers that drive lock and unlock operations over BLE. Each handler
 * writes a fixed key and machine id into the shared BicycleInfoService singleton, creates its
 * controller on first use, then calls operate with an operation code. Only the unlock handler
 * reports back, through the empty result callback.
 */
package com.zenrilix.yw.minihorsetravelapp.function.a_app_test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;

import app.ble.BleLockController;
import app.ble.OperateCallback;
import app.ble.BleUnlockController;
import app.ble.sdk.core.model.BleResponse;

public class XaBleTestActivity extends AppCompatActivity implements OperateCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xa_ble_test);
    }

    private BleLockController xaBleLockUtils;
    private BleUnlockController xaBleUnLockUtils;

    public void bleLock(View view){
        // BicycleInfoService is shared state, so these values must be set before operate runs.
        BicycleInfoService.getInstance().setBleKey("YOUR_BLE_KEY");
        BicycleInfoService.getInstance().setMachineId("123456789");
        if (xaBleLockUtils == null) {
            xaBleLockUtils = new BleLockController();
        }
        // The callback is null, so lock results are not delivered to this activity.
        xaBleLockUtils.operate(4, null);
    }

    public void bleOpen(View view) {
        BicycleInfoService.getInstance().setBleKey("YOUR_BLE_KEY");
        BicycleInfoService.getInstance().setMachineId("123456789");
        if (xaBleUnLockUtils == null) {
            xaBleUnLockUtils = new BleUnlockController();
        }
        xaBleUnLockUtils.operate(3, this);
    }

    @Override
    public void XABleOperateResult(int operate, BleResponse result) {

    }

}
