/*
 * Gson-exposed holder for one integer count of recharges.
 */
package com.beldevio.yh.local.model.charge;

import com.google.gson.annotations.Expose;

public class FlowRechargeTime {
	/**
	 * 充值次数
	 */
	@Expose
	public int times;
}
