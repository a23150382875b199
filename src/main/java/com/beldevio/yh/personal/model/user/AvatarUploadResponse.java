/*
 * Gson fills only the error code and message here; this type holds no result for the upload.
 */
package com.beldevio.yh.personal.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whole response of the avatar upload /v2/member/setAvatar.
 */
public class AvatarUploadResponse {

    @SerializedName("errcode")
    @Expose
    public int errorCode;
    @SerializedName("errmsg")
    @Expose
    public String errorMessage;

}
