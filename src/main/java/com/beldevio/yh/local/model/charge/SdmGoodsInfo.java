/*
 * Gson-exposed product entry with ID, name and price, all three kept as strings.
 */
package com.beldevio.yh.local.model.charge;

import com.google.gson.annotations.Expose;

public class SdmGoodsInfo {
	/**
	 * 商品ID
	 */
	@Expose
	public String productId;

	/**
	 * 商品名称
	 */
	@Expose
	public String productName;
	
	/**
	 * 商品价格
	 */
	@Expose
	public String inprice;
}
