// Stand-in for the tbit BLE lock SDK (com.norrerix.tbitblesdk): fills a BikeState from the parts of a state packet.
package com.norrerix.tbitblesdk.Bike.util;

import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.bluetooth.util.ByteUtil;

public final class StateUpdateHelper {
    private StateUpdateHelper() {
    }

    /** bits[i] = bit i of value (bit 0 first), for up to bits.length bits. */
    public static void byteToBitArray(Byte value, int[] bits) {
        int v = value == null ? 0 : value;
        for (int i = 0; i < bits.length && i < 8; i++) {
            bits[i] = (v >> i) & 1;
        }
    }

    /** Unsigned big-endian value of up to 4 bytes. */
    public static int byteArrayToInt(byte[] bytes) {
        int v = 0;
        for (byte b : bytes) {
            v = (v << 8) | (b & 0xFF);
        }
        return v;
    }

    /** 1 when value has any of the mask bits set, else 0. */
    public static int bitResolver(Byte value, int mask) {
        return value != null && (value & mask) != 0 ? 1 : 0;
    }

    public static void updateLocation(BikeState state, Byte[] data) {
        state.setLocation(ByteUtil.getPoint(data));
    }

    /** Signal bytes: GSM level, GPS satellites, and the system state bits. */
    public static void updateSignal(BikeState state, Byte[] data) {
        byte[] b = ByteUtil.byteArrayToUnBoxed(data);
        state.setSignal(new int[]{b[0] & 0xFF, b[1] & 0xFF, b[2] & 0xFF});
        int[] system = new int[8];
        byteToBitArray(b[2], system);
        state.setSystemState(system);
    }

    /** Battery voltage in tenths of a volt, big-endian. */
    public static void updateVoltage(BikeState state, Byte[] data) {
        state.setBattery(byteArrayToInt(ByteUtil.byteArrayToUnBoxed(data)) / 10f);
    }

    /** Base station: mcc (2), mnc (1), lac (2), cell id (3). */
    public static void updateBaseStation(BikeState state, Byte[] data) {
        byte[] b = ByteUtil.byteArrayToUnBoxed(data);
        state.setBaseStation(new int[]{
                byteArrayToInt(new byte[]{b[0], b[1]}), b[2] & 0xFF,
                byteArrayToInt(new byte[]{b[3], b[4]}), byteArrayToInt(new byte[]{b[5], b[6], b[7]})});
    }
}
