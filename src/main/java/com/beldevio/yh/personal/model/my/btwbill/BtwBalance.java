/*
 * Gson payload with a single integer balance read from the btw_point_balance key.
 */
package com.beldevio.yh.personal.model.my.btwbill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * BTW币余额
 */
public class BtwBalance {

    @SerializedName("btw_point_balance")
    @Expose
    public int btwPointBalance;

}
