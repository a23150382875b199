/*
 * Pairs a radius and its label with its list position. The constructor takes radius, then
 * position, then label.
 */
package com.beldevio.yh.travel.model;

/**
 * 半径和半径选择位置的二元组
 *
 */
public class Radius {
	public int radius;
	public String radiusStr;
	public int position;

	public Radius(int radius, int position, String radiusStr) {
		this.radius = radius;
		this.position = position;
		this.radiusStr = radiusStr;
	}
}
