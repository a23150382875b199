package com.beldevio.yh.wxapi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The WeChat user of a WeChat login, kept as JSON by PrefsManager.
 */
public class WXUserInfo {

    /**
     * URL-encoded address of the WeChat avatar.
     */
    @SerializedName("headimgurl")
    @Expose
    public String headImgUrl;

}
