/*
 * Holds one scenic spot of a list with getters and setters, so an instance can be filled by
 * reflection from a reply or built in code. distance has a getter but no setter, and popularity
 * has a setter but no getter, so popularity can be stored but not read back through this class.
 */
package com.beldevio.yh.travel.model;

import java.io.Serializable;

/**
 * A scenic spot in a list (/scenery/Scenery/getList, getHot, getNearby), written from its callers.
 * Source 2 means image_base_url is the full image URL; otherwise it is image_base_url/image_path.
 */
public class ScenicVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A string, like scenery_id in ScenicDetail and ScenicOrderDetail.
     */
    private String scenery_id;
    private int source;
    private String name;
    private String address;
    private String image_base_url;
    private String image_path;
    /**
     * latitude and longitude have separate setters, so both must be set before the position is
     * used.
     */
    private double latitude;
    private double longitude;
    private int minPrice;
    /**
     * Has only a getter, so an instance built in code keeps distance at 0.
     */
    private int distance;
    private int popularity;

    public String getScenery_id() {
        return scenery_id;
    }

    public void setScenery_id(String scenery_id) {
        this.scenery_id = scenery_id;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImage_base_url() {
        return image_base_url;
    }

    public void setImage_base_url(String image_base_url) {
        this.image_base_url = image_base_url;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getDistance() {
        return distance;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }
}
