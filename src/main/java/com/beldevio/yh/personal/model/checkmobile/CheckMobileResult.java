/*
 * Gson payload that holds a mobile number's registration flag, kept as the raw JSON string rather
 * than a boolean.
 */
package com.beldevio.yh.personal.model.checkmobile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckMobileResult {
    @SerializedName("is_mobile_registered")
    @Expose
    public String is_mobile_registered;
}
