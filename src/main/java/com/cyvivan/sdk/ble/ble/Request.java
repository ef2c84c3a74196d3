/*
 * Describes one Bluetooth GATT operation as an immutable value. The static factories choose an
 * Operation and fill only the fields it needs, leaving the rest null or zero. Write payloads pass
 * through copyBytes at construction, so later changes to the caller's array do not reach the
 * request.
 */
package com.cyvivan.sdk.ble.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * 蓝牙操作：绑定，写数据，读数据，使能notify，设置notify，请求mtu，connect PRIORITY
 */
public final class Request {

    /**
     * Kinds of GATT work a request can carry; the factories here produce REQUEST_MTU,
     * ENABLE_NOTIFICATIONS, the battery and service-changed operations, and WRITE.
     */
    public enum Operation {
        CREATE_BOND,

        WRITE,
        READ,

        WRITE_DESCRIPTOR,
        READ_DESCRIPTOR,

        ENABLE_NOTIFICATIONS,
        ENABLE_INDICATIONS,
        DISABLE_NOTIFICATIONS,
        DISABLE_INDICATIONS,

        READ_BATTERY_LEVEL,
        ENABLE_BATTERY_LEVEL_NOTIFICATIONS,
        DISABLE_BATTERY_LEVEL_NOTIFICATIONS,

        ENABLE_SERVICE_CHANGED_INDICATIONS,

        REQUEST_MTU,
        REQUEST_CONNECTION_PRIORITY
    }

    /**
     * Clamps the size into 23..517 before building the request, e.g. 600 becomes 517 and 10
     * becomes 23.
     */
    public static Request requestMtu(int mtu) {
        // Enforce valid MTU range
        mtu = Math.min(517, Math.max(23, mtu));
        return new Request(Operation.REQUEST_MTU, mtu);
    }

    public static Request enableNotifications(BluetoothGattCharacteristic characteristic) {
        return new Request(Operation.ENABLE_NOTIFICATIONS, characteristic);
    }

    public static Request readBatteryLevel() {
        return new Request(Operation.READ_BATTERY_LEVEL);
    }

    public static Request enableBatteryLevelNotifications() {
        return new Request(Operation.ENABLE_BATTERY_LEVEL_NOTIFICATIONS);
    }

    public static Request enableServiceChangedIndications() {
        return new Request(Operation.ENABLE_SERVICE_CHANGED_INDICATIONS);
    }

    public static Request write(BluetoothGattCharacteristic characteristic, final byte[] value) {
        // The write type is read from the characteristic at this moment, so changing it afterwards
        // does not affect this request; a null value gives length 0 and a null payload.
        return new Request(Operation.WRITE, characteristic, characteristic.getWriteType(), value, 0, value != null ? value.length : 0);
    }

    //构造方法
    public Request(final Operation operation, final int mtu) {
        this.operation = operation;
        this.value = null;
        this.characteristic = null;
        this.descriptor = null;
        this.writeType = 0;
        this.mtu = mtu;
    }

    public Request(final Operation operation, final BluetoothGattCharacteristic characteristic) {
        this.operation = operation;
        this.characteristic = characteristic;
        this.descriptor = null;
        this.value = null;
        this.writeType = 0;
        this.mtu = 0;
    }

    public Request(final Operation operation) {
        this.operation = operation;
        this.characteristic = null;
        this.descriptor = null;
        this.value = null;
        this.writeType = 0;
        this.mtu = 0;
    }

    public Request(final Operation operation, final BluetoothGattCharacteristic characteristic, final int writeType, final byte[] value, final int offset, final int length) {
        this.operation = operation;
        this.characteristic = characteristic;
        this.descriptor = null;
        this.value = copyBytes(value, offset, length);
        this.writeType = writeType;
        this.mtu = 0;
    }

    public final Operation operation;
    public final BluetoothGattCharacteristic characteristic;
    public final BluetoothGattDescriptor descriptor;
    public final byte[] value;
    //写入方式，取值为BluetoothGattCharacteristic的WRITE_TYPE_*
    public final int writeType;
    /**
     * Set only by the MTU constructor; every other constructor leaves it zero.
     */
    public final int mtu;

    /**
     * Returns a new array of at most length bytes starting at offset, trimmed to what the source
     * holds: for a 5-byte value, offset 2 and length 10 give to = 3 and copy bytes 2..4. A null
     * source or an offset past the end returns null, and an offset equal to the length returns an
     * empty array.
     */
    public static byte[] copyBytes(byte[] value, int offset, int length) {
        if (value == null || offset > value.length) {
            return null;
        } else {
            final int to = Math.min(value.length - offset, length);
            byte[] copy = new byte[to];
            System.arraycopy(value, offset, copy, 0, to);
            return copy;
        }
    }

}
