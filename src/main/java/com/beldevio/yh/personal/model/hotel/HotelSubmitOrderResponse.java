/*
 * Gson envelope for an order submission reply: errcode and errmsg map to errorCode and
 * errorMessage, and result holds a SubmitOrderResult.
 */
package com.beldevio.yh.personal.model.hotel;

import com.beldevio.yh.common.model.pay.SubmitOrderResult;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelSubmitOrderResponse {

    @SerializedName("errcode")
    @Expose
    public int errorCode;
    @SerializedName("errmsg")
    @Expose
    public String errorMessage;
    @Expose
    public SubmitOrderResult result;

}
