// Stand-in for an XiaoAn (XA) bike lock, the device on the other end of the app's XA BLE client (app/ble2). It
// advertises the XA service id 0x5841 with its 12-digit id, offers the XA GATT service, and answers the switch
// command 39 (payload 1 = unlock, 0 = lock) and the status query 73 ('I') with a detailed status frame (lock state,
// location, battery, mileage) in the layout app/protocol/ResponseParser reads; other commands get a "not supported"
// frame and a wrong token an ERR_TOKEN frame. Commands come in the layout of
// com.cyvivan.sdk.utils.BleUtil.buildCmd.
package standin.xa;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

public class XaLockDevice {
    public static final UUID SERVICE_UUID = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb7");
    public static final UUID WRITE_UUID = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cba");
    public static final UUID NOTIFY_UUID = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb8");
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final int SCAN_ID = 0x5841;

    public final String id;
    public byte[] token = {0, 0, 0, 0};
    public boolean locked = true;
    public double longitude;
    public double latitude;
    public int battery = 80;
    public int totalMiles = 1200;
    public int satellite = 8;
    private final BluetoothGattService service;

    /** id: the lock's id as the server knows it (the bike's BLE key); its last 12 hex digits are advertised. */
    public XaLockDevice(String id, double longitude, double latitude) {
        this.id = id;
        this.longitude = longitude;
        this.latitude = latitude;
        service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
    }

    /** The GATT service the lock offers. */
    public BluetoothGattService service() {
        return service;
    }

    /** The advertisement: flags, the 16-bit service id 0x5841, manufacturer data with the 12-digit id. */
    public byte[] advertisement() {
        String digits = id.length() > 12 ? id.substring(id.length() - 12) : id;
        byte[] idBytes = new byte[6];
        for (int i = 0; i < 6 && 2 * i + 2 <= digits.length(); i++) {
            idBytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        ByteBuffer buf = ByteBuffer.allocate(3 + 4 + 10);
        buf.put(new byte[]{2, 0x01, 0x06});
        buf.put(new byte[]{3, 0x03, (byte) (SCAN_ID & 0xFF), (byte) (SCAN_ID >> 8)});
        buf.put(new byte[]{9, (byte) 0xFF, 0x00, 0x00});
        buf.put(idBytes);
        return buf.array();
    }

    /** The frame the lock notifies in answer to a command frame, or null when it gives none. */
    public byte[] answer(byte[] frame) {
        if (frame == null || frame.length < 3 + token.length || !checksumOk(frame)) {
            return null;
        }
        byte cmd = frame[0];
        int len = frame[1] & 0xFF;
        boolean tokenOk = frame.length >= len + 3 && Arrays.equals(Arrays.copyOfRange(frame, 2, 2 + token.length), token);
        byte[] payload = tokenOk ? Arrays.copyOfRange(frame, 2 + token.length, 2 + len) : new byte[0];
        switch (cmd) {
            case 39:
                // The client does not wait for a reply to the switch; the lock reports its state after it, which the
                // client's next status query takes. A wrong token leaves the lock as it was.
                if (tokenOk && payload.length > 0) {
                    locked = payload[0] == 0;
                }
                return reply((byte) 73, detailedStatus());
            case 73:
                return tokenOk ? reply(cmd, detailedStatus()) : reply(cmd, new byte[]{1});
            default:
                return reply(cmd, new byte[]{(byte) (tokenOk ? 5 : 1)});
        }
    }

    private byte[] detailedStatus() {
        ByteBuffer b = ByteBuffer.allocate(47);
        b.put((byte) 0);                                   // event
        int status = locked ? (1 | 4) : 2;                 // locked: defend + wheel lock; unlocked: acc on
        b.putInt(status);
        b.put((byte) 25);                                  // gsm
        b.putShort((short) 4800);                          // voltage, 48.00 V
        b.put(new byte[]{1, 0, 0, 1, 0, 0});               // GPS and BLE versions
        b.putInt((int) (System.currentTimeMillis() / 1000));
        b.putInt((int) Math.round(longitude * 1E6));
        b.putInt((int) Math.round(latitude * 1E6));
        b.put((byte) 0);                                   // speed
        b.putShort((short) 0);                             // course
        b.putShort((short) 90);                            // hdop
        b.put((byte) satellite);
        b.putInt(totalMiles);
        b.putInt(battery);
        b.putInt(100);                                     // battery health
        b.put((byte) 0);                                   // charging
        b.put((byte) 0);                                   // error bits
        b.put((byte) 1);                                   // gps fixed
        return b.array();
    }

    private static boolean checksumOk(byte[] frame) {
        byte sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        return sum == frame[frame.length - 1];
    }

    private static byte[] reply(byte type, byte[] payload) {
        byte[] out = new byte[payload.length + 3];
        out[0] = type;
        out[1] = (byte) payload.length;
        System.arraycopy(payload, 0, out, 2, payload.length);
        byte sum = 0;
        for (int i = 0; i < out.length - 1; i++) {
            sum += out[i];
        }
        out[out.length - 1] = sum;
        return out;
    }

    /**
     * The link between this lock and a phone's GATT client: wraps the client's callback so that each write to the
     * lock's write characteristic is answered on its notify characteristic before the write is confirmed.
     */
    public BluetoothGattCallback link(final BluetoothGattCallback client) {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                client.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                client.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                client.onCharacteristicRead(gatt, c, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                if (WRITE_UUID.equals(c.getUuid())) {
                    byte[] out = answer(c.getValue());
                    BluetoothGattCharacteristic notify = c.getService() == null ? null
                            : c.getService().getCharacteristic(NOTIFY_UUID);
                    if (out != null && notify != null) {
                        notify.setValue(out);
                        client.onCharacteristicChanged(gatt, notify);
                    }
                }
                client.onCharacteristicWrite(gatt, c, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                client.onCharacteristicChanged(gatt, c);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
                client.onDescriptorWrite(gatt, d, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                client.onMtuChanged(gatt, mtu, status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                client.onReadRemoteRssi(gatt, rssi, status);
            }
        };
    }
}
