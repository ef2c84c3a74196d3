// Stand-in for the tbit BLE lock SDK (com.norrerix.tbitblesdk): result of a connect, update or command; 0 = success.
package com.norrerix.tbitblesdk.protocol.callback;

public interface ResultCallback {
    void onResult(int resultCode);
}
