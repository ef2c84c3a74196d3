/*
 * Decodes W207 frames into BikeState. resolveAll slices a frame at fixed offsets and stores the
 * controller bytes raw. resolveCustomState later reads that state back, decodes the controller
 * bytes and system-state bits, and builds a W207State with coordinates split into degrees and
 * minutes. With fewer than 19 stored controller bytes, it returns a default W207State.
 */
package com.norrerix.tbitblesdk.Bike.services.resolver;

import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.Bike.util.StateUpdateHelper;
import com.norrerix.tbitblesdk.bluetooth.util.ByteUtil;
import com.norrerix.tbitblesdk.user.entity.BControllerState;
import com.norrerix.tbitblesdk.user.entity.W207State;

import java.util.Arrays;

public class W207Resolver implements Resolver<W207State> {

	public W207Resolver(){
	}

	/**
	 * Byte 0 is not read. Bytes 1 to 3 become bit arrays, and byte 4 is the moving value. Bytes 5
	 * and 6 are the charge count, 7 is voltage and 8 is humidity. Bytes 9 to 12 are total mileage,
	 * 13 to 16 single mileage and 17 to 18 external voltage.
	 */
	private BControllerState resolveBControllerState(Byte[] byteArray) {
		BControllerState controllerState = new BControllerState();
		if(byteArray == null || byteArray.length < 19) return controllerState;
		byte[] bytes = ByteUtil.byteArrayToUnBoxed(byteArray);
		int[] status2 = controllerState.getStatus2();
		StateUpdateHelper.byteToBitArray(byteArray[1],status2);
		int[] status3 = controllerState.getStatus3();
		StateUpdateHelper.byteToBitArray(byteArray[2],status3);
		int[] status4 = controllerState.getStatus4();
		StateUpdateHelper.byteToBitArray(byteArray[3],status4);
		controllerState.setMovingEi(StateUpdateHelper.byteArrayToInt(Arrays.copyOfRange(bytes, 4, 5)));
		byte[] charge = Arrays.copyOfRange(bytes, 5, 7);
		// The charge bytes are passed swapped (byte 6, then byte 5), unlike the other multi-byte
		// fields.
		controllerState.setChargeCount(StateUpdateHelper.byteArrayToInt(new byte[]{charge[1], charge[0]}));
		controllerState.setVoltage(StateUpdateHelper.byteArrayToInt(Arrays.copyOfRange(bytes, 7, 8)));
		controllerState.setHumidity(StateUpdateHelper.byteArrayToInt(Arrays.copyOfRange(bytes, 8, 9)));
		controllerState.setTotalMillage(StateUpdateHelper.byteArrayToInt(Arrays.copyOfRange(bytes, 9, 13)));
		controllerState.setSingleMillage(StateUpdateHelper.byteArrayToInt(Arrays.copyOfRange(bytes, 13, 17)));
		controllerState.setExtVoltage(StateUpdateHelper.byteArrayToInt(Arrays.copyOfRange(bytes, 17, 19)));
		return controllerState;
	}

	@Override
    public void resolveAll(BikeState state, Byte[] data) {
		// Each section below has its own length guard, so a short frame updates only the fields it
		// fully covers.
		if(data == null || data.length == 0) return;
		state.setRawData(data);
		//location + status
		if(data.length >= 11){
			StateUpdateHelper.updateLocation(state, Arrays.copyOfRange(data,0,8));
			Byte[] status = Arrays.copyOfRange(data,8,11);
			state.setGpsState(StateUpdateHelper.bitResolver(status[0], 16));
		}
		//signal
		if(data.length >= 14){
			StateUpdateHelper.updateSignal(state,Arrays.copyOfRange(data,11,14));
		}
		//voltage
		if(data.length >= 16){
			StateUpdateHelper.updateVoltage(state,Arrays.copyOfRange(data,14,16));
		}
		//base station
		if(data.length >= 24){
			StateUpdateHelper.updateBaseStation(state,Arrays.copyOfRange(data,16,24));
		}
		//controller state
		if(data.length >= 43){
			// Bytes 24 to 42 are only stored here and are decoded later in resolveCustomState.
			resolveControllerState(state, Arrays.copyOfRange(data,24,43));
		}
	}

	@Override
	public void resolveControllerState(BikeState state, Byte[] data) {
		// Arrays shorter than 19 bytes are ignored, leaving any previous raw data in place.
		if(data != null && data.length >= 19){
			BControllerState controllerState = state.getControllerState();
			controllerState.setRawData(data);
		}
	}

	 @Override
    public void resolveLocations(BikeState state, Byte[] data) {
		if(data.length < 11) return;
		state.setLocation(ByteUtil.getPoint(data));
		//status
		Byte[] status = Arrays.copyOfRange(data,8,10);
		state.setGpsState(StateUpdateHelper.bitResolver(status[0], 16));
    }

	@Override
	public W207State resolveCustomState(BikeState state) {
		W207State w207State = new W207State();
		if(state.getControllerState().getRawData().length < 19) return w207State;
		double[] lon = resolveLocations(state.getLocation()[0]);
		double[] lat = resolveLocations(state.getLocation()[1]);
		w207State.setLongitudeDegree(lon[0]);
		w207State.setLongitudeMinute(lon[1]);
		w207State.setLatitudeDegree(lat[0]);
		w207State.setLatitudeMinute(lat[1]);
		w207State.setSatellite(state.getSignal()[1]);
		w207State.setGpsState(state.getGpsState());
		BControllerState cs = resolveBControllerState(state.getControllerState().getRawData());
		w207State.setTotalMileage(cs.getTotalMillage());
		w207State.setBattery(cs.getVoltage());
		int[] systemState = state.getSystemState();
		w207State.setCharging(systemState[2] == 1);
		int[] status2 = cs.getStatus2();
		// Slots beyond the length of status2 stay 0.
		int[] errorCode = {0,0,0,0,0,0,0,0,0};
		System.arraycopy(status2, 0, errorCode, 0, status2.length);
		w207State.setErrorCode(errorCode);
		w207State.setChargeCount(cs.getChargeCount());
		w207State.setSustained(systemState[7] == 1);
		// bits 1 and 0 of the system state form the control state
		int s = Integer.valueOf("" + systemState[1] + systemState[0], 2);
		int ctrlState;
		// Mapping: 0 gives 2, 1 gives 1, 2 gives 3, and 3 gives 1.
		switch (s){
			case 0:
				ctrlState = 2; break;
			case 1:
				ctrlState = 1;break;
			case 2:
				ctrlState = 3;break;
			default:
				ctrlState = 1;
		}
		w207State.setCtrlState(ctrlState);
		return w207State;
	}

	// splits a decimal degree value into degrees and minutes (minutes cut to 4 decimals)
	public static double[] resolveLocations(double input){
		double[] out = {0,0};
		int i = (int) input;
		// If parsing fails, the stack trace is printed and out[1] stays 0, while out[0] keeps the
		// degrees.
		try {
			out[0] = i;
			// Example: 121.5 gives 121 degrees and v = 0.5 × 60 = 30.0, so out = {121, 30.0}.
			double v = input % 1 * 60;
			String s = String.valueOf(v);
			// The cut keeps the point plus up to four digits; Math.min handles strings with fewer
			// digits.
			String substring = s.substring(0, Math.min(s.length(), s.indexOf(".") + 5));
			out[1] = Double.parseDouble(substring);
		}catch (Exception e){
			e.printStackTrace();
		}
		return out;
	}
}
