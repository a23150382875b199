/*
 * Gson holder for one reward order record, filled field by field from snake_case JSON keys; when a
 * key is absent, the int and long fields stay 0 and the strings stay null.
 */
package com.beldevio.yh.personal.model.reward;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardInfo {


    @SerializedName("account_id")
    @Expose
    public int accountId;

    /**
     * goodsId, tsCreate and tsUpdate are long, so values past the int range parse without
     * overflow.
     */
    @SerializedName("goods_id")
    @Expose
    public long goodsId;

    @SerializedName("merc_id")
    @Expose
    public int mercId;
    @SerializedName("merc_name")
    @Expose
    public String mercName;

    @SerializedName("order_id")
    @Expose
    public int orderId;

    @SerializedName("goods_type")
    @Expose
    public int goodsType;

    @SerializedName("pay_type")
    @Expose
    public int payType;
    @SerializedName("goods_inst_id")
    @Expose
    public int goodsInstId;
    @SerializedName("transaction_id")
    @Expose
    public int transactionId;
    @Expose
    public int amount;
    @SerializedName("source_price")
    @Expose
    public int sourcePrice;
    @SerializedName("meb_id")
    @Expose
    public int mebId;
    @SerializedName("total_price")
    @Expose
    public int totalPrice;
    @Expose
    public int status;
    @SerializedName("status_des")
    @Expose
    public String statusDes;
    @Expose
    public String img;
    @SerializedName("ts_create")
    @Expose
    public long tsCreate;
    @SerializedName("ts_update")
    @Expose
    public long tsUpdate;
    @SerializedName("amount_of_rmb_in_cents")
    @Expose
    public int amountOfRmbInCents;
    @SerializedName("amount_of_btw")
    @Expose
    public int amountOfBtw;
    @SerializedName("reason_code")
    @Expose
    public int reasonCode;
    /**
     * Plain key "price", separate from total_price, source_price and guarantee_price, which each
     * map their own key.
     */
    @Expose
    public int price;
    @SerializedName("guarantee_price")
    @Expose
    public int guaranteePrice;
    @SerializedName("goods_name")
    @Expose
    public String goodsName;


}
