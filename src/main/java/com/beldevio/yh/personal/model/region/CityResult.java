/*
 * Groups the cities of one province: provinceCode and provinceName accompany a list of City,
 * mirroring AreaResult one level up.
 */
package com.beldevio.yh.personal.model.region;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * City result.
 *
 */

public class CityResult implements Serializable {

    @SerializedName("province_code")
    @Expose
    public String provinceCode;

    @SerializedName("province_name")
    @Expose
    public String provinceName;

    @Expose
    public List<City> list;
}
