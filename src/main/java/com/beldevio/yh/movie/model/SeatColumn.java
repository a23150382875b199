/*
 * One seat in a row of the hall's seat map, with its name, number, type and sale status.
 */
package com.beldevio.yh.movie.model;

import com.google.gson.annotations.Expose;

public class SeatColumn {
	@Expose
	public String colName;
	@Expose
	public int type;
	@Expose
	public String colNo;
	@Expose
	public int status; 	// 1: 可售, 2:已售 3:不可售
}
