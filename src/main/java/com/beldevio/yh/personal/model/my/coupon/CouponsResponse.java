/*
 * Carries a coupon list reply: errcode, errmsg, page_size and page sit beside result, a list of
 * Coupon objects parsed by Gson.
 */
package com.beldevio.yh.personal.model.my.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Coupons response.
 *
 */

public class CouponsResponse {
    /**
     * errcode : 0
     * errmsg :
     * page_size : 0
     * page : 0
     * result : [{}]
     */


    @SerializedName("errcode")
    @Expose
    public int errorCode;

    /**
     * Starts as the empty string, which remains when the reply omits errmsg.
     */
    @SerializedName("errmsg")
    @Expose
    public String errorMessage = "";

    @SerializedName("page_size")
    @Expose
    public int pageSize;

    @Expose
    public int page;

    @Expose
    public List<Coupon> result;



}
