// Stand-in for the tbit BLE lock SDK (com.norrerix.tbitblesdk): byte helpers used by the SDK's resolvers.
package com.norrerix.tbitblesdk.bluetooth.util;

public final class ByteUtil {
    private ByteUtil() {
    }

    public static byte[] byteArrayToUnBoxed(Byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = data[i] == null ? 0 : data[i];
        }
        return out;
    }

    public static Byte[] byteArrayToBoxed(byte[] data) {
        Byte[] out = new Byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = data[i];
        }
        return out;
    }

    /** Longitude and latitude from the first 8 bytes: two big-endian ints of degrees x 1e6. */
    public static double[] getPoint(Byte[] data) {
        byte[] b = byteArrayToUnBoxed(data);
        int lon = ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
        int lat = ((b[4] & 0xFF) << 24) | ((b[5] & 0xFF) << 16) | ((b[6] & 0xFF) << 8) | (b[7] & 0xFF);
        return new double[]{lon / 1E6, lat / 1E6};
    }
}
