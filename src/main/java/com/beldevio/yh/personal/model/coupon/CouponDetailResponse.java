/*
 * Gson envelope for a coupon detail request: an error code and message plus a CouponResult holding
 * the coupon and its merchant.
 */
package com.beldevio.yh.personal.model.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponDetailResponse {
    @SerializedName("errcode")
    @Expose
    public int errorCode;

    @SerializedName("errmsg")
    @Expose
    public String errorMessage;
    @Expose
    public CouponResult result;
}
