/*
 * Bean whose fields are private with getters and setters, except blng and blat, which are public
 * and also have accessors. Field names are snake_case, so a mapper that binds by field name reads
 * keys spelled the same way.
 */
package com.beldevio.yh.travel.model;

import java.io.Serializable;

public class HotelListResult implements Serializable {
	/**
	 * Fixed so that Java-serialized copies stay readable when fields are added.
	 */
	private static final long serialVersionUID = 1L;
	private String addr,  type,name;
	/**
	 * These are public and also backed by accessors, so both direct writes and setBlng or setBlat
	 * change the same value.
	 */
	public double  blng ,blat;
	private int hotel_id, distance, facility,
			marcketing, low_price, price_unit, rebate_tag;
	/**
	 * comm_rate is the only float; apart from the two doubles, the other numeric fields are ints.
	 */
	private float  comm_rate;
	private String image;
	/**
	 * star is a String, not a number, so any numeric use needs parsing by the caller.
	 */
	private String star;


	public String getAddr() {
		return addr;
	}

	public double getBlat() {
		return blat;
	}

	public double getBlng() {
		return blng;
	}

	public float getComm_rate() {
		return comm_rate;
	}

	public int getDistance() {
		return distance;
	}

	public int getFacility() {
		return facility;
	}

	public int getHotel_id() {
		return hotel_id;
	}

	public String getImage() {
		return image;
	}

	public int getLow_price() {
		return low_price;
	}

	public int getMarcketing() {
		return marcketing;
	}

	public String getName() {
		return name;
	}

	public int getPrice_unit() {
		return price_unit;
	}

	public int getRebate_tag() {
		return rebate_tag;
	}

	public String getStar() {
		return star;
	}

	public String getType() {
		return type;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setBlat(double blat) {
		this.blat = blat;
	}

	public void setBlng(double blng) {
		this.blng = blng;
	}

	public void setComm_rate(float comm_rate) {
		this.comm_rate = comm_rate;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setFacility(int facility) {
		this.facility = facility;
	}

	public void setHotel_id(int hotel_id) {
		this.hotel_id = hotel_id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLow_price(int low_price) {
		this.low_price = low_price;
	}

	public void setMarcketing(int marcketing) {
		this.marcketing = marcketing;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice_unit(int price_unit) {
		this.price_unit = price_unit;
	}

	public void setRebate_tag(int rebate_tag) {
		this.rebate_tag = rebate_tag;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public void setType(String type) {
		this.type = type;
	}
}
