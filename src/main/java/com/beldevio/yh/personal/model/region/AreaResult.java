/*
 * Groups the areas of one city: cityCode and cityName come with a list of Area, the same
 * code-and-name shape that City and Province use.
 */
package com.beldevio.yh.personal.model.region;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Area result.
 *
 */

public class AreaResult implements Serializable {

    @SerializedName("city_code")
    @Expose
    public String cityCode;

    @SerializedName("city_name")
    @Expose
    public String cityName;

    @Expose
    public List<Area> list;
}
