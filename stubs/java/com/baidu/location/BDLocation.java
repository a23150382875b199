/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: the device
 * position comes from a setting, the JVM system properties yh.location.lat, yh.location.lng,
 * yh.location.city, yh.location.citycode (Baidu city code) and yh.location.address. Unset, the
 * position is Guangzhou: 23.14243, 113.228262, "广州市", city code "257", address "广东省广州市".
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String cityCode;
    private final String address;

    BDLocation(double latitude, double longitude, String city, String cityCode, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.cityCode = cityCode;
        this.address = address;
    }

    /** The position of the setting (or its default). */
    static BDLocation fromSettings() {
        return new BDLocation(
                Double.parseDouble(System.getProperty("yh.location.lat", "23.14243")),
                Double.parseDouble(System.getProperty("yh.location.lng", "113.228262")),
                System.getProperty("yh.location.city", "广州市"),
                System.getProperty("yh.location.citycode", "257"),
                System.getProperty("yh.location.address", "广东省广州市"));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The city name, e.g. "广州市". */
    public String getCity() {
        return city;
    }

    /** Baidu's code of the city, e.g. "257". */
    public String getCityCode() {
        return cityCode;
    }

    /** The address of the position, e.g. "广东省广州市". */
    public String getAddrStr() {
        return address;
    }
}
