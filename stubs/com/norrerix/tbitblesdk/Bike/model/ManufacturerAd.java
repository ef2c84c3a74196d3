// Stand-in for the tbit BLE lock SDK (com.norrerix.tbitblesdk): the hardware and software versions a lock advertises.
package com.norrerix.tbitblesdk.Bike.model;

public class ManufacturerAd {
    private final int hardwareVersion;
    private final int softwareVersion;

    public ManufacturerAd(int hardwareVersion, int softwareVersion) {
        this.hardwareVersion = hardwareVersion;
        this.softwareVersion = softwareVersion;
    }

    public int getHardwareVersion() { return hardwareVersion; }
    public int getSoftwareVersion() { return softwareVersion; }
}
