/*
 * Holds four int fields and one time string, each bound by Gson to a snake_case JSON key.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CancelInfo implements Serializable {

    @Expose
    @SerializedName("cancel_type")
    public int cancelType;
    @Expose
    @SerializedName("cancel_days")
    public int cancelDays;
    @Expose
    @SerializedName("cancel_time")
    public String cancelTime;
    @Expose
    @SerializedName("punish_type")
    public int punishType;
    @Expose
    @SerializedName("punish_value")
    public int punishValue;

}
