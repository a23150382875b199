package com.beldevio.yh.personal.model.my.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of /member_v2/coupons/list. Passed whole to CouponDetailActivity.
 */
public class Coupon implements Serializable {

    @SerializedName("logo_url")
    @Expose
    public String logoUrl;

    @Expose
    public String name;

    /**
     * The coupon's serial number, which identifies it for the detail request.
     */
    @Expose
    public String sn;

    @SerializedName("merchant_id")
    @Expose
    public int merchantId;

}
