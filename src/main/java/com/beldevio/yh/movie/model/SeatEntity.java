/*
 * Top of a hall's seat map: the hall name and its sections, each holding rows of SeatColumn seats.
 */
package com.beldevio.yh.movie.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeatEntity {
	@Expose
    @SerializedName("hall_name")
	public String hallName = "";
	@Expose
	public SeatSection[] sections;
}
