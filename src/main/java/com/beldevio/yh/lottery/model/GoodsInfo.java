/*
 * Gson model that nests the goods instance details under goods_inst_info.
 */
package com.beldevio.yh.lottery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoodsInfo {
	@Expose
	@SerializedName("goods_inst_info")
	public GoodsInstInfo goodsInstInfo;
}
