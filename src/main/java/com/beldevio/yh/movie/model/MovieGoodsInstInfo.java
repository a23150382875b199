/*
 * Holds one concrete instance of a purchased movie goods item: the showing's cinema, hall, film
 * and time, the chosen seats as SeatSectionUnit entries, and any Voucher entries. Gson fills it
 * from the goods_inst_info object inside MovieGoodsInfo, and fields with no key keep their
 * defaults, so mobile starts empty while both lists start null.
 */
package com.beldevio.yh.movie.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MovieGoodsInstInfo {
	public String mobile = "";
	public ArrayList<SeatSectionUnit> seats; //- seats-座位信息列表
	public String time; //- goods_inst_time-商品时间 yyyy-mm-dd hh:mm
	public int status;
	@SerializedName("city_name")
	public String cityName;
	public int duration;
	public String date;
	public String lang;
	@SerializedName("goods_inst_id")
	public int goodsInstId;
	public ArrayList<Voucher> vouchers; //- vouchers-代金卷列表
	@SerializedName("yxt_order_id")
	public String yxtOrderId;
	@SerializedName("total_price")
	public int totalPrice;
	@SerializedName("order_id")
	public String orderId;
	@SerializedName("hall_name")
	public String hallName;
	public int price;
	@SerializedName("cinema_name")
	public String cinemaName;
	@SerializedName("film_name")
	public String filmName;
	@SerializedName("film_type")
	public String filmType;
}
