/*
 * One section of a hall's seat map, made of SeatRow entries.
 */
package com.beldevio.yh.movie.model;

import com.google.gson.annotations.Expose;

public class SeatSection {
	@Expose
	public SeatRow[] rows;
	@Expose
	public String sectionNo;
	@Expose
	public String sectionName;
}
