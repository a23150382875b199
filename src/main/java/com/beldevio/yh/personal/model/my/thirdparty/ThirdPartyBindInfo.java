/*
 * Holds one third party entry from JSON. isBind has no @Expose, so a Gson limited to exposed
 * fields skips it and it keeps its false default.
 */
package com.beldevio.yh.personal.model.my.thirdparty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * ThirdPartyBindInfo
 *
 */

public class ThirdPartyBindInfo {

    @SerializedName("third_party_id")
    @Expose
    public int thirdPartyId;

    @Expose
    public String name;

    @SerializedName("logo_url")
    @Expose
    public String logoUrl;

    public boolean isBind = false;
}
