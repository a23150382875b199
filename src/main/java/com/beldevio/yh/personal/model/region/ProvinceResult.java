/*
 * Groups provinces under one country: countryCode and countryName come with a list of Province,
 * the same shape CityResult and AreaResult use at lower levels.
 */
package com.beldevio.yh.personal.model.region;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Province result.
 *
 */

public class ProvinceResult implements Serializable{

    @SerializedName("country_code")
    @Expose
    public String countryCode;

    @SerializedName("country_name")
    @Expose
    public String countryName;

    @Expose
    public List<Province> list;
}
