package com.beldevio.yh.event;

/**
 * Posted when the user picks another city: its name, id (decimal text) and coordinates.
 */
public class CityChangeEvent {

    public String cityName;
    public String cityId;
    public double latitude;
    public double longitude;

    public CityChangeEvent(String cityName, String cityId, double latitude, double longitude) {
        this.cityName = cityName;
        this.cityId = cityId;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
