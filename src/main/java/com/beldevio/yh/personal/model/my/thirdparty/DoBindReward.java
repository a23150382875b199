/*
 * Holds the outcome of a third party bind, parsed as the result of ThirdPartyDoBindResponse: the
 * party's id and name and an int reward.
 */
package com.beldevio.yh.personal.model.my.thirdparty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * DoBindReward
 *
 */

public class DoBindReward {

    @SerializedName("third_party_id")
    @Expose
    public int thirdPartyId;

    @SerializedName("third_party_name")
    @Expose
    public String thirdPartyName;

    @Expose
    public int reward;
}
