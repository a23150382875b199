/*
 * One rebate amount with its rebate type, both exposed to Gson.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;

public class Rebate {

	@Expose
	public int rebate;
	@Expose
	public int rebateType;
}
