/*
 * Holds one order row for the consumption OrderResult, mapped by Gson from JSON with snake_case
 * keys translated through @SerializedName.
 */
package com.beldevio.yh.personal.model.my.consumption;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderEntity{
    @Expose
    public String img;
    @Expose
    public int status;
    @Expose
    public int amount;
    @SerializedName("merc_id")
    @Expose
    public int mercID;
    @SerializedName("account_id")
    @Expose
    public int accountId;
    @SerializedName("total_price")
    @Expose
    public int totalPrice;
    @SerializedName("reason_code")
    @Expose
    public int reasonCode;
    @SerializedName("goods_name")
    @Expose
    public String goodsName;
    @SerializedName("merc_name")
    @Expose
    public String mercName;
    @SerializedName("order_id")
    @Expose
    public int orderID;
    /**
     * The field ts is read from the key ts_update, whereas ConsumptionEntity reads its ts from the
     * key ts, so the two classes expect different JSON for this value.
     */
    @SerializedName("ts_update")
    @Expose
    public long ts;
    @SerializedName("source_price")
    @Expose
    public int sourcePrice;

}
