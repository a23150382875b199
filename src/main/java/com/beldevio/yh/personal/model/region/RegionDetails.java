/*
 * Holds an address with the same JSON keys as MailAddressOld minus id, and implements
 * Serializable. No field has @Expose, so a Gson limited to exposed fields fills none of them.
 */
package com.beldevio.yh.personal.model.region;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * RegionDetails.
 *
 */

public class RegionDetails implements Serializable{

    public String mobile;

    @SerializedName("province_id")
    public int provinceId;

    @SerializedName("province_str")
    public String provinceStr;

    @SerializedName("zip_code")
    public String zipCode;

    @SerializedName("area_id")
    public int areaId;

    @SerializedName("area_str")
    public String areaStr;

    @SerializedName("city_str")
    public String cityStr;

    @SerializedName("address_detail")
    public String addressDetail;

    public String name;

    @SerializedName("city_id")
    public int cityId;

}
