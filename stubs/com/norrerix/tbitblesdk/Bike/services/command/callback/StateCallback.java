// Stand-in for the tbit BLE lock SDK (com.norrerix.tbitblesdk): receives the lock's state after a connect or update.
package com.norrerix.tbitblesdk.Bike.services.command.callback;

import com.norrerix.tbitblesdk.Bike.model.BikeState;

public interface StateCallback {
    void onStateUpdated(BikeState state);
}
