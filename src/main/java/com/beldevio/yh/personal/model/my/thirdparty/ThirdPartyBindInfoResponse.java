/*
 * Reply for the third party list: errcode, errmsg and a list of ThirdPartyBindInfo, with field
 * names that match the JSON keys directly.
 */
package com.beldevio.yh.personal.model.my.thirdparty;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * ThirdPartyBindInfoResponse
 *
 */

public class ThirdPartyBindInfoResponse {

    @Expose
    public int errcode;

    @Expose
    public String errmsg;

    @Expose
    public List<ThirdPartyBindInfo> result;
}
