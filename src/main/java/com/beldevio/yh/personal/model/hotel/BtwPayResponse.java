/*
 * Gson reply that carries only an error code and message; errorMessage defaults to an empty
 * string.
 */
package com.beldevio.yh.personal.model.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BtwPayResponse {

    @SerializedName("errcode")
    @Expose
    public int errorCode;
    @SerializedName("errmsg")
    @Expose
    public String errorMessage = "";

}
