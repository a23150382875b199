/*
 * Gson model for one draw record; LotteryIssueList holds a list of these under records.
 */
package com.beldevio.yh.lottery.model;

import com.google.gson.annotations.Expose;

/**
 * 彩票中奖信息
 */
public class LotteryIssue {
	@Expose
	public String issue;	// 期号
	@Expose
	public String date;	// 开奖信息的日期
	@Expose
	public String award_record;
}
