/*
 * Describes one purchased goods item in a movie order, with Gson mapping snake_case keys through
 * @SerializedName; none of its fields carry @Expose, unlike the cinema and film models. Instance
 * details such as seats and vouchers sit in the nested MovieGoodsInstInfo.
 */
package com.beldevio.yh.movie.model;

import com.google.gson.annotations.SerializedName;

public class MovieGoodsInfo {
	public int status; //- 0 - 未使用 1 - 已使用 2 - 已退款
	public int state; //- 0 - 过期 1 - 未使用
	public String img = "";
	@SerializedName("can_cancel")
	public int canCancel;
	@SerializedName("goods_inst_info")
	public MovieGoodsInstInfo goodsInstInfo; //- goods_inst_info-当前商品实例信息
	@SerializedName("valid_begin")
	public int validBegin;
	@SerializedName("merc_account_id")
	public int mercAccountId;
	@SerializedName("goods_type")
	public int goodsType; // 商品类型
	@SerializedName("goods_name")
	public String goodsName; // 商品名称
	@SerializedName("merc_name")
	public String mercName; // 商家名称
	@SerializedName("goods_id")
	public int goodsId; // 商品ID
	@SerializedName("price_unit")
	public int priceUnit; // 商品金额
	@SerializedName("merc_id")
	public int mercId; // 商家ID
	@SerializedName("valid_end")
	public int validEnd;
}
