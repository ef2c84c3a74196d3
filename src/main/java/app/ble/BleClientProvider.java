/*
 * Holds two BleDevice clients that are built independently, a primary and a secondary, each with
 * an MTU of 64. Each getter builds its client on first call from the context and callback its init
 * method stored. Once a client exists, later init calls change the stored fields but do not
 * rebuild it. If building throws, the exception is logged and the getter returns null, and the
 * next call tries the build again. disconnectClient acts on the primary client only.
 */
package app.ble;

import android.content.Context;

import com.zenrilix.yw.minihorsetravelapp.utils.LogUtils;

import app.ble2.BleDevice;
import app.callback2.BleDeviceCallback;

public class BleClientProvider {

    private static volatile BleClientProvider instance;

    public static BleClientProvider getInstance(){
        if (instance == null){
            synchronized (BleClientProvider.class){
                if (instance == null){
                    instance = new BleClientProvider();
                }
            }
        }
        return instance;
    }

    /**
     * volatile so the unlocked first check in the getter never sees a client that is only partly
     * built.
     */
    private volatile BleDevice client;
    private BleDeviceCallback connectCallback;
    private Context appContext;
    private volatile BleDevice secondaryClient;
    private BleDeviceCallback secondaryCallback;
    private Context secondaryContext;

    /**
     * Double-checked build. The primary and secondary getters share the BleClientProvider.class
     * lock, so only one of them builds at a time.
     */
    public BleDevice getClient(){
        if (client == null) {
            synchronized (BleClientProvider.class){
                if (client == null){
                    try {
                        BleDevice.Builder builder = new BleDevice.Builder(appContext);
                        builder.setListener(connectCallback);
                        builder.setMtu(64);
                        client = builder.build();
                    } catch (Exception e) {
                        LogUtils.LogException(e);
                    }
                }
            }
        }
        return client;
    }

    public BleDevice getSecondaryClient(){
        if (secondaryClient == null) {
            synchronized (BleClientProvider.class){
                if (secondaryClient == null){
                    try {
                        BleDevice.Builder builder = new BleDevice.Builder(secondaryContext);
                        builder.setListener(secondaryCallback);
                        builder.setMtu(64);
                        secondaryClient = builder.build();
                    } catch (Exception e) {
                        LogUtils.LogException(e);
                    }
                }
            }
        }
        return secondaryClient;
    }

    /**
     * Store the callback and context before calling getClient; the builder reads them only during
     * the first build.
     */
    public void initClient(BleDeviceCallback bleDeviceCallback, Context context) {
        this.connectCallback = bleDeviceCallback;
        this.appContext = context;
        getClient();
    }

    /**
     * Same order as initClient, but for the secondary client and its own callback and context
     * fields.
     */
    public void initSecondaryClient(BleDeviceCallback bleDeviceCallback, Context context) {
        this.secondaryCallback = bleDeviceCallback;
        this.secondaryContext = context;
        getSecondaryClient();
    }

    public void disconnectClient(){
        getClient().disconnect();
    }
}
