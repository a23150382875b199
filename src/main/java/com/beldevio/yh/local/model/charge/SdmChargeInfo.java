/*
 * Gson-exposed pair of a payment project's ID and its name, both strings.
 */
package com.beldevio.yh.local.model.charge;

import com.google.gson.annotations.Expose;

public class SdmChargeInfo {
	/**
	 * 缴费项目ID
	 */
	@Expose
	public String payProjectId;
	/**
	 * 缴费项目名称
	 */
	@Expose
	public String payProjectName;
}
