package com.beldevio.yh.local.model.charge;

import com.google.gson.annotations.Expose;

/**
 * 缴费单位
 *
 */
public class SdmPayUnitInfo {
	/**
	 * 单位名称
	 */
	@Expose
	public String payUnitName;
	/**
	 * 单位ID
	 */
	@Expose
	public String payUnitId;
}
