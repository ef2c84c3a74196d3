/*
 * Builds and sends command frames to a Bluetooth LE characteristic, plus byte helpers. sendByte
 * turns a string into a frame: a 0x01 start byte, a length byte, the payload bytes scrambled by
 * ByteEncryption, and a trailing XOR checksum. wirteCharacteristic writes that frame without
 * waiting for a response. The other helpers convert between bytes, ints and hex text.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

@TargetApi(23)
public class BLEUtils {
    private static byte EncryptionKey = (byte) 0x5A;

    /**
     * 字节加密
     *
     * @param times：加密次数
     * @param data：待加密的字节数据
     * @return 加密后的字节数据
     *
     */
    public static byte[] ByteEncryption(int times, byte[] data) {
        // Each pass moves the eight bits of every byte to new positions, e.g. bit 0 to bit 3 and
        // bit 7 to bit 6, then subtracts EncryptionKey with byte wraparound; the array is changed
        // in place and returned.
        for (int j = 0; j < times; j++) {
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (((byte) ((((byte) (data[i] & 0x01)) << 3) |
                        (((byte) (data[i] & 0x02)) << 1) | (((byte) (data[i] & 0x04)) << 3) |
                        (((byte) (data[i] & 0x08)) << 4) | (((byte) (data[i] & 0x10)) >> 3) |
                        (((byte) (data[i] & 0x20)) >> 1) | (((byte) (data[i] & 0x40)) >> 6))) |
                        ((data[i] & 0x80) >> 1));
                data[i] -= EncryptionKey;
            }
        }
        return data;
    }

    /**
     * BYTE[]转Int
     *
     * @param buf：待转换的字节数组
     * @return 转换后的整型
     */
    public static int bytes2int(byte[] buf) {
        if (buf.length != 4) {
            return 0;
        }
        // Little-endian: buf[0] is the lowest byte, so {0x01, 0x02, 0, 0} gives 0x0201 = 513; any
        // length other than 4 returns 0.
        int t = (((buf[0] & 0xFF) << 0) + ((buf[1] & 0xFF) << 8) + ((buf[2] & 0xFF) << 16)
                + ((buf[3] & 0xFF) << 24));
        return t;
    }

    /**
     * 字节转十六进制
     *
     * @param b：需要进行转换的byte字节
     * @return 转换后的Hex字符
     */
    public static String bytesToHexString(byte[] b) {

        StringBuilder stringBuilder = new StringBuilder("");
        // A null or empty array returns null, not an empty string.
        if (b == null || b.length <= 0) {
            return null;
        }

        for (int i = 0; i < b.length; i++) {
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single-digit values so every byte takes two lowercase hex characters, e.g.
            // {0x0A, 0xFF} gives 0aff.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * data数组最后一位,前面每位异或所得的值
     *
     * @param data byte数组
     * @return 异或得来的值
     */
    public static byte getLastByte(byte[] data) {
        // An empty array throws here, since there is no first byte to start from.
        byte testByte = data[0];
        Log.e("ly", "data length: " + data.length);
        for (int i = 1; i < data.length; i++) {
            // 3 异或 4 等于7
            testByte = (byte) (testByte ^ data[i]);
        }
        return testByte;
    }


    public static byte[] sendByte(String str) {
        // Frame size is the character count plus start, length and checksum bytes, so the payload
        // is assumed to encode to one byte per character.
        byte bytes[] = new byte[str.length() + 3];
        try {
            bytes[0] = 0x01;
            int dataLength = str.length();
            // Only the low 8 bits of the length are kept, so a 300-character string would record
            // 44.
            bytes[1] = stringToByte(dataLength);
            byte[] data = stringToByte(str);
            // ByteEncryption works in place, so s and data are the same array and the checksum
            // below covers the scrambled bytes; for ab the frame is 0x01, 2, two scrambled bytes,
            // then their XOR.
            byte s[] = BLEUtils.ByteEncryption(1, data);
            for (int i = 2; i < str.length() + 2; i++) {
                bytes[i] = s[i - 2];
            }
            //最后一位为各字节异或所得的校验值
            byte r = getLastByte(data);
            bytes[str.length() + 2] = r;
        } catch (Exception e) {
            Log.e("BLEUtils sendByte", e.toString());
        }
        return bytes;
    }

    /**
     * byte转换为无符号int值
     *
     * @param b byte值
     * @return 无符号int值
     */
    public static int byteToInt(byte b) {
        //Java 总是把 byte 当做有符处理；我们可以通过将其和 0xFF 进行二进制与得到它的无符值
        return b & 0xFF;
    }

    /**
     * str转换为bytes
     *
     * @param str String字符串
     * @return bytes数组
     */
    public static byte[] stringToByte(String str) {
        byte[] bStr = str.getBytes();
        for (int i = 0; i < bStr.length; i++) {
            //一般用于恢复其原来的类型（即无符号）
            bStr[i] = (byte) (0xFF & bStr[i]);
        }
        return bStr;
    }

    /**
     * int转换为byte
     *
     * @param str int值
     * @return byte数字
     */
    public static byte stringToByte(int str) {
        byte bStr = (byte) str;
        // Keeps only the low 8 bits, e.g. 258 becomes 2.
        bStr = (byte) (0xFF & bStr);
        return bStr;
    }

    /**
     * 向特征值写入数据
     *
     * @param bluetoothAdapter BluetoothAdapter
     * @param bluetoothGatt    BluetoothGatt
     * @param characteristic   BluetoothGattCharacteristic
     * @param dataStr          dataStr
     */
    public static void wirteCharacteristic(BluetoothAdapter bluetoothAdapter, BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, String dataStr) {
        Log.e("ly", "开始发送蓝牙开锁命令数据： ");

        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w("ly", "BluetoothAdapter not initialized");
            return;
        }

        byte[] bytes = sendByte(dataStr);
        Log.e("ly", "bytes.length: " + bytes.length);
        //设置数据内容
        characteristic.setValue(bytes);
        // 设置回复形式 WRITE_TYPE_DEFAULT 有响应回复  WRITE_TYPE_NO_RESPONSE 无响应回复
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        //开始写数据
        bluetoothGatt.writeCharacteristic(characteristic);

        Log.e("ly", "蓝牙开锁命令已发送！！！" + dataStr);
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification.  False otherwise.
     */
    public static void setCharacteristicNotification(BluetoothAdapter bluetoothAdapter, BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w("ly", "BluetoothAdapter not initialized");
            return;
        }
        // The result only says whether the local call succeeded, and it is just logged.
        boolean b = bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        Utils.LogUtils("已设置通知 " + b);
    }
}
