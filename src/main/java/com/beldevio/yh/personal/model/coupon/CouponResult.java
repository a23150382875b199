/*
 * Pairs one coupon with its merchant's details, mapped from the coupon and merchant_info JSON
 * keys.
 */
package com.beldevio.yh.personal.model.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponResult {

    @Expose
    public CouponDetail coupon;
    @SerializedName("merchant_info")
    @Expose
    public MerchantInfo merchantInfo;

}
