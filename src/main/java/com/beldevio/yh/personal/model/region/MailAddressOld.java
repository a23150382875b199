/*
 * Has the same fields as MailAddress but neither @Expose nor Serializable, so only a Gson that
 * does not restrict itself to exposed fields fills it. mobile, id and name map by their own names.
 */
package com.beldevio.yh.personal.model.region;

import com.google.gson.annotations.SerializedName;

/**
 * MailAddressOld.
 *
 */

public class MailAddressOld{
    public String mobile;
    public int id;
    public String name;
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
    @SerializedName("address_detail")
    public String addressDetail;
    @SerializedName("city_str")
    public String cityStr;
    @SerializedName("city_id")
    public int cityId;
}
