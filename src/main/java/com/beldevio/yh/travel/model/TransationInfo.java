/*
 * Payment state of an order: the order id, the cny and point amounts with their cny_value and
 * point_value counterparts, and a pay_status code. The snake_case keys are renamed with
 * @SerializedName.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransationInfo implements Serializable {

	@Expose
	@SerializedName("order_id")
	public int orderId;
	@Expose
	public int cny;
	@Expose
	public int point;
	@Expose
	@SerializedName("cny_value")
	public int cnyValue;
	@Expose
	@SerializedName("point_value")
	public int pointValue;
	@Expose
	@SerializedName("pay_status")
	public int payStatus;
}
