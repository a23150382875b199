/*
 * Wraps the rebate list so Gson can parse it from a "rebates" array.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 用来解析返利列表的属性
 *
 */
public class RebateResult {

	@Expose
	public List<Rebate> rebates;
}
