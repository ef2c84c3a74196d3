// Stand-in for the XiaoAn (XA) BLE client's payload and advertisement helpers (as app/protocol/CommandFrame and
// app/ble2/GattManager call them).
package app.protocol;

import java.util.Locale;

public final class BleUtils {
    private BleUtils() {
    }

    /** The command payload followed by the sender's user id bytes (at most two, cut by the caller). */
    public static byte[] buildPayload(byte[] payload, byte[] userId) {
        byte[] body = payload == null ? new byte[0] : payload;
        byte[] id = userId == null ? new byte[0] : userId;
        byte[] out = new byte[body.length + id.length];
        System.arraycopy(body, 0, out, 0, body.length);
        System.arraycopy(id, 0, out, body.length, id.length);
        return out;
    }

    /**
     * The lock's 12-digit id from its advertisement: the six bytes after the company id of the manufacturer data
     * (AD type 0xFF) as hex digits. Without manufacturer data the advertised name is returned.
     */
    public static String extractDeviceId(byte[] scanRecord, String name) {
        if (scanRecord != null) {
            int i = 0;
            while (i + 1 < scanRecord.length) {
                int len = scanRecord[i] & 0xFF;
                if (len == 0 || i + len >= scanRecord.length) {
                    break;
                }
                int type = scanRecord[i + 1] & 0xFF;
                if (type == 0xFF && len >= 9) {
                    StringBuilder sb = new StringBuilder();
                    for (int j = i + 4; j < i + 10; j++) {
                        sb.append(String.format(Locale.US, "%02X", scanRecord[j] & 0xFF));
                    }
                    return sb.toString();
                }
                i += len + 1;
            }
        }
        return name;
    }

    /** The last 12 characters of a lock id as a MAC address, "AABBCCDDEEFF" -> "AA:BB:CC:DD:EE:FF"; "" if shorter. */
    public static String toMacAddress(String id) {
        if (id == null || id.length() < 12) {
            return "";
        }
        String hex = id.substring(id.length() - 12).toUpperCase(Locale.US);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }
}
