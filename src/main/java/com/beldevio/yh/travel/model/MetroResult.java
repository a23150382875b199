/*
 * Gson model of metro data for one city. Each line entry names its line and lists its stations,
 * read from the "names" key, each with an id, a name and blat/blng coordinates.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MetroResult implements Serializable {

	@Expose
	@SerializedName("city_id")
	public int cityId;
	@Expose
	@SerializedName("lines")
	public List<MetroInfo> metroInfos;

	public class MetroInfo implements Serializable{

		public String line;
		@Expose
		@SerializedName("names")
		public List<Metro> metros;
	}

	public class Metro implements Serializable{

		public int id;
		public String name;
		public double blat;
		public double blng;
	}
}
