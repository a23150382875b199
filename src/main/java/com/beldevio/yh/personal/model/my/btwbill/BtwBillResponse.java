/*
 * Gson envelope pairing errcode and errmsg with a BtwBillResult page of entries.
 */
package com.beldevio.yh.personal.model.my.btwbill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * BTW币列表响应结果
 */
public class BtwBillResponse {

    @SerializedName("errcode")
    @Expose
    public int errorCode;
    @SerializedName("errmsg")
    @Expose
    public String errorMessage;
    @Expose
    public BtwBillResult result;

}
