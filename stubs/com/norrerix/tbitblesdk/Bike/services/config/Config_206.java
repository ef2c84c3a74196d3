// Stand-in for the tbit BLE lock SDK (com.norrerix.tbitblesdk): config of the 206 lock model for a software version. The stand-in knows one packet layout, the W207's.
package com.norrerix.tbitblesdk.Bike.services.config;

import com.norrerix.tbitblesdk.Bike.services.resolver.W207Resolver;

public class Config_206 extends BikeConfig {
    public final int softwareVersion;

    public Config_206(int softwareVersion) {
        super(new W207Resolver());
        this.softwareVersion = softwareVersion;
    }
}
