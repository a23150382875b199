/*
 * Holds one scenic spot's detail as private fields with getters only, so nothing in this class
 * changes it once reflection has filled it.
 */
package com.beldevio.yh.travel.model;

import java.io.Serializable;

/**
 * The detail of a scenic spot (/scenery/Scenery/getDetail), written from its callers.
 */
public class ScenicDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private String scenery_id;
    private String name;
    private String address;
    /**
     * The image comes in two parts, a base URL and a path, which this class keeps apart and never
     * joins.
     */
    private String image_base_url;
    private String image_path;
    private double latitude;
    private double longitude;
    /**
     * minPrice and popularity are ints, while city_id is a string like the id of City.
     */
    private int minPrice;
    private int popularity;
    private String intro;
    private String buy_notice;
    private String city_id;

    public String getScenery_id() {
        return scenery_id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getImage_base_url() {
        return image_base_url;
    }

    public String getImage_path() {
        return image_path;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getPopularity() {
        return popularity;
    }

    public String getIntro() {
        return intro;
    }

    public String getBuy_notice() {
        return buy_notice;
    }

    public String getCity_id() {
        return city_id;
    }
}
