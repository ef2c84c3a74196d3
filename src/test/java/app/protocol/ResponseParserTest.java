/*
 * Checks parseResponse on hand-built frames. A good status frame gives error code 0 with a JSON
 * status in the error message; a bad checksum, a short frame and an error payload each give a
 * fixed BleError constant.
 */
package app.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cyvivan.sdk.ble.model.BleError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The lock's reply frames that the unlock, lock and return jobs read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseParserTest {

    /** Type, length, payload, and a last byte that makes the sum twice itself. */
    private static byte[] frame(int type, int... payload) {
        // The frame is the payload plus 3 bytes, and the byte sum wraps modulo 256. For the status
        // frame, 80 + 14 + 442 = 536 is stored as 24.
        byte[] frame = new byte[payload.length + 3];
        frame[0] = (byte) type;
        frame[1] = (byte) payload.length;
        byte sum = frame[0];
        sum += frame[1];
        for (int i = 0; i < payload.length; i++) {
            frame[i + 2] = (byte) payload[i];
            sum += frame[i + 2];
        }
        frame[frame.length - 1] = sum;
        return frame;
    }

    @Test
    public void statusFrameGivesBatteryAndLockFlags() throws Exception {
        // battery 80, soh 99, 3 charges, 4800 (x10 mV), current 0, 25 degrees, capacity 10, sw
        byte[] rdata = frame('P', 80, 99, 0, 3, 0x01, 0xE0, 0, 0, 25, 0, 10, 0, 0, 0);
        BleError result = new ResponseParser().parseResponse(rdata);
        assertEquals(0, result.getErrCode());
        JSONObject status = new JSONObject(result.getErrorMsg());
        assertEquals(80, status.getInt("battery"));
        // The voltage bytes 0x01, 0xE0 read big-endian as 480, which the parser is expected to
        // scale by 10 to 4800 mV.
        assertEquals(4800, status.getInt("voltageMv"));
        int sw = status.getInt("sw");
        // Compares against the sw value the parser reports, not a fixed value.
        assertEquals((sw & 4) > 0, status.getBoolean("wheelLock"));
    }

    @Test
    public void badChecksumShortFrameAndErrorCode() {
        ResponseParser parser = new ResponseParser();
        byte[] rdata = frame('P', 80, 99, 0, 3, 0x01, 0xE0, 0, 0, 25, 0, 10, 0, 0, 0);
        // Raising the first payload byte by one leaves the stored checksum wrong.
        rdata[2]++;
        assertSame(BleError.ERR_RSP_CHECK_FAILED, parser.parseResponse(rdata));
        // The length byte claims a one-byte payload, so the frame needs 4 bytes, but it has only
        // 2.
        assertSame(BleError.ERR_RSP_CHECK_FAILED, parser.parseResponse(new byte[] {'P', 1}));
        // A valid frame whose single payload byte is 6 is expected to map to ERR_MOVING.
        assertSame(BleError.ERR_MOVING, parser.parseResponse(frame('P', 6)));
    }
}
