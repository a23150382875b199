/*
 * Holds one province entry with a string region code and name, the element type of the list in
 * ProvinceResult.
 */
package com.beldevio.yh.personal.model.region;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Province.
 *
 */

public class Province implements Serializable{

    @SerializedName("region_code")
    @Expose
    public String regionCode;

    @SerializedName("region_name")
    @Expose
    public String regionName;
}
