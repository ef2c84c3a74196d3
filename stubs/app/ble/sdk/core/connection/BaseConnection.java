// Stand-in for the XiaoAn (XA) BLE client's connection base (app/ble2/GattManager extends it, GattCallback extends its
// BaseGattCallback), written on android.bluetooth from those callers.
package app.ble.sdk.core.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyvivan.sdk.ble.ble.Request;

import java.util.Deque;
import java.util.UUID;

import app.log.LogSink;

public abstract class BaseConnection<E extends ConnectionListener> {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    protected final Context context;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected E callbacks;
    private LogSink logger;
    private BluetoothGatt gatt;
    private BluetoothDevice device;

    public BaseConnection(Context context) {
        this.context = context;
    }

    /** The callback that receives this connection's GATT events. */
    public abstract BaseGattCallback getGattCallback();

    public void setLogger(LogSink logger) {
        this.logger = logger;
    }

    public void setConnectionListener(E callbacks) {
        this.callbacks = callbacks;
    }

    protected void log(String message) {
        if (logger != null) {
            Log.d("BaseConnection", logger + " " + message);
        }
    }

    /** Connects to the device; GATT events then go to getGattCallback() and the listener. */
    public void connect(final BluetoothDevice target) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gatt != null) {
                    gatt.close();
                }
                device = target;
                if (callbacks != null) {
                    callbacks.onDeviceConnecting(target);
                }
                log("connect " + target.getAddress());
                gatt = target.connectGatt(context, false, gattEvents);
            }
        });
    }

    public boolean disconnectGatt() {
        BluetoothGatt old = gatt;
        if (old == null) {
            return false;
        }
        gatt = null;
        if (callbacks != null) {
            callbacks.onDeviceDisconnecting(device);
        }
        old.disconnect();
        old.close();
        getGattCallback().onConnectionClosed();
        if (callbacks != null) {
            callbacks.onGattDisconnected(old, device);
        }
        return true;
    }

    /**
     * Writes on the main thread. The gatt callback's onCharacteristicWrite is called twice for each write:
     * once when the write has been handed to the stack and once when the stack confirms it.
     */
    public boolean writeCharacteristic(final BluetoothGattCharacteristic characteristic, final byte[] value) {
        if (gatt == null || characteristic == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothGatt current = gatt;
                if (current == null) {
                    return;
                }
                characteristic.setValue(value);
                if (current.writeCharacteristic(characteristic)) {
                    getGattCallback().onCharacteristicWrite(current, characteristic);
                } else if (callbacks != null) {
                    callbacks.onError(device, "write failed", 0x80);
                }
            }
        });
        return true;
    }

    public boolean enableNotifications(BluetoothGattCharacteristic characteristic) {
        if (gatt == null || characteristic == null) {
            return false;
        }
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(descriptor);
        }
        return true;
    }

    public boolean requestMtu(int mtu) {
        return gatt != null && gatt.requestMtu(mtu);
    }

    private void runInitRequests(BluetoothGatt g, Deque<Request> requests) {
        if (requests == null) {
            return;
        }
        for (Request request : requests) {
            switch (request.operation) {
                case WRITE:
                    writeCharacteristic(request.characteristic, request.value);
                    break;
                case ENABLE_NOTIFICATIONS:
                    enableNotifications(request.characteristic);
                    break;
                case REQUEST_MTU:
                    requestMtu(request.mtu);
                    break;
                default:
                    break;
            }
        }
    }

    private final BluetoothGattCallback gattEvents = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        if (callbacks != null) {
                            callbacks.onGattConnected(g, device);
                        }
                        g.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        gatt = null;
                        g.close();
                        if (callbacks != null) {
                            callbacks.onLinkLoss(device);
                        }
                        getGattCallback().onConnectionReset();
                        getGattCallback().onConnectionClosed();
                        if (callbacks != null) {
                            callbacks.onGattDisconnected(g, device);
                            if (status != BluetoothGatt.GATT_SUCCESS) {
                                callbacks.onError(device, "connection lost", status);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) {
                        return;
                    }
                    BaseGattCallback callback = getGattCallback();
                    if (status == BluetoothGatt.GATT_SUCCESS && callback.isRequiredServiceSupported(g)) {
                        if (callbacks != null) {
                            callbacks.onServicesDiscovered(device, false);
                        }
                        runInitRequests(g, callback.getInitRequests(g));
                        if (callbacks != null) {
                            callbacks.onDeviceReady(device);
                        }
                    } else {
                        if (callbacks != null) {
                            callbacks.onDeviceNotSupported(device);
                        }
                        disconnectGatt();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                    && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                getGattCallback().onCharacteristicIndicated(g, characteristic);
            } else {
                getGattCallback().onCharacteristicNotified(g, characteristic);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                getGattCallback().onCharacteristicRead(g, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                getGattCallback().onCharacteristicWrite(g, characteristic);
            } else if (callbacks != null) {
                callbacks.onError(device, "write failed", status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                getGattCallback().onMtuChanged(mtu);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            if (callbacks != null) {
                callbacks.onRssiRead(g, status, rssi);
            }
        }
    };

    /** GATT events of one connection, overridden by the client. */
    public abstract class BaseGattCallback {
        /** Requests to run once the required service is found (may be null). */
        public abstract Deque<Request> getInitRequests(BluetoothGatt gatt);

        public abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

        public void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            log("notified " + characteristic.getUuid());
        }

        public void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            log("indicated " + characteristic.getUuid());
        }

        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            log("read " + characteristic.getUuid());
        }

        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            log("written " + characteristic.getUuid());
        }

        public void onMtuChanged(int mtu) {
            log("mtu " + mtu);
        }

        /** The connection is closed: characteristics from it are no longer valid. */
        public abstract void onConnectionClosed();

        /** The link was lost; the connection starts over. */
        public void onConnectionReset() {
            log("reset");
        }
    }
}
