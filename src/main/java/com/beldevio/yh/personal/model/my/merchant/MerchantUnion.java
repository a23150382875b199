/*
 * Describes one merchant in a union list as parsed by Gson, plus a selection flag for the UI.
 */
package com.beldevio.yh.personal.model.my.merchant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * MerchantUnion.
 *
 */

public class MerchantUnion {

    @SerializedName("logo_url")
    @Expose
    public String logoUrl = "";

    @Expose
    public String name = "";

    @SerializedName("third_party_id")
    @Expose
    public int thirdPartyID;

    @Expose
    public int point;

    @SerializedName("point_unit")
    @Expose
    public int pointUnit;

    @SerializedName("third_party_point_unit")
    @Expose
    public int thirdPartyPointUnit;

    /**
     * This is a boxed Boolean, so an omitted is_bind leaves it null rather than false, and
     * unboxing it in a condition would then throw NullPointerException.
     */
    @SerializedName("is_bind")
    @Expose
    public Boolean isBind;

    //For MerchantUnion listView item selected.
    public Boolean isSelected = false;




}
