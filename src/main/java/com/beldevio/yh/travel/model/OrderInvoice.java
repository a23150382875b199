/*
 * Invoice details attached to an order, each field marked @Expose for Gson.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;

public class OrderInvoice {

	@Expose
	public String address;
	@Expose
	public String detail;
	@Expose
	public String name;
	@Expose
	public int price;
	@Expose
	public String tel;
	@Expose
	public String title;
}
