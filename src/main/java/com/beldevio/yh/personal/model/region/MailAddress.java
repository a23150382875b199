/*
 * Holds one mailing address as read from JSON. Province, city and area each arrive as an int id
 * plus a display string, together with name, mobile, zip code and a detail line.
 */
package com.beldevio.yh.personal.model.region;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Mail Address.
 *
 */

public class MailAddress implements Serializable{

    @SerializedName("city_id")
    @Expose
    public int cityId;
    @Expose
    public String mobile;
    @Expose
    public int id;
    @Expose
    public String name;
    @SerializedName("province_id")
    @Expose
    public int provinceId;
    @SerializedName("province_str")
    @Expose
    public String provinceStr;
    /**
     * zip_code is kept as a String, so leading zeros survive.
     */
    @SerializedName("zip_code")
    @Expose
    public String zipCode;
    @SerializedName("area_id")
    @Expose
    public int areaId;
    @SerializedName("area_str")
    @Expose
    public String areaStr;
    @SerializedName("address_detail")
    @Expose
    public String addressDetail;
    @SerializedName("city_str")
    @Expose
    public String cityStr;
}
