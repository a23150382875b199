/*
 * One row of a seat section, holding its seats as SeatColumn entries.
 */
package com.beldevio.yh.movie.model;

import com.google.gson.annotations.Expose;

public class SeatRow {
	@Expose
	public SeatColumn[] columns;
	@Expose
	public String rowName;
	@Expose
	public String rowNo;
}
