/*
 * Bluetooth LE UUID strings, each a 16-bit short value placed in the standard Bluetooth base UUID.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

/**
 * 描述：蓝牙的UUID信息
 */

public class BLE_UUID {
    public  static  final String UUID_0000FFE0="0000ffe0-0000-1000-8000-00805f9b34fb";
    public  static  final String UUID_0000FFE4="0000ffe4-0000-1000-8000-00805f9b34fb";
    public  static  final String UUID_0000FFE5="0000ffe5-0000-1000-8000-00805f9b34fb";
    public  static  final String UUID_0000FFE9="0000ffe9-0000-1000-8000-00805f9b34fb";


}
