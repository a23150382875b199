package com.beldevio.yh.travel.model;

import java.io.Serializable;

/**
 * A hot hotel city, an item of the "city_list" of /btw_stock/hotel/city/hot_list.
 */
public class HotelCity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int city_id;

    public int getCity_id() {
        return city_id;
    }
}
