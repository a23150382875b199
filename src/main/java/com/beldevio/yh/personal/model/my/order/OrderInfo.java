/*
 * Holds the full details of one order as Gson maps them from JSON. Each snake_case key reaches a
 * camelCase field through @SerializedName, while img, status, amount and price keep their plain
 * names.
 */
package com.beldevio.yh.personal.model.my.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 订单详情
 *
 */

public class OrderInfo{

    @Expose
    public String img;
    @Expose
    public int status;
    @SerializedName("merc_id")
    @Expose
    public int mercId;
    @SerializedName("meb_id")
    @Expose
    public int mebId;
    @SerializedName("reason_code")
    @Expose
    public int reasonCode;
    /**
     * tsUpdate and tsCreate are both long and come from ts_update and ts_create. OrderEntity in
     * the consumption package reads the same ts_update key into its field ts.
     */
    @SerializedName("ts_update")
    @Expose
    public long tsUpdate;
    @SerializedName("transaction_id")
    @Expose
    public int transactionId;
    @SerializedName("source_price")
    @Expose
    public int sourcePrice;
    @SerializedName("merc_name")
    @Expose
    public String mercName;
    /**
     * goods_id is read as a long, while goodsInstId, transactionId and orderId are int, so a value
     * above Integer.MAX_VALUE in those keys fails to parse.
     */
    @SerializedName("goods_id")
    @Expose
    public long goodsId;
    @SerializedName("amount_of_btw")
    @Expose
    public int amountOfBtw;
    @SerializedName("goods_name")
    @Expose
    public String goodsName;
    @SerializedName("goods_type")
    @Expose
    public int goodsType;
    @SerializedName("account_id")
    @Expose
    public int accountId;
    @SerializedName("ts_create")
    @Expose
    public long tsCreate;
    @SerializedName("amount_of_rmb_in_cents")
    @Expose
    public int amountOfRmbInCents;
    @SerializedName("order_id")
    @Expose
    public int orderId;
    @SerializedName("pay_type")
    @Expose
    public int payType;
    @SerializedName("goods_inst_id")
    @Expose
    public int goodsInstId;
    @SerializedName("status_des")
    @Expose
    public String statusDes;
    @Expose
    public int amount;
    @Expose
    public int price;
    @SerializedName("total_price")
    @Expose
    public int totalPrice;
    @SerializedName("guarantee_price")
    @Expose
    public int guaranteePrice;




}
