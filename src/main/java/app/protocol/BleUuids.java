/*
 * Expands a short Bluetooth ID into a full 128-bit UUID on the Bluetooth base UUID.
 */
package app.protocol;

import java.util.UUID;

public class BleUuids {
    public static UUID fromShortId(long id) {
        return new UUID(id << 32 | 0x1000L, 0x800000805f9b34fbL);
    }
}
