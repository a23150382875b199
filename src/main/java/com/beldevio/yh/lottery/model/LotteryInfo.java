package com.beldevio.yh.lottery.model;

import com.google.gson.annotations.Expose;

/**
 * Sale window of one lottery. Field names equal the JSON keys, and every field is a string except
 * is_can_sale.
 */
public class LotteryInfo {
	@Expose
	public String end_time;	// 暂停发售期结束时间
	@Expose
	public String issue;	// 根据时间动态新增的期数
	@Expose
	public String lottery_id;	// 彩票ID
	/**
	 * status is a string, so compare it with "0", not with the int 0.
	 */
	@Expose
	public String status;	// 该彩票预留 (0, 有效 1:无效, 其他值：其他状态）
	@Expose
	public String start_sale_time;	// 开始发售时间
	@Expose
	public String start_time;	// 暂停发售期开始时间
	@Expose
	public String next_issue;	// 下一期的期数
	@Expose
	public String next_start_sale_time;	// 下一期开始发售时间
	@Expose
	public String next_end_time;	// 下一期截止投注时间
	@Expose
	public boolean is_can_sale; // 是否允许售卖

}
