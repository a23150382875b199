/*
 * Gson envelope pairing errcode and errmsg with a BtwBalance result; errorMessage has no default
 * and stays null when the key is absent.
 */
package com.beldevio.yh.personal.model.my.btwbill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * BTW余额响应结果
 */
public class BtwBalanceResponse {

    @SerializedName("errcode")
    @Expose
    public int errorCode;
    @SerializedName("errmsg")
    @Expose
    public String errorMessage;
    @Expose
    public BtwBalance result;

}
