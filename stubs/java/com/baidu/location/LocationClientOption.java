/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: the device
 * position comes from a setting, the JVM system properties yh.location.lat, yh.location.lng,
 * yh.location.city, yh.location.citycode (Baidu city code) and yh.location.address. Unset, the
 * position is Guangzhou: 23.14243, 113.228262, "广州市", city code "257", address "广东省广州市".
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean needDeviceDirect;
    boolean isNeedAddress;

    public LocationClientOption() {
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    /** The coordinate system of the results; the setting's numbers are returned as they are. */
    public void setCoorType(String type) {
        coorType = type;
    }

    /** Milliseconds between fixes (the stand-in gives one fix per start, as the position never changes). */
    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setNeedDeviceDirect(boolean need) {
        needDeviceDirect = need;
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }
}
