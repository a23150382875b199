/*
 * Gson model for one order entry in LotteryMyList.list. is_award and create_ts are renamed by
 * @SerializedName, and the other keys match their field names directly.
 */
package com.beldevio.yh.lottery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LotteryMy {
	@Expose
	public String lottery_id;
	@Expose
	public String issue;
	@Expose
	public int order_id;
	@Expose
	@SerializedName("is_award")
	public boolean isAward;
	@Expose
	@SerializedName("create_ts")
	public long createTs;
	@Expose
	public String ts;
	@Expose
	public int award_amount; // 是否中奖， true 为中奖金额 ，false 为未中奖金额
}
