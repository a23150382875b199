/*
 * Gson holder for a reward list reply: "orders" fills a list of RewardInfo and "total_cny" an int
 * total.
 */
package com.beldevio.yh.personal.model.reward;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RewardResult {

    @SerializedName("orders")
    @Expose
    public List<RewardInfo> RewardInfoList;
    @SerializedName("total_cny")
    @Expose
    public int totalCny;

}
