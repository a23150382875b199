/*
 * One ledger entry mapped by Gson: btw_point, third_party_point, bill_type and product_name use
 * snake_case keys, while status and type are plain integers.
 */
package com.beldevio.yh.personal.model.my.btwbill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * BTW币细节对象
 */
public class BtwBillEntity {

    /**
     * Point amounts are whole integers, so a fractional number in the JSON would fail to parse.
     */
    @SerializedName("btw_point")
    @Expose
    public int btwPoint;
    @SerializedName("bill_type")
    @Expose
    public String billType = "";
    @Expose
    public int id;
    @SerializedName("product_name")
    @Expose
    public String productName = "";
    @Expose
    public int status;
    @SerializedName("third_party_point")
    @Expose
    public int thirdPartyPoint;
    @Expose
    public String ts = "";
    @Expose
    public int type;

}
