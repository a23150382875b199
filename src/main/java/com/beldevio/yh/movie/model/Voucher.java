/*
 * A voucher attached to a goods instance: its id plus start and end times as strings.
 */
package com.beldevio.yh.movie.model;

import com.google.gson.annotations.SerializedName;

public class Voucher {
	@SerializedName("voucher_id")
	public String voucherId = ""; //- voucher_id-代金券ID
	public String startTime = "";
	public String endTime = "";
}
