/*
 * Lazily builds one shared BleDevice from the app context, with an MTU of 64 and the listener
 * stored by initClient. initClient must run before the first getClient call, because the builder
 * reads the stored callback only once, at the first build. Calls after that return the same client
 * without rebuilding it.
 */
package app.ble;

import com.zenrilix.yw.minihorsetravelapp.app.MyApp;

import app.ble2.BleDevice;
import app.callback2.BleDeviceCallback;

/**
 * 蓝牙管理类
 */
public class BleClientHolder {

    private static volatile BleClientHolder instance;

    public static BleClientHolder getInstance(){
        if (instance == null){
            synchronized (BleClientHolder.class){
                if (instance == null){
                    instance = new BleClientHolder();
                }
            }
        }
        return instance;
    }

    private volatile BleDevice client;
    private BleDevice.Builder builder;
    /**
     * Static, so every instance shares it, even though initClient sets it through an instance.
     */
    private static BleDeviceCallback connectCallback;

    public BleDevice getClient(){
        if (client == null) {
            // The lock is BleClientProvider.class, so a build here also waits on any client build
            // in BleClientProvider.
            synchronized (BleClientProvider.class){
                if (client == null){
                    builder = new BleDevice.Builder(MyApp.appContext);
                    builder.setListener(connectCallback);
                    builder.setMtu(64);
                    client = builder.build();
                }
            }
        }
        return client;
    }

    public void initClient(BleDeviceCallback bleDeviceCallback) {
        this.connectCallback = bleDeviceCallback;
        getClient();
    }
}
