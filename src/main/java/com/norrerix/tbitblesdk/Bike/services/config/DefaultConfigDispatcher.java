/*
 * Chooses a BikeConfig implementation from the hardware and software version numbers of a
 * manufacturer advertisement. The decision is made first on the device type, then on the software
 * version or sub type. The chosen config's class name is logged before it is returned.
 */
package com.norrerix.tbitblesdk.Bike.services.config;

import com.norrerix.tbitblesdk.Bike.model.ManufacturerAd;
import com.norrerix.tbitblesdk.bluetooth.debug.BleLog;

public class DefaultConfigDispatcher implements ConfigDispatcher {
	@Override
	public BikeConfig dispatch(ManufacturerAd manufacturerAd) {
		BikeConfig config;
		int hValue = manufacturerAd.getHardwareVersion();
		int sValue = manufacturerAd.getSoftwareVersion();
		// upper 3 bits: device type, lower 5 bits: sub type
		int type = (hValue  & 0xe0) >> 5;
		int subType = (hValue  & 0x1f);
		// Example: a hardware value of 0x23 gives type 1 and sub type 3, which selects Config_207.
		switch (type){
			case 0:
				// Software versions 0 to 2 select Config_205B; any other value selects
				// Config_205D.
				switch (sValue){
					case 0:
					case 1:
					case 2:
						config = new Config_205B();
						break;
					case 3:
					case 4:
						config = new Config_205D();
						break;
					default:
						config = new Config_205D();
				}
				break;
			case 1:
				switch (subType){
					case 1:
						config = new Config_206(sValue);
						break;
					case 2:
						config = new Config_206(sValue);
						break;
					case 3:
						config = new Config_207();
						break;
					default:
						config = new Config_206(sValue);
				}
				break;
			default:
				config = new Config_206(sValue);
		}
		BleLog.log("BikeConfigDispatcher",config.getClass().getSimpleName());
		return config;
	}
}
