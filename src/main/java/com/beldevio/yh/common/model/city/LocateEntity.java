package com.beldevio.yh.common.model.city;

/**
 * One location fix: the city it falls in, its coordinates and its address.
 */
public class LocateEntity {
    public CityEntity city;
    public double latitude;
    public double longitude;
    public String address;
}
