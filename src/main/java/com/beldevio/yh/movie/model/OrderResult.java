/*
 * Holds an order reply with its status, numeric order id, secret_info string and a nested
 * transaction status, all read by Gson.
 */
package com.beldevio.yh.movie.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderResult {
	@Expose
	@SerializedName("transaction_info")
	public TransactionInfo transactionInfo; //交易信息
	@Expose
	public int status;//订单状态
	@Expose
	@SerializedName("order_id")
	public int orderId; //订单ID
	@Expose
	@SerializedName("secret_info")
	public String secretInfo;
	
	/**
	 * Declared static so Gson can build it through the no-argument constructor without an
	 * enclosing OrderResult instance.
	 */
	public static class TransactionInfo {
		public TransactionInfo() {
		}
		
		@Expose
		public String status;
	}
}
