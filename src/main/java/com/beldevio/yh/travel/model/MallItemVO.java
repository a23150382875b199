/*
 * Holds one entry of the mall list response: an id, a merchant string map and a nested Data with
 * image, name and price maps. Its getters flatten those maps by the same keys the detail model
 * uses, without the description or SKU parts.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 商城列表返回的mallVO结构
 *
 */
public class MallItemVO implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@SerializedName("_id")
	private int id;
	private HashMap<String, String> merc;
	private Data data;
	
	/**
	 * Returns the "big" image's "path_url", or null if img or that entry is missing. data must be
	 * non-null.
	 */
	public String getBigImg(){
		return data.getImg() != null && data.getImg().get("big") != null ? data.getImg().get("big").get("path_url") : null;
	}
	public Data getData() {
		return data;
	}
	public int getId() {
		return id;
	}
	/**
	 * Unboxes "max_point" from the price map, so the map and the key must exist. getMinPrice does
	 * the same with "min_point".
	 */
	public int getMaxPrice(){
		return (Integer) data.getPrice().get("max_point");
	}
	public HashMap<String, String> getMerc() {
		return merc;
	}
	/**
	 * Parses merc's "_id" string, throwing NumberFormatException if it is null or not numeric.
	 */
	public int getMercId(){
		return Integer.valueOf(merc.get("_id"));
	}
	public String getMercName(){
		return merc.get("name");
	}
	public String getSmallImg(){
		return data.getImg() != null && data.getImg().get("small") != null ? data.getImg().get("small").get("path_url") : null;
	}
	public int getMinPrice(){
		return (Integer) data.getPrice().get("min_point");
	}
	public String getName(){
		return data.getName();
	}
	public void setData(Data data) {
		this.data = data;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setMerc(HashMap<String, String> merc) {
		this.merc = merc;
	}
	
	public class Data implements Serializable{

		private static final long serialVersionUID = 1L;
		
		private HashMap<String, HashMap<String, String>> img;
		private String name;
		private HashMap<String, Integer> price;
		
		public HashMap<String, HashMap<String, String>> getImg() {
			return img;
		}
		public String getName() {
			return name;
		}
		public HashMap<String, Integer> getPrice() {
			return price;
		}
		public void setImg(HashMap<String, HashMap<String, String>> img) {
			this.img = img;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setPrice(HashMap<String, Integer> price) {
			this.price = price;
		}
	}
	
}
