/*
 * Holds one area entry with a string region code and name. It is Serializable so that the Area
 * items listed in AreaResult can be serialized too.
 */
package com.beldevio.yh.personal.model.region;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Area.
 *
 */

public class Area implements Serializable{

    @SerializedName("region_code")
    @Expose
    public String regionCode;

    @SerializedName("region_name")
    @Expose
    public String regionName;
}
