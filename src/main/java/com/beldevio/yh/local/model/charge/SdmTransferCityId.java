/*
 * Gson-exposed wrapper for one region id used by product queries.
 */
package com.beldevio.yh.local.model.charge;

import com.google.gson.annotations.Expose;

public class SdmTransferCityId {
	/**
	 * 商品查询地区id
	 */
	@Expose
	public String cityId;
}
