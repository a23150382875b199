/*
 * Reply to a bind request, made of errcode and errmsg plus a DoBindReward result.
 */
package com.beldevio.yh.personal.model.my.thirdparty;

import com.google.gson.annotations.Expose;

/**
 * ThirdPartyDoBindResponse
 *
 */

public class ThirdPartyDoBindResponse {

    @Expose
    public int errcode;

    @Expose
    public String errmsg;

    @Expose
    public DoBindReward result;
}
