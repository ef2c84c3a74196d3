// Stand-in for the tbit BLE lock SDK (com.norrerix.tbitblesdk): command callback that hands the command's result code to a ResultCallback.
package com.norrerix.tbitblesdk.Bike.services.command.callback;

import com.norrerix.tbitblesdk.protocol.callback.ResultCallback;

public class SimpleCommonCallback {
    private final ResultCallback resultCallback;

    public SimpleCommonCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void onCommandResult(int resultCode) {
        if (resultCallback != null) {
            resultCallback.onResult(resultCode);
        }
    }
}
