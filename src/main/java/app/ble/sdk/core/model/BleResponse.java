package app.ble.sdk.core.model;

import com.cyvivan.sdk.ble.model.BleError;

import app.protocol.ResponseParser;

/**
 * One answer of the XA lock: code 0 is success, otherwise a BleError code; data holds the JSON
 * text of a status reply or the error's message.
 */
public class BleResponse {

    public int code;

    public String data;

    public BleResponse(int code, String data) {
        this.code = code;
        this.data = data;
    }

    /**
     * A reply frame from the lock, checked and decoded by ResponseParser.
     */
    public BleResponse(byte[] frame) {
        this(new ResponseParser().parseResponse(frame));
    }

    public BleResponse(BleError error) {
        this(error.getErrCode(), error.getErrorMsg());
    }

    @Override
    public String toString() {
        return "BleResponse{code=" + code + ", data=" + data + "}";
    }
}
