/*
 * Gson model for one purchased lottery order, reached from LotteryOrderResult through GoodsInfo.
 * Snake-case JSON keys map onto camel-case fields through @SerializedName; keys such as issue,
 * money, phone, code and ts match their field names directly. Every field carries @Expose, so a
 * Gson instance that excludes unannotated fields still reads each one.
 */
package com.beldevio.yh.lottery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoodsInstInfo {

	@Expose
	@SerializedName("order_id")
	public String orderId;
	@Expose
	@SerializedName("lottery_id")
	public String lotteryId;
	@Expose
	public String issue;
	@Expose
	public int money;
	@Expose
	@SerializedName("play_type")
	public int playType;
	@Expose
	@SerializedName("issue_count")
	public int issueCount;
	@Expose
	@SerializedName("times_count")
	public int timesCount;
	@Expose
	public String phone;
	// 0:出票失败 1：出票 2： 已经退款 3：在系统处理
	@Expose
	public int status;
	@Expose
	@SerializedName("is_award")
	public boolean isAward;
	@Expose
	@SerializedName("goods_id")
	public int goodsId;
	@Expose
	public String code;
	@Expose
	@SerializedName("create_ts")
	public long createTs;
	@Expose
	@SerializedName("award_amount")
	public int awardAmount;
	@Expose
	public String ts;
}
