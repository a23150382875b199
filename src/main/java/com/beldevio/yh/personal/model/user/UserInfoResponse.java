/*
 * Gson envelope: errcode and errmsg map to Java names, and result holds the parsed UserInfoResult
 * body.
 */
package com.beldevio.yh.personal.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whole response of /member_v2/ext_info/get.
 */
public class UserInfoResponse {

    @SerializedName("errcode")
    @Expose
    public int errorCode;
    @SerializedName("errmsg")
    @Expose
    public String errorMessage;
    @Expose
    public UserInfoResult result;

}
