/*
 * Gson model for one page of LotteryMy entries, along with total, size and page counters.
 */
package com.beldevio.yh.lottery.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LotteryMyList {
	@Expose
	public int total;
	@Expose
	public int size;
	@Expose
	public int page;
	@Expose
	public List<LotteryMy> list;
}
