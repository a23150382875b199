/*
 * Gson wrapper whose records array is read into a list of LotteryIssue.
 */
package com.beldevio.yh.lottery.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 彩票中奖信息列表
 */
public class LotteryIssueList {
	@Expose
	public List<LotteryIssue> records;
}
