/*
 * Token data from a login reply. Each snake_case JSON key maps to a camelCase field that defaults
 * to an empty string, and expireTime is also kept as a string.
 */
package com.beldevio.yh.personal.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResult {
    @SerializedName("access_token")
    @Expose
    public String accessToken = "";
    @SerializedName("old_access_token")
    @Expose
    public String oldAccessToken = "";
    @SerializedName("expire_time")
    @Expose
    public String expireTime = "";
    @SerializedName("refresh_token")
    @Expose
    public String refreshToken = "";

}
