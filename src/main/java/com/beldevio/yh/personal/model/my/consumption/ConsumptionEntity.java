/*
 * Holds one consumption record that Gson reads from JSON. Every field carries @Expose, and
 * @SerializedName maps snake_case keys such as total_price onto camelCase fields.
 */
package com.beldevio.yh.personal.model.my.consumption;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Consumption entity.
 *
 */

public class ConsumptionEntity {
    @Expose
    public int status;
    @SerializedName("total_price")
    @Expose
    public int totalPrice;
    @SerializedName("guarantee_price")
    @Expose
    public int guaranteePrice;
    @SerializedName("pay_type")
    @Expose
    public int payType;
    @SerializedName("merc_id")
    @Expose
    public int mercID;
    @SerializedName("reason_code")
    @Expose
    public int reasonCode;
    @SerializedName("merc_logo_url")
    @Expose
    public String mercLogoUrl;
    @SerializedName("goods_name")
    @Expose
    public String goodsName;
    @SerializedName("goods_type")
    @Expose
    public int goodsType;
    @SerializedName("order_id")
    @Expose
    public int orderID;
    @Expose
    public long ts;
    /**
     * The JSON key amount_of_rmb_in_cents differs from the field name amountRMB, so the field can
     * be renamed freely but the annotation string must stay as it is.
     */
    @SerializedName("amount_of_rmb_in_cents")
    @Expose
    public int amountRMB;
    @SerializedName("amount_of_btw")
    @Expose
    public int amountBtw;
    @SerializedName("merc_name")
    @Expose
    public String mercName;
}
