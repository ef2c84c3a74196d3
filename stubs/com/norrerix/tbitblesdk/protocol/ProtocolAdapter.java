// Stand-in for the tbit BLE lock SDK (com.norrerix.tbitblesdk): what the app supplies to TbitBle.initialize; it chooses the config of each connected lock model.
package com.norrerix.tbitblesdk.protocol;

import com.norrerix.tbitblesdk.Bike.services.config.ConfigDispatcher;

public interface ProtocolAdapter {
    ConfigDispatcher getConfigDispatcher();
}
