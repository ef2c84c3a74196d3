// Stand-in for a tbit (W207) bike lock, the device behind the tbit SDK stand-in com.norrerix.tbitblesdk.Bike.TbitBle:
// simple locks, each with its own machine id and key, locked or unlocked, that report their location, battery and
// mileage in a W207 state packet.
package standin.tbit;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class TbitLock {
    private static final Map<String, TbitLock> LOCKS = new HashMap<>();
    private static final TbitLock INSTANCE = add("W2070412", "6B1F0C8A52D94E37A0C3B5D7E9F10284");

    /** The first lock, the one the first tbit bike carries. */
    public static TbitLock get() {
        return INSTANCE;
    }

    /** A further lock, found from then on by its machine id. */
    public static synchronized TbitLock add(String machineId, String key) {
        TbitLock lock = new TbitLock(machineId, key);
        LOCKS.put(machineId, lock);
        return lock;
    }

    /** The lock with this machine id, or null where there is none. */
    public static synchronized TbitLock find(String machineId) {
        return LOCKS.get(machineId);
    }

    private TbitLock(String machineId, String key) {
        this.machineId = machineId;
        this.key = key;
    }

    /** The lock's own machine id (its Bluetooth number) and the key it takes a connection with. */
    public final String machineId;
    public final String key;
    public boolean locked = true;
    public double longitude = 116.397128;
    public double latitude = 39.916527;
    /** Battery in percent. */
    public int battery = 80;
    /** Total mileage in metres. */
    public int totalMileage = 12345;
    public int satellites = 8;
    public boolean charging = false;
    public boolean kickstandDown = true;
    /** Advertised versions: hardware type 1, sub type 3 (W207). */
    public int hardwareVersion = 0x23;
    public int softwareVersion = 1;

    /** The 43-byte W207 state packet: location, status, signal, voltage, base station, controller bytes. */
    public byte[] statePacket() {
        ByteBuffer b = ByteBuffer.allocate(43);
        b.putInt((int) Math.round(longitude * 1E6));
        b.putInt((int) Math.round(latitude * 1E6));
        b.put(new byte[]{16, 0, 0});                                   // status: GPS fixed
        int system = (locked ? 1 : 0) | (charging ? 4 : 0) | (kickstandDown ? 0x80 : 0);
        b.put(new byte[]{25, (byte) satellites, (byte) system});       // signal: GSM, satellites, system state
        b.putShort((short) 480);                                       // voltage 48.0 V
        b.put(new byte[]{0x01, (byte) 0xCC, 0, 0, 1, 0, 0, 1});        // base station
        b.put((byte) 0);                                               // controller: unused
        b.put(new byte[]{0, 0, 0});                                    // status 2-4
        b.put((byte) 0);                                               // moving
        b.put(new byte[]{3, 0});                                       // charge count, low byte first
        b.put((byte) battery);
        b.put((byte) 40);                                              // humidity
        b.putInt(totalMileage);
        b.putInt(0);                                                   // single mileage
        b.putShort((short) 0);                                         // external voltage
        return b.array();
    }
}
