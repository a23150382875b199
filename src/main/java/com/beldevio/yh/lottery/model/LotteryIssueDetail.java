package com.beldevio.yh.lottery.model;

import com.google.gson.annotations.Expose;

/**
 * 大乐透开奖信息
 */
public class LotteryIssueDetail {
	@Expose
	public String lottery_type;

	@Expose
	public String issue;
	@Expose
	public String award_record;	// 开奖记录
	/**
	 * The amounts and counts are ints, so a JSON value with a fraction or outside int range fails
	 * to parse.
	 */
	@Expose
	public int first_prize_amount; // 一等奖金额
	@Expose
	public int second_prize_amount; // 二等奖 金额
	@Expose
	public int third_prize_amount; // 三等奖 金额

	@Expose
	public int first_prize_invest_count; // 一等奖注数
	@Expose
	public int second_prize_invest_count; // 二等奖注数
	@Expose
	public int third_prize_invest_count; // 三等奖注数

	@Expose
	public int outstanding_prize_amount; // 追加一等奖金额
	@Expose
	public int outstanding_prize_invest_count; // 追加一等奖注数

	@Expose
	public String award_dead_line; // 兑奖截止日
	@Expose
	public String award_begin_time; // 兑奖起始日

	/**
	 * This is the only amount whose key names a unit (yuan).
	 */
	@Expose
	public int total_amount_in_yuan; // 总收入 注意收入代表是本期的收入

	@Expose
	public int pool_out_amount; // 奖池 总奖池
}
