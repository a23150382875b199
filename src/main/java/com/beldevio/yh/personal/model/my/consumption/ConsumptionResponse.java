/*
 * Wraps a consumption reply: Gson fills errorCode and errorMessage from errcode and errmsg, and
 * turns the nested result object into a ConsumptionResult.
 */
package com.beldevio.yh.personal.model.my.consumption;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * consumption response.
 *
 */

public class ConsumptionResponse {

    @SerializedName("errcode")
    @Expose
    public int errorCode;

    @SerializedName("errmsg")
    @Expose
    public String errorMessage;

    @Expose
    public ConsumptionResult result;

}
