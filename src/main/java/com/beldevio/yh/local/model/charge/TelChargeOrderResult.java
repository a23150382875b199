/*
 * Gson-mapped order result in which SerializedName maps the snake_case JSON keys to camelCase
 * fields. The nested goods_info object holds goods_inst_info, which carries the phone number and
 * the face value.
 */
package com.beldevio.yh.local.model.charge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 订单结果json.
 */
public class TelChargeOrderResult implements Serializable {
	/**
	 * 创建订单日期
	 */
	@Expose
	@SerializedName("ts_create")
	public long tsCreate;
	
	/**
	 * 订单ID
	 */
	@Expose
	@SerializedName("order_id")
	public int orderId;
	
	/**
	 * 返回新创建的订单号
	 */
	@Expose
	@SerializedName("new_order_id")
	public String newOrderId;

	/**
	 * 订单状态
	 */
	@Expose
	public int status;
    
	@Expose
	@SerializedName("status_des")
	public String statusDes;

	@Expose
	@SerializedName("pay_unit")
	public int payUnit;
	
	@Expose
	@SerializedName("goods_info")
	public GoodsInfo goodsInfo;

	/**
	 * This is a non-static inner class, so each instance refers to an enclosing
	 * TelChargeOrderResult, and Java serialization writes that outer object as well.
	 */
	public class GoodsInfo implements Serializable {

		@Expose
		@SerializedName("goods_inst_info")
		public GoodsInstInfo goodsInstInfo;
	}

	public class GoodsInstInfo implements Serializable {
		/**
		 * 手机号
		 */
		@Expose
		public String phoneNo;
		
		/**
		 * 面值
		 */
		@Expose
		public int pervalue;
	}
	
	/**
	 * 总额
	 */
	@Expose
	@SerializedName("total_price")
	public int totalPrice;
}
