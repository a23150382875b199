/*
 * One keyword entry from JSON: group id and name, a name, lat and lng as doubles, and a city id,
 * with snake_case keys mapped by @SerializedName.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeywordInfo {
    @Expose @SerializedName("group_id")
    public int groupId;

    @Expose @SerializedName("group_name")
    public String groupName;

    @Expose
    public String name;

    @Expose
    public double lat;

    @Expose
    public double lng;

    @Expose @SerializedName("city_id")
    public int cityId;
}
