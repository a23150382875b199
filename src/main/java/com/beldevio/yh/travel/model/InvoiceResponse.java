/*
 * Wraps errcode, errmsg and an InvoiceResult; errorMessage starts as an empty string instead of
 * null.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 请求发票的数据
 */
public class InvoiceResponse {
    @Expose
    @SerializedName("errcode")
    public int errorCode;

    @Expose
    @SerializedName("errmsg")
    public String errorMessage = "";

    @Expose
    public InvoiceResult result;
}
