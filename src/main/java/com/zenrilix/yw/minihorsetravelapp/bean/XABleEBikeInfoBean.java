/*
 * Holds one snapshot of vehicle readings as a flat set of String properties, each with a plain
 * getter and setter and no other logic. Nothing here converts, validates or links fields. Every
 * value, whether named for a position, a count, a version or a flag, stays as the exact text that
 * was set, and a property that was never set reads back as null. Readers must parse each value
 * themselves and cope with null or unparsable text. The object is mutable and unsynchronized, so
 * one thread should fill it before others read it.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

/**
 * With no declared constructor, the implicit no-argument one is used, and every field stays null
 * until its setter runs.
 */
public class XABleEBikeInfoBean {
    /**
     * The two version fields keep their uppercase prefixes, so their accessors are
     * getBLEversion/setBLEversion and getGPSversion/setGPSversion rather than a camel-cased form.
     */
    private String BLEversion;
    private String GPSversion;
    private String acc;
    private String battery;
    private String capacity;
    private String chargeCount;
    private String course;
    private String current;
    private String defend;
    private String ecoMode;
    private String fastGPS;
    private String fenceEnable;
    private String gpsState;
    private String gpsUnFixed;
    private String gsm;
    private String gyroFixed;
    private String hdop;
    /**
     * The is...Fail and isHelmetExist fields are Strings, not booleans, so a check must compare
     * text, for instance with equals, and treat null as its own case. The class fixes no encoding
     * for true or false.
     */
    private String isBatteryFail;
    private String isBrakeFail;
    private String isControllerFail;
    private String isHallFail;
    private String isHandlebarFail;
    private String isHelmetExist;
    private String isMotorFail;

    /**
     * Latitude and longitude are kept as text. A caller converting them with Double.parseDouble
     * gets a NumberFormatException for malformed text and a NullPointerException when the field
     * was never set.
     */
    private String latitude;
    private String longitude;
    private String moveAlarmOn;
    private String moving;
    private String outofServAera;
    private String overSpeedOn;
    private String powerExist;
    private String satellite;
    private String seatLock;
    private String sleepMode;
    private String soc;
    private String soh;
    private String speed;
    private String sw;
    private String temperature;
    /**
     * The timestamp is stored as text like the rest, so ordering two snapshots by it needs parsing
     * first. Comparing the Strings directly only orders them correctly when both share the same
     * width and format.
     */
    private String timestamp;
    private String totalMiles;
    /**
     * This field, totalMiles and the other numeric-sounding fields accept any String, including an
     * empty one, because the setters do no checks.
     */
    private String voltageMv;
    private String wheelLock;
    private String wheelSpin;

    /**
     * Every getter returns the stored reference itself with no default, so a caller sees null for
     * any property that was never set.
     */
    public String getAcc() {
        return acc;
    }

    public String getBLEversion() {
        return BLEversion;
    }

