/*
 * Hotel list entry in package-private fields without accessors; goodPoint is a boxed Double, so it
 * can be null.
 */
package com.beldevio.yh.travel.model;

import java.util.List;

public class HotelSimple {
	String id;
	String icon;
	String name;
	String address;
	int brand;
	double longitude;
	double latitude;
	boolean hasWifi;
	boolean hasPark;
	Double goodPoint;
	Price realPrice;
	Price price;
	List<String> telephone;
}
