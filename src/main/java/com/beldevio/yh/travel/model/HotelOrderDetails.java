/*
 * Flat order summary read and written through Gson: every field is public and carries @Expose, so
 * it survives a Gson instance that excludes unannotated fields, and @SerializedName maps each
 * snake_case key to a camelCase name.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotelOrderDetails implements Serializable{
    @Expose
    public int amount;
    @Expose @SerializedName("pay_unit")
    public int payUnit;
    @Expose
    public int rebate;
    @Expose @SerializedName("new_order_id")
    public String newOrderId;
    @Expose @SerializedName("price_des")
    public String priceDes;
    @Expose @SerializedName("goods_type")
    public int goodsType;
    /**
     * orderId is an int here, while HotelOrderDetail keeps order_id as a String.
     */
    @Expose @SerializedName("order_id")
    public int orderId;
    @Expose
    public int status;
    @Expose @SerializedName("status_des")
    public String statusDes;
    @Expose @SerializedName("reason_code")
    public int reasonCode;
    @Expose @SerializedName("total_price")
    public int totalPrice;
    @Expose @SerializedName("is_rebate")
    public int isRebate;
    @Expose @SerializedName("amount_of_rmb_in_cents")
    public int amountOfRmbInCents;
    @Expose @SerializedName("ts_create")
    public long tsCreate;
    @Expose @SerializedName("goods_info")
    public GoodsInfo goodsInfo;
    @Expose @SerializedName("rebate_cny")
    public int rebateCny;
    @Expose @SerializedName("transation_info")
    public TransationInfo transationInfo;
    @Expose @SerializedName("invoice_type")
    public int invoiceType;
    @Expose @SerializedName("amount_of_btw")
    public int  amountOfBtw;
    /**
     * keepPrice nests a KeepPrice object holding cny and point.
     */
    @Expose @SerializedName("keep_price")
    public KeepPrice keepPrice;
    @Expose @SerializedName("rebate_type")
    public int rebateType;

}
