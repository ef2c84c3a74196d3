// Stand-in for the tbit BLE lock SDK (com.norrerix.tbitblesdk): receives the SDK's log lines.
package com.norrerix.tbitblesdk.Bike;

public interface TbitDebugListener {
    void onLogStrReceived(String log);
}
