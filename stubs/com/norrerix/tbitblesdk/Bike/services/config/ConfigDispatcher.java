// Stand-in for the tbit BLE lock SDK (com.norrerix.tbitblesdk): picks the lock model's config from its advertised versions.
package com.norrerix.tbitblesdk.Bike.services.config;

import com.norrerix.tbitblesdk.Bike.model.ManufacturerAd;

public interface ConfigDispatcher {
    BikeConfig dispatch(ManufacturerAd manufacturerAd);
}
