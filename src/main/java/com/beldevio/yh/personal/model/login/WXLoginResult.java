/*
 * Gson holder for a login reply: each @SerializedName maps a snake_case JSON key onto a field, and
 * the three string fields are preinitialized so a key absent from the JSON leaves them non-null.
 */
package com.beldevio.yh.personal.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WXLoginResult {

    @Expose
    @SerializedName("access_token")
    public String accessToken = "";
    @Expose
    @SerializedName("old_access_token")
    public String oldAccessToken = "";
    @Expose
    @SerializedName("expire_time")
    public String expireTime = "";
    @Expose
    @SerializedName("is_first")
    public int isFirst;
    @Expose
    @SerializedName("login_type")
    public int loginType;

}
