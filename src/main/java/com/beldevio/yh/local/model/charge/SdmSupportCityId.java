/*
 * Gson-exposed wrapper for one region id used by fee queries.
 */
package com.beldevio.yh.local.model.charge;

import com.google.gson.annotations.Expose;

public class SdmSupportCityId {
	/**
	 * 查询费用地区id
	 */
	@Expose
	public String supportCityId;
}
