/*
 * Gson login reply: errcode fills errorCode, errmsg defaults to empty, and result carries the
 * LoginResult tokens.
 */
package com.beldevio.yh.personal.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel {
    @SerializedName("errcode")
    @Expose
    public int errorCode;

    @Expose
    public String errmsg = "";

    @Expose
    public LoginResult result;

}
