// Stand-in for the tbit BLE lock SDK (com.norrerix.tbitblesdk): config of the 205B lock model. The stand-in knows one packet layout, the W207's.
package com.norrerix.tbitblesdk.Bike.services.config;

import com.norrerix.tbitblesdk.Bike.services.resolver.W207Resolver;

public class Config_205B extends BikeConfig {
    public Config_205B() {
        super(new W207Resolver());
    }
}
