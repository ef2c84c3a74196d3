/*
 * Initializes the BLE SDK on the main thread with the app context and protocol adapter when it is
 * not yet initialized. Also holds the error code reported when a BLE command throws.
 */
package com.zenrilix.yw.minihorsetravelapp.bleutils;

import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.zenrilix.yw.minihorsetravelapp.adapter.MyProtocolAdapter;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

public class TbitUtils {
    public static final int ERROR_CODE_EXCEPTION = -8005;

    public static void checkTbitinitialize() {
        if (!TbitBle.hasInitialized()) {
            Utils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    TbitBle.initialize(MyApp.appContext, new MyProtocolAdapter());
                }
            });
        }
    }
}
