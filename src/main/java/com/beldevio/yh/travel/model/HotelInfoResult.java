package com.beldevio.yh.travel.model;

import java.io.Serializable;

/**
 * A hotel in a result list (/searchService/api/hotel/list, nearby, favourites), written from its
 * callers. Prices in fen; score is the score times ten; star 0-5; distance in metres; facility is
 * comma-separated codes. isSelect is the map's selection state, not sent by the server.
 */
public class HotelInfoResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private int star;
    private int score;
    private int price;
    private int vipPrice;
    private int distance;
    private boolean rebate;
    private String facility;
    private String image;
    private double lat;
    private double lng;
    public int vipHotel;
    public String zoneName;
    public String districtName;
    public String cityName;
    public String cityNamePy;
    public int cityID;
    public boolean isSelect;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStar() {
        return star;
    }

    public int getScore() {
        return score;
    }

    public int getPrice() {
        return price;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public int getDistance() {
        return distance;
    }

    public boolean getRebate() {
        return rebate;
    }

    public String getFacility() {
        return facility;
    }

    public String getImage() {
        return image;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
