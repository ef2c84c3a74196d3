/*
 * Validates response frames from the device and turns them into JSON strings wrapped in BleError
 * results. parseResponse trims the raw bytes to the frame its length byte declares, checks the
 * checksum, reports a one-byte error frame, and otherwise checks the minimum length for the type
 * byte before dispatching to that type's parser. Each parser walks a cursor k from offset 2, past
 * the type and length bytes, over fixed-size fields read with readInt and readShort (big-endian)
 * or readFloat (little-endian), and returns null if building the JSON throws. No fields are kept,
 * so every result depends only on the bytes passed in.
 */
package app.protocol;

import android.util.Log;

import com.cyvivan.sdk.ble.model.BleError;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    // 读取32位数据
    public static int readInt(byte[] rdata, int pos) {
        // Reads four bytes at pos in ByteBuffer's default big-endian order, so
        // {0x00,0x00,0x01,0x02} at 0 gives 258; fewer than four bytes after pos throws
        // BufferUnderflowException.
        int value = 0;
        ByteBuffer buf = ByteBuffer.wrap(rdata);
        buf.position(pos);
        value = buf.getInt();

        return value;
    }

    // 读取浮点数
    public static float readFloat(byte[] rdata, int pos) {
        float value = 0;
        ByteBuffer buf = ByteBuffer.wrap(rdata);
        // Floats are taken little-endian, unlike readInt and readShort, so the lowest-order byte
        // comes first at pos.
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.position(pos);
        value = buf.getFloat();

        return value;
    }

    // 读取16位数据
    public static short readShort(byte[] rdata, int pos) {
        // The result is signed: bytes 0xFF 0xFE give -2, not 65534.
        short value = 0;
        ByteBuffer buf = ByteBuffer.wrap(rdata);
        // 大端 小端有区别
        buf.order(ByteOrder.BIG_ENDIAN);
        buf.position(pos);
        value = buf.getShort();
        return value;
    }

    /**
     * Integer.toHexString sign-extends a negative byte, so (byte)0x80 gives "ffffff80" and
     * substring(6) keeps "80"; non-negative bytes are not padded, so 0x05 gives "5".
     */
    public static String byteToHex(byte b) {
        String hex = Integer.toHexString(b);
        int length = hex.length();
        if (length > 6) {
            return hex.substring(6);
        }
        return hex;
    }

    /**
     * Q frame: hdop at 2–3, satellite at 4, gpsState at 5 and a 32-bit totalMiles at 6–9, so ten
     * bytes are needed, the minimum parseResponse enforces.
     */
    public final String parseGps(byte[] rdata) {
        int k = 2;
        short hdop = readShort(rdata, k);
        k += 2;
        byte satellite = rdata[k];
        k += 1;
        byte gpsState = rdata[k];
        k += 1;
        int totalMiles = readInt(rdata, k);
        k += 4;

        JSONObject json = new JSONObject();
        try {
            json.put("hdop", hdop);
            json.put("satellite", satellite);
            json.put("gpsState", gpsState);
            json.put("totalMiles", totalMiles);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * P frame from offset 2: battery, soh, chargeCount (2 bytes), voltage (2), current (2),
     * temperature, capacity (2), then the 32-bit sw word at 13–16, ending at 17 as minFrameLength
     * requires.
     */
    public final String parseStatus(byte[] rdata) {
        int k = 2;

        byte battery = rdata[k];
        k += 1;
        byte soh = rdata[k];
        k += 1;
        short chargeCount = readShort(rdata, k);
        k += 2;
        short voltage = readShort(rdata, k);
        k += 2;
        short current = readShort(rdata, k);
        k += 2;
        byte temperature = rdata[k];
        k += 1;
        short capacity = readShort(rdata, k);
        k += 2;
        int sw = readInt(rdata, k);
        k += 4;

        // Each flag tests a single bit of sw; the masked result is nonzero only when that bit is
        // set, and > 0 holds for every mask here because none reaches the sign bit.
        boolean defend = (sw & 1) > 0;
        boolean acc = (sw & 2) > 0;

        boolean wheelLock = (sw & 4) > 0;
        boolean seatLock = (sw & 8) > 0;
        boolean powerExist = (sw & 0x10) > 0;
        boolean fastGPS = (sw & 0x20) > 0;

        boolean moving = (sw & 0x40) > 0;
        boolean wheelSpin = (sw & 0x80) > 0;

        boolean ecoMode = (sw & 0x100) > 0;
        boolean sleepMode = (sw & 0x200) > 0;

        boolean moveAlarmOn = (sw & 0x400) > 0;
        boolean overSpeedOn = (sw & 0x800) > 0;
        boolean gpsUnFixed = (sw & 0x1000) > 0;
        boolean gyroFixed = (sw & 0x2000) > 0;

        boolean outofServAera  = (sw & 0x8000) > 0;
        boolean isHelmetExist = (sw & 0x10000) > 0;
        boolean isHallFail = (sw & 0x20000) > 0;
        boolean isHandlebarFail = (sw & 0x40000) > 0;
        boolean isBrakeFail = (sw & 0x80000) > 0;
        boolean isControllerFail = (sw & 0x100000) > 0;
        boolean isMotorFail = (sw & 0x200000) > 0;
        boolean fenceEnable = (sw & 0x4000) > 0;
        boolean isBatteryFail = (sw & 0x400000) > 0;
        JSONObject json = new JSONObject();
        try {
            json.put("battery", battery);
            json.put("chargeCount", chargeCount);
            json.put("soh", soh);
            // voltage is promoted to int before scaling, so a raw 4800 is reported as 48000 with
            // no short overflow.
            json.put("voltageMv", voltage * 10);
            json.put("current", current);
            json.put("temperature", temperature);
            json.put("capacity", capacity);
            // sw 标志位
            json.put("sw", sw);
            // 0
            json.put("defend", defend);
            // 1
            json.put("acc", acc);
            // 2
            json.put("wheelLock", wheelLock);
            // 3
            json.put("seatLock", seatLock);
            // 4
            json.put("powerExist", powerExist);
            // 5
            json.put("fastGPS", fastGPS);
            // 6
            json.put("moving", moving);
            // 7
            json.put("wheelSpin", wheelSpin);
            // 8
            json.put("ecoMode", ecoMode);
            // 9
            json.put("sleepMode", sleepMode);
            // 10
            json.put("moveAlarmOn", moveAlarmOn);
            // 11
            json.put("overSpeedOn", overSpeedOn);
            // 12
            json.put("gpsUnFixed", gpsUnFixed);
            // 13
            json.put("gyroFixed", gyroFixed);
            // 14
            json.put("fenceEnable", fenceEnable);
            // 15
            json.put("outofServAera", outofServAera);
            // 16
            json.put("isHelmetExist", isHelmetExist);
            // 17
            json.put("isHallFail", isHallFail);
            // 18
            json.put("isHandlebarFail", isHandlebarFail);
            // 19
            json.put("isBrakeFail", isBrakeFail);
            // 20
            json.put("isControllerFail", isControllerFail);
            // 21
            json.put("isMotorFail", isMotorFail);
            //22
            json.put("isBatteryFail", isBatteryFail);


            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Masks off sign extension so (byte)0xC8 gives 200 instead of -56; the version strings use it
     * for each digit group.
     */
    public static int unsignedByte(byte value){
        return value & 0xFF;
    }

    /**
     * * frame: event at 2 (read but not emitted), a 16-bit status at 3–4, gsm at 5, a 3-byte
     * voltage at 6–8, then three GPS and three BLE version bytes, ending at 15.
     */
    public final String parseVersion(byte[] rdata) {
        int k = 2;

        byte event = rdata[k];

        k += 1;
        boolean defend;
        boolean acc;
        boolean wheelLock;
        boolean seatLock;
        boolean powerExist;
        boolean fastGPS;
        boolean moving;
        boolean wheelSpin;
        boolean ecoMode;
        boolean sleepMode;
        boolean moveAlarmOn;
        boolean overSpeedOn;
        boolean gpsUnFixed;
        boolean gyroFixed;
        boolean fenceEnable;
        boolean outofServAera;
        boolean isHelmetExist;

        short status = readShort(rdata, k);
        // sw 标志位
        defend = (status & 1) > 0;
        acc = (status & 2) > 0;
        wheelLock = (status & 4) > 0;
        seatLock = (status & 8) > 0;
        powerExist = (status & 0x10) > 0;
        fastGPS = (status & 0x20) > 0;

        moving = (status & 0x40) > 0;
        wheelSpin = (status & 0x80) > 0;

        ecoMode = (status & 0x100) > 0;
        sleepMode = (status & 0x200) > 0;

        moveAlarmOn = (status & 0x400) > 0;
        overSpeedOn = (status & 0x800) > 0;
        gpsUnFixed = (status & 0x1000) > 0;
        gyroFixed = (status & 0x2000) > 0;

        fenceEnable = (status & 0x4000) > 0;
        // status is a short, so with bit 15 set it widens to a negative int whose bit 15 is still
        // set, and the 0x8000 test still sees it.
        outofServAera = (status & 0x8000) > 0;
        isHelmetExist = ((status & 0xFFFF) & 0x10000) > 0;

        k += 2;
        byte rGSMS = rdata[k];
        k += 1;

        // 3 字节电压，高位补 0 后按 int 读取
        int voltageMv = readInt(new byte[]{0,rdata[k], rdata[k+1],rdata[k+2]}, 0);
        // Example: voltage bytes 0x00 0x30 0x39 become {0,0x00,0x30,0x39}, read big-endian as
        // 12345.
        k += 3;


        // Each version is three unsigned bytes joined by dots, so 1, 2, 0xC8 become "1.2.200".
        StringBuilder GPSversion = new StringBuilder();
        GPSversion.append(unsignedByte(rdata[k]));
        GPSversion.append(".");
        k+=1;
        GPSversion.append(unsignedByte(rdata[k]));
        GPSversion.append(".");
        k+=1;
        GPSversion.append(unsignedByte(rdata[k]));
        k += 1;

        StringBuilder BLEversion = new StringBuilder();
        BLEversion.append(unsignedByte(rdata[k]));
        BLEversion.append(".");
        k+=1;
        BLEversion.append(unsignedByte(rdata[k]));
        BLEversion.append(".");
        k+=1;
        BLEversion.append(unsignedByte(rdata[k]));
        k += 1;

        JSONObject json = new JSONObject();
        try {
            json.put("gsm", rGSMS);
            json.put("voltageMv", voltageMv);

            json.put("GPSversion", GPSversion.toString());
            json.put("BLEversion", BLEversion.toString());
            json.put("BLEversion", BLEversion.toString());
            // sw 标志位
            json.put("defend", defend);
            // 1
            json.put("acc", acc);
            // 2
            json.put("wheelLock", wheelLock);
            // 3
            json.put("seatLock", seatLock);
            // 4
            json.put("powerExist", powerExist);
            // 5
            json.put("fastGPS", fastGPS);
            // 6
            json.put("moving", moving);
            // 7
            json.put("wheelSpin", wheelSpin);
            // 8
            json.put("ecoMode", ecoMode);
            // 9
            json.put("sleepMode", sleepMode);
            // 10
            json.put("moveAlarmOn", moveAlarmOn);
            // 11
            json.put("overSpeedOn", overSpeedOn);
            // 12
            json.put("gpsUnFixed", gpsUnFixed);
            // 13
            json.put("gyroFixed", gyroFixed);
            // 14
            json.put("fenceEnable", fenceEnable);
            // 15
            json.put("outofServAera", outofServAera);
            // 16
            json.put("isHelmetExist", isHelmetExist);

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * ! frame: event at 2, gsm at 3, one status byte at 4 and a 32-bit voltage at 5–8, ending at
     * 9.
     */
    public final String parseSimpleStatus(byte[] rdata) {
        int k = 2;

        byte event = rdata[k];
        k += 1;
        byte gsm = rdata[k];
        k += 1;
        byte status = rdata[k];
        k += 1;
        int voltageMv = readInt(rdata, k);
        k += 4;

        // sw 标志位
        int defend = status & 1;
        int acc = status & 2;
        int wheelLock = status & 4;
        int seatLock = status & 8;

        JSONObject json = new JSONObject();
        try {
            json.put("gsm", gsm);
            json.put("defend", defend);
            // Each masked value is either 0 or the mask itself (acc 0 or 2, wheelLock 0 or 4,
            // seatLock 0 or 8), and the thresholds reduce them to 0 or 1; defend needs none since
            // its mask is 1. Example: status 0x0A gives defend 0, acc 1, wheelLock 0, seatLock 1.
            json.put("wheelLock", wheelLock > 2 ? 1 : 0);
            json.put("acc", acc > 1 ? 1 : 0);
            json.put("seatLock", seatLock > 3 ? 1 : 0);
            json.put("voltageMv", voltageMv);

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 2 frame: big-endian timestamp at 2–5, little-endian float longitude and latitude at 6–13,
     * speed at 14 and course at 15–16, ending at 17; these floats are the only readFloat fields in
     * this class.
     */
    public final String parseLocation(byte[] rdata) {
        int k = 2;

        int timestamp = readInt(rdata, k);
        k += 4;
        float longitude = readFloat(rdata, k);
        k += 4;
        float latitude = readFloat(rdata, k);
        k += 4;
        // speed is a signed byte widened to float, so its range is -128 to 127.
        float speed = rdata[k];
        k += 1;
        float course = readShort(rdata, k);
        k += 2;

        JSONObject json = new JSONObject();
        try {
            json.put("timestamp", timestamp);
            // A float decoded from arbitrary bytes can be NaN or infinite; JSONObject.put rejects
            // those with JSONException, and the method then returns null.
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            json.put("speed", speed);
            json.put("course", course);

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A frame: status is a full 32-bit word here so bit 16 reaches isHelmetExist, coordinates are
     * signed ints scaled down by 1e6, and fields run to offset 36, matching minFrameLength.
     */
    public final String parseFullStatus(byte[] rdata) {
        int k = 2;

        byte event = rdata[k];
        k += 1;
        int status = readInt(rdata, k);
        k += 4;
        float gsm = rdata[k];
        k += 1;

        short voltage = readShort(rdata, k);
        k += 2;

        // Version parts here are signed bytes widened to float (2 is emitted as 2.0), while
        // parseDetailedStatus reads the same offsets through unsignedByte.
        float GPSMajorVsn = rdata[k];
        k += 1;
        float GPSManorVsn = rdata[k];
        k += 1;
        float GPSMicroVsn = rdata[k];
        k += 1;

        float BLEMajorVsn = rdata[k];
        k += 1;
        float BLEManorVsn = rdata[k];
        k += 1;
        float BLEMicroVsn = rdata[k];
        k += 1;

        int timestamp = readInt(rdata, k);
        k += 4;
        // Example: a raw 116397128 becomes about 116.39713, since a float keeps roughly seven
        // significant digits.
        float longitude = readInt(rdata, k) / 1E6f;
        k += 4;
        float latitude = readInt(rdata, k) / 1E6f;
        k += 4;
        float speed = rdata[k];
        k += 1;
        short course = readShort(rdata, k);
        k += 2;

        short hdop = readShort(rdata, k);
        k += 2;
        float satellite = rdata[k];
        k += 1;

        short totalMiles = readShort(rdata, k);
        k += 2;

        // sw 标志位
        boolean defend = (status & 1) > 0;
        boolean acc = (status & 2) > 0;
        boolean wheelLock = (status & 4) > 0;
        boolean seatLock = (status & 8) > 0;
        boolean powerExist = (status & 0x10) > 0;
        boolean fastGPS = (status & 0x20) > 0;

        boolean moving = (status & 0x40) > 0;
        boolean wheelSpin = (status & 0x80) > 0;

        boolean ecoMode = (status & 0x100) > 0;
        boolean sleepMode = (status & 0x200) > 0;

        boolean moveAlarmOn = (status & 0x400) > 0;
        boolean overSpeedOn = (status & 0x800) > 0;
        boolean gpsUnFixed = (status & 0x1000) > 0;
        boolean gyroFixed = (status & 0x2000) > 0;

        boolean fenceEnable = (status & 0x4000) > 0;
        boolean outofServAera = (status & 0x8000) > 0;
        boolean isHelmetExist = (status & 0x10000) > 0;

        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            json.put("gsm", gsm);
            json.put("voltage", voltage);
            json.put("GPSMajorVsn", GPSMajorVsn);
            json.put("GPSManorVsn", GPSManorVsn);
            json.put("GPSMicroVsn", GPSMicroVsn);
            json.put("BLEMajorVsn", BLEMajorVsn);
            json.put("BLEManorVsn", BLEManorVsn);
            json.put("BLEMicroVsn", BLEMicroVsn);

            json.put("timestamp", timestamp);
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            json.put("speed", speed);
            json.put("course", course);
            json.put("hdop", hdop);
            json.put("satellite", satellite);
            json.put("totalMiles", totalMiles);

            // sw 标志位
            json.put("defend", defend);
            // 1
            json.put("acc", acc);
            // 2
            json.put("wheelLock", wheelLock);
            // 3
            json.put("seatLock", seatLock);
            // 4
            json.put("powerExist", powerExist);
            // 5
            json.put("fastGPS", fastGPS);
            // 6
            json.put("moving", moving);
            // 7
            json.put("wheelSpin", wheelSpin);
            // 8
            json.put("ecoMode", ecoMode);
            // 9
            json.put("sleepMode", sleepMode);
            // 10
            json.put("moveAlarmOn", moveAlarmOn);
            // 11
            json.put("overSpeedOn", overSpeedOn);
            // 12
            json.put("gpsUnFixed", gpsUnFixed);
            // 13
            json.put("gyroFixed", gyroFixed);
            // 14
            json.put("fenceEnable", fenceEnable);
            // 15
            json.put("outofServAera", outofServAera);
            // 16
            json.put("isHelmetExist", isHelmetExist);

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public final String parseDetailedStatus(byte[] rdata) {
        int k = 2;

        byte event = rdata[k];
        k += 1;
        int status = readInt(rdata, k);
        k += 4;
        float gsm = rdata[k];
        k += 1;

        short voltage = readShort(rdata, k);
        k += 2;

        int GPSMajorVsn = unsignedByte(rdata[k]);
        k += 1;
        int GPSManorVsn = unsignedByte(rdata[k]);
        k += 1;
        int GPSMicroVsn = unsignedByte(rdata[k]);
        k += 1;

        int BLEMajorVsn = unsignedByte(rdata[k]);
        k += 1;
        int BLEManorVsn = unsignedByte(rdata[k]);
        k += 1;
        int BLEMicroVsn = unsignedByte(rdata[k]);
        k += 1;

        int timestamp = readInt(rdata, k);
        k += 4;
        float longitude = readInt(rdata, k) / 1E6f;
        k += 4;
        float latitude = readInt(rdata, k) / 1E6f;
        k += 4;
        float speed = rdata[k];
        k += 1;
        short course = readShort(rdata, k);
        k += 2;

        short hdop = readShort(rdata, k);
        k += 2;
        float satellite = rdata[k];
        k += 1;

        int totalMiles = readInt(rdata, k);
        k += 4;

        int battery = readInt(rdata, k);
        k += 4;

        int batteryHealth = readInt(rdata, k);
        k += 4;
        byte charging = rdata[k];
        k += 1;
        byte err = rdata[k];
        k += 1;

        // errorCode keeps each masked value rather than 0 or 1, ordered from bit5 down to bit0, so
        // err 0x21 gives [32,0,0,0,0,1].
        int[] errorCode = new int[6];
        int temp = err & 0x20;
        errorCode[0] = temp; // bit5
        temp = err & 0x10;
        errorCode[1] = temp; // bit4
        temp = err & 0x8;
        errorCode[2] = temp; // bit3
        temp = err & 0x4;
        errorCode[3] = temp; // bit2
        temp = err & 0x2;
        errorCode[4] = temp; // bit1
        temp = err & 0x1;
        errorCode[5] = temp; // bit0

        // k already points past err, so gpsState is the byte at 48, the last one the frame must
        // hold.
        byte gpsState = rdata[k];
        k += 1;

        JSONArray jArr = new JSONArray();
        for (int i : errorCode) {
            jArr.put(i);
        }

        // sw 标志位
        boolean defend = (status & 1) > 0;
        boolean acc = (status & 2) > 0;
        boolean seatLock = (status & 8) > 0;
        boolean powerExist = (status & 0x10) > 0;
        boolean fastGPS = (status & 0x20) > 0;

        boolean moving = (status & 0x40) > 0;
        boolean wheelLock = (status & 4) > 0;
        boolean wheelSpin = (status & 0x80) > 0;

        boolean ecoMode = (status & 0x100) > 0;
        boolean sleepMode = (status & 0x200) > 0;

        boolean moveAlarmOn = (status & 0x400) > 0;
        boolean overSpeedOn = (status & 0x800) > 0;
        boolean gpsUnFixed = (status & 0x1000) > 0;
        boolean gyroFixed = (status & 0x2000) > 0;

        boolean fenceEnable = (status & 0x4000) > 0;
        boolean outofServAera = (status & 0x8000) > 0;
        boolean isHelmetExist = (status & 0x10000) > 0;

        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            json.put("gsm", gsm);
            json.put("voltage", voltage);
            json.put("GPSMajorVsn", GPSMajorVsn);
            json.put("GPSManorVsn", GPSManorVsn);
            json.put("GPSMicroVsn", GPSMicroVsn);
            json.put("BLEMajorVsn", BLEMajorVsn);
            json.put("BLEManorVsn", BLEManorVsn);
            json.put("BLEMicroVsn", BLEMicroVsn);

            json.put("timestamp", timestamp);
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            json.put("speed", speed);
            json.put("course", course);
            json.put("hdop", hdop);
            json.put("satellite", satellite);

            json.put("totalMiles", totalMiles);
            json.put("battery", battery);
            json.put("chargeCount", batteryHealth);
            json.put("charging", charging);

            json.put("errorCode", jArr); // 长度为6
            json.put("gpsState", gpsState);

            // sw 标志位
            json.put("defend", defend);
            // 1
            json.put("acc", acc);
            // 2
            json.put("wheelLock", wheelLock);
            // 3
            json.put("seatLock", seatLock);
            // 4
            json.put("powerExist", powerExist);
            // 5
            json.put("fastGPS", fastGPS);
            // 6
            json.put("moving", moving);
            // 7
            json.put("wheelSpin", wheelSpin);
            // 8
            json.put("ecoMode", ecoMode);
            // 9
            json.put("sleepMode", sleepMode);

            json.put("moveAlarmOn", moveAlarmOn);
            json.put("overSpeedOn", overSpeedOn);
            json.put("gpsUnFixed", gpsUnFixed);
            json.put("gyroFixed", gyroFixed);

            json.put("fenceEnable", fenceEnable);
            json.put("outofServAera", outofServAera);
            json.put("isHelmetExist", isHelmetExist);

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    // 所有字节之和等于末字节的两倍时校验通过
    public final boolean verifyChecksum(byte[] response) {
        boolean result = false;
        if (response == null || response.length == 0) {
            return result;
        }

        // Byte addition wraps modulo 256, so the test amounts to the bytes before the last summing
        // to the last. Example: 0x51, 0x02, 0x03 sum to 0x56, so a final 0x56 passes, the full
        // total 0xAC being twice 0x56.
        byte lastByte = response[response.length - 1];
        byte responseValidCheckSum = 0;

        for (byte b : response) {
            responseValidCheckSum += b;
        }
        if (responseValidCheckSum == (byte) (lastByte + lastByte)) {
            result = true;
        }
        return result;
    }

    /**
     * Joins size bytes from pos with colons and no trailing colon, so {0x0A, 0xFF} gives "a:ff"
     * because byteToHex does not pad; size 0 gives an empty string, and pos plus size past the
     * array end throws ArrayIndexOutOfBoundsException.
     */
    public String bytesToHex(byte[] bytes, int pos, int size) {
        StringBuilder sb = new StringBuilder();

        int idx = 0, j = 0;
        while (j < size) {
            idx = pos + j;
            sb.append(byteToHex(bytes[idx]));
            sb.append(j == size-1 ? "" : ":");
            j++;
        }

        return sb.toString();
    }

    /**
     * B frame: event at 2, a 6-byte address at 3–8 and a 12-byte id at 9–20, both rendered as
     * colon hex, SOC at 21, version short at 22–23, then Lat, lon and timestamp as big-endian ints
     * at 24–35, ending at 36; unlike parseFullStatus, coordinates are emitted unscaled.
     */
    public final String parseBeacon(byte[] rdata) {
       Log.d("LXT", "daoDingInfo："+ Arrays.toString(rdata));
        int k = 2;
        byte event = rdata[k];
        k += 1;

        String tBeaconAddr = bytesToHex(rdata, k,  6);
        k += 6;

        String tBeaconId = bytesToHex(rdata, k,  12);
        k += 12;

        byte tBeaconSOC = rdata[k];
        k += 1;

        float  tBeaconVsn = readShort(rdata, k);
        k += 2;

        int Lat = readInt(rdata, k);
        k += 4;

        int lon = readInt(rdata, k);
        k += 4;

        int TimeStamp = readInt(rdata, k);
        k += 4;

        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            json.put("tBeaconAddr", tBeaconAddr);
            json.put("tBeaconId", tBeaconId);
            json.put("tBeaconSOC", tBeaconSOC);
            json.put("tBeaconVsn", tBeaconVsn);
            json.put("lat", Lat);
            json.put("lon", lon);
            json.put("timestamp", TimeStamp);

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A frame is a type byte, a length byte, that many payload bytes and a checksum byte. Null
     * input, input under 3 bytes, or a length byte of 0x80 or more (negative as a Java byte) is
     * rejected before any copy.
     */
    public BleError parseResponse(byte[] rdata) {
        if (rdata == null || rdata.length < 3 || rdata[1] < 0) {
            return BleError.ERR_RSP_CHECK_FAILED;
        }

        // 按长度字节截取数据帧（含校验位）
        byte[] rdataTemp = Arrays.copyOfRange(rdata, 0, rdata[1] + 2 + 1);
        boolean verifyResult = verifyChecksum(rdataTemp);
        if (!verifyResult) {
            return BleError.ERR_RSP_CHECK_FAILED;
        }
// 先判 错误码吧
        if (rdataTemp.length == 4 && rdataTemp[2] != 0) {
            return BleError.fromErrCode(rdataTemp[2]);
        }

        // Checked before dispatch so each parser can index its fixed offsets without running past
        // the copy; unknown types get 0 and always pass.
        if (rdataTemp.length < minFrameLength(rdataTemp[0])) {
            return BleError.ERR_RSP_CHECK_FAILED;
        }

        // Type bytes are ASCII characters, each sent to the parser for its layout; the parser's
        // JSON string, or null if building it failed, becomes the status payload.
        if (rdataTemp[0] == 65) { // A
            return BleError.buildStatus(0, parseFullStatus(rdataTemp));
        } else if (rdataTemp[0] == 73) { // I
            return BleError.buildStatus(0, parseDetailedStatus(rdataTemp));
        } else if (rdataTemp[0] == 80) { // P
            return BleError.buildStatus(0, parseStatus(rdataTemp));
        } else if (rdataTemp[0] == 50) { // 2
            return BleError.buildStatus(0, parseLocation(rdataTemp));
        } else if (rdataTemp[0] == 81) { // Q
            return BleError.buildStatus(0, parseGps(rdataTemp));
        } else if (rdataTemp[0] == 42) { // *
            return BleError.buildStatus(0, parseVersion(rdataTemp));
        }  else if (rdataTemp[0] == 66) { // B
            return BleError.buildStatus(0, parseBeacon(rdataTemp));
        }  else if (rdataTemp[0] == 33) { // !
            return BleError.buildStatus(0, parseSimpleStatus(rdataTemp));
        }

        byte cmdType = rdata[0];
        // Types with no parser end here as ERR_OK once the checksum and length checks have passed.
        return BleError.ERR_OK;
    }

    // 各类型数据帧解析所需的最小长度
    private static int minFrameLength(byte type) {
        // Each value is the offset just past the last byte its parser reads; Q reads through index
        // 9, so it needs 10.
        switch (type) {
            case 65: // A
                return 36;
            case 73: // I
                return 49;
            case 80: // P
                return 17;
            case 50: // 2
                return 17;
            case 81: // Q
                return 10;
            case 42: // *
                return 15;
            case 66: // B
                return 36;
            case 33: // !
                return 9;
            default:
                return 0;
        }
    }
}
