/*
 * Holds the server's reply to a movie order, read by Gson with @SerializedName mapping each key.
 * It nests the ordered goods as MovieGoodsInfo and the payment details as a
 * SubmitOrderTransactionInfo under the transation_info key. Each key string, including goodsId,
 * must match the server's JSON exactly, or Gson leaves that field at its default.
 */
package com.beldevio.yh.movie.model;

import com.beldevio.yh.common.model.pay.SubmitOrderTransactionInfo;
import com.google.gson.annotations.SerializedName;

public class MovieOrderResult {
	public int status;//订单状态
	@SerializedName("ts_update")
	public long tsUpdate;
	@SerializedName("account_id")
	public int accountId;
	@SerializedName("goods_type")
	public int goodsType;
	@SerializedName("goods_info")
	public MovieGoodsInfo goodsInfo;
	@SerializedName("goods_inst_id")
	public int goodsInstId;
	@SerializedName("goodsId")
	public int goodsId;
	@SerializedName("med_id")
	public int medId;
	public int price;
	@SerializedName("total_price")
	public int totalPrice;
	@SerializedName("new_order_id")
	public String newOrderId;
	@SerializedName("pay_unit")
	public int payUnit;
	@SerializedName("source_price")
	public int sourcePrice;
	public int amount;
	@SerializedName("transation_info")
	public SubmitOrderTransactionInfo transactionInfo;
	@SerializedName("ts_create")
	public long tsCreate;
	@SerializedName("order_id")
	public int orderId; //订单ID
	@SerializedName("transaction_id")
	public int transactionId; // 影视交易ID
}
