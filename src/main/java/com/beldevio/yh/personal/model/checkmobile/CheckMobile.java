/*
 * Gson model of a mobile-number check reply: errcode fills errorCode, and result carries the
 * nested registration answer.
 */
package com.beldevio.yh.personal.model.checkmobile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckMobile {
    @SerializedName("errcode")
    @Expose
    public int errorCode;

    @Expose
    public String errmsg = "";

    @Expose
    public CheckMobileResult result;
}
