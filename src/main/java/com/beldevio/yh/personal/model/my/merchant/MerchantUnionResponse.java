/*
 * Wraps the merchant union list reply: errcode and errmsg become errorCode and errorMessage, and
 * result holds the MerchantUnion entries.
 */
package com.beldevio.yh.personal.model.my.merchant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * MerchantUnion response.
 *
 */

public class MerchantUnionResponse {

    /**
     * errcode : 0
     * errmsg : 1
     * result :
     */

    @SerializedName("errcode")
    @Expose
    public int errorCode;

    /**
     * The empty-string default remains when errmsg is absent.
     */
    @SerializedName("errmsg")
    @Expose
    public String errorMessage = "";

    @Expose
    public List<MerchantUnion> result;

}
