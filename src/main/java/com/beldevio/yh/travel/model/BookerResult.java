/*
 * Reads the JSON array under the key list into bookerList, which is null when that key is missing.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookerResult implements Serializable {

	@SerializedName("list")
	public List<Booker> bookerList;

}
