/*
 * Gson model of an order response: status, reason_code, and goods_info, which nests GoodsInfo and
 * then GoodsInstInfo.
 */
package com.beldevio.yh.lottery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LotteryOrderResult {
	@Expose
	public int status;
	@Expose
	@SerializedName("reason_code")
	public int reasonCode;
	@Expose
	@SerializedName("goods_info")
	public GoodsInfo goodsInfo;
}
