/*
 * Gson-exposed top-up entry with string isp and province, plus int pervalue, id and betterCoin.
 */
package com.beldevio.yh.local.model.charge;

import com.google.gson.annotations.Expose;

public class TelCharge {

	/**
	 * 运营商
	 */
	@Expose
	public String isp;
	
	/**
	 * 省
	 */
	@Expose
	public String province;
	
	/**
	 * 价格
	 */
	@Expose
	public int pervalue;

	/**
	 * ID
	 */
	@Expose
	public int id;

	@Expose
	public int betterCoin;
}
