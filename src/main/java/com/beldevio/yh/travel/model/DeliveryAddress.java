/*
 * Gson-bound address in which the province, city and area each come as an int id paired with a
 * display string.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryAddress {
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("province_id")
    public int provinceId;
    @Expose
    @SerializedName("province_str")
    public String provinceStr;
    @Expose
    @SerializedName("city_id")
    public int cityId;
    @Expose
    @SerializedName("city_str")
    public String cityStr;
    @Expose
    @SerializedName("area_id")
    public int areaId;
    @Expose
    @SerializedName("area_str")
    public String areaStr;
    /**
     * Zip code and mobile are strings, so leading zeros and symbols survive parsing that an int
     * would lose.
     */
    @Expose
    @SerializedName("zip_code")
    public String zipCode;
    @Expose
    @SerializedName("mobile")
    public String mobile;
    @Expose
    @SerializedName("address_detail")
    public String addressDetail;
}
