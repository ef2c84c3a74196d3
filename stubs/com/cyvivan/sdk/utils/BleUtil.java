// Stand-in for the XiaoAn (XA) BLE client's command frame builder (as app/protocol/CommandFrame calls it).
// Frame: command byte, length byte (token + payload), token, payload, checksum = sum of all earlier bytes mod 256,
// the same trailer that app/protocol/ResponseParser checks on replies.
package com.cyvivan.sdk.utils;

public final class BleUtil {
    private BleUtil() {
    }

    public static byte[] buildCmd(byte cmd, byte[] payload, byte[] token) {
        byte[] tokenBytes = token == null ? new byte[0] : token;
        byte[] body = payload == null ? new byte[0] : payload;
        byte[] frame = new byte[3 + tokenBytes.length + body.length];
        frame[0] = cmd;
        frame[1] = (byte) (tokenBytes.length + body.length);
        System.arraycopy(tokenBytes, 0, frame, 2, tokenBytes.length);
        System.arraycopy(body, 0, frame, 2 + tokenBytes.length, body.length);
        byte sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        frame[frame.length - 1] = sum;
        return frame;
    }
}
