/*
 * One int per section: cinema, lottery, scenery and hotel.
 */
package com.beldevio.yh.travel.model;

public class UMengOnLineParm {
	public  int cinema;
	public  int lottery;
	public  int scenery;
	public  int hotel;
	
	 
}