    public String getBattery() {
        return battery;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getChargeCount() {
        return chargeCount;
    }

    public String getCourse() {
        return course;
    }

    public String getCurrent() {
        return current;
    }

    public String getDefend() {
        return defend;
    }

    public String getEcoMode() {
        return ecoMode;
    }

    public String getFastGPS() {
        return fastGPS;
    }

    public String getFenceEnable() {
        return fenceEnable;
    }

    public String getGPSversion() {
        return GPSversion;
    }

    public String getGpsState() {
        return gpsState;
    }

    public String getGpsUnFixed() {
        return gpsUnFixed;
    }

    public String getGsm() {
        return gsm;
    }

    public String getGyroFixed() {
        return gyroFixed;
    }

    public String getHdop() {
        return hdop;
    }

    public String getIsBatteryFail() {
        return isBatteryFail;
    }

    public String getIsBrakeFail() {
        return isBrakeFail;
    }

    public String getIsControllerFail() {
        return isControllerFail;
    }

    public String getIsHallFail() {
        return isHallFail;
    }

    public String getIsHandlebarFail() {
        return isHandlebarFail;
    }

    public String getIsHelmetExist() {
        return isHelmetExist;
    }

    public String getIsMotorFail() {
        return isMotorFail;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMoveAlarmOn() {
        return moveAlarmOn;
    }

    public String getMoving() {
        return moving;
    }

    public String getOutofServAera() {
        return outofServAera;
    }

    public String getOverSpeedOn() {
        return overSpeedOn;
    }

    public String getPowerExist() {
        return powerExist;
    }

    public String getSatellite() {
        return satellite;
    }

    public String getSeatLock() {
        return seatLock;
    }

    public String getSleepMode() {
        return sleepMode;
    }

    public String getSoc() {
        return soc;
    }

    public String getSoh() {
        return soh;
    }

    public String getSpeed() {
        return speed;
    }

    public String getSw() {
        return sw;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTotalMiles() {
        return totalMiles;
    }

    public String getVoltageMv() {
        return voltageMv;
    }

    public String getWheelLock() {
        return wheelLock;
    }

    public String getWheelSpin() {
        return wheelSpin;
    }

    /**
     * Every setter overwrites its field with the argument unchanged. Null, empty or out-of-range
     * text is accepted and replaces any earlier value.
     */
    public void setAcc(String acc) {
        this.acc = acc;
    }

    public void setBLEversion(String BLEversion) {
        this.BLEversion = BLEversion;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setChargeCount(String chargeCount) {
        this.chargeCount = chargeCount;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setDefend(String defend) {
        this.defend = defend;
    }

    public void setEcoMode(String ecoMode) {
        this.ecoMode = ecoMode;
    }

    public void setFastGPS(String fastGPS) {
        this.fastGPS = fastGPS;
    }

    public void setFenceEnable(String fenceEnable) {
        this.fenceEnable = fenceEnable;
    }

    public void setGPSversion(String GPSversion) {
        this.GPSversion = GPSversion;
    }

    public void setGpsState(String gpsState) {
        this.gpsState = gpsState;
    }

    public void setGpsUnFixed(String gpsUnFixed) {
        this.gpsUnFixed = gpsUnFixed;
    }

    public void setGsm(String gsm) {
        this.gsm = gsm;
    }

    public void setGyroFixed(String gyroFixed) {
        this.gyroFixed = gyroFixed;
    }

    public void setHdop(String hdop) {
        this.hdop = hdop;
    }

    public void setIsBatteryFail(String isBatteryFail) {
        this.isBatteryFail = isBatteryFail;
    }

    public void setIsBrakeFail(String isBrakeFail) {
        this.isBrakeFail = isBrakeFail;
    }

    public void setIsControllerFail(String isControllerFail) {
        this.isControllerFail = isControllerFail;
    }

    public void setIsHallFail(String isHallFail) {
        this.isHallFail = isHallFail;
    }

    public void setIsHandlebarFail(String isHandlebarFail) {
        this.isHandlebarFail = isHandlebarFail;
    }

    public void setIsHelmetExist(String isHelmetExist) {
        this.isHelmetExist = isHelmetExist;
    }

    public void setIsMotorFail(String isMotorFail) {
        this.isMotorFail = isMotorFail;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMoveAlarmOn(String moveAlarmOn) {
        this.moveAlarmOn = moveAlarmOn;
    }

    public void setMoving(String moving) {
        this.moving = moving;
    }

    /**
     * The setter keeps the field's spelling, so any code mapping property names onto this class
     * must use outofServAera exactly.
     */
    public void setOutofServAera(String outofServAera) {
        this.outofServAera = outofServAera;
    }

    public void setOverSpeedOn(String overSpeedOn) {
        this.overSpeedOn = overSpeedOn;
    }

    public void setPowerExist(String powerExist) {
        this.powerExist = powerExist;
    }

    public void setSatellite(String satellite) {
        this.satellite = satellite;
    }

    public void setSeatLock(String seatLock) {
        this.seatLock = seatLock;
    }

    public void setSleepMode(String sleepMode) {
        this.sleepMode = sleepMode;
    }

    public void setSoc(String soc) {
        this.soc = soc;
    }

    public void setSoh(String soh) {
        this.soh = soh;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setSw(String sw) {
        this.sw = sw;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalMiles(String totalMiles) {
        this.totalMiles = totalMiles;
    }

    public void setVoltageMv(String voltageMv) {
        this.voltageMv = voltageMv;
    }

    public void setWheelLock(String wheelLock) {
        this.wheelLock = wheelLock;
    }

    public void setWheelSpin(String wheelSpin) {
        this.wheelSpin = wheelSpin;
    }
}
