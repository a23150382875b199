/*
 * Holds one mall item's detail as Gson parses it: an id, a merchant string map, a SKU list and a
 * nested Data object with description, image, name and price maps. The extra getters reach into
 * those maps by fixed keys, so callers get flat values. The description getters fall back to ""
 * and the image getters to null when a level is missing, while the price, merchant and name
 * getters need their maps to be present.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MallDetailVO implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@SerializedName("_id")
	private int id;
	private HashMap<String, String> merc;
	@SerializedName("sku")
	private ArrayList<SkuItem> skuList;
	private Data data;
	
	public Data getData() {
		return data;
	}
	/**
	 * Checks data, the desc map and the "desc" key in turn, so any gap yields "". toString is
	 * needed because desc values are typed Object. getDetail and getTips follow the same pattern.
	 */
	public String getDesc() {
		return data != null && data.getDesc() != null && data.getDesc().get("desc") != null?data.getDesc().get("desc").toString() : "";
	}
	public String getDetail() {
		return data != null && data.getDesc() != null && data.getDesc().get("detail") != null? data.getDesc().get("detail").toString() : "";
	}
	public int getId() {
		return id;
	}
	/**
	 * Unboxes the Integer under "max_point", so data, its price map and that key must all exist.
	 * getMinPrice does the same with "min_point".
	 */
	public int getMaxPrice(){
		return (Integer) data.getPrice().get("max_point");
	}
	public HashMap<String, String> getMerc() {
		return merc;
	}
	/**
	 * Parses merc's "_id" string. A null or non-numeric value makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public int getMercId(){
		return Integer.valueOf(merc.get("_id"));
	}
	
	/**
	 * Returns the "big" entry's "path_url", or null when img or that entry is missing. data itself
	 * must be set.
	 */
	public String getBigImg(){
		return data.getImg() != null && data.getImg().get("big") != null ? data.getImg().get("big").get("path_url") : null;
	}
	public String getSmallImg(){
		return data.getImg() != null && data.getImg().get("small") != null ? data.getImg().get("small").get("path_url") : null;
	}
	public String getMercName(){
		return merc.get("name");
	}
	public int getMinPrice(){
		return (Integer) data.getPrice().get("min_point");
	}
	public String getName(){
		return data.getName();
	}
	/**
	 * Uses only the first SKU: with SKUs whose ids are 7 and 9 it returns 7, and it returns -1 for
	 * a null or empty list. getStockConsumed falls back to 0 instead.
	 */
	public int getSkuID(){
		return skuList != null && !skuList.isEmpty()? skuList.get(0).getId() : -1;
	}
	public ArrayList<SkuItem> getSkuList() {
		return skuList;
	}
	public int getStockConsumed(){
		return skuList != null && !skuList.isEmpty()? skuList.get(0).getStock_consumed() : 0;
	}
	public String getTips(){
		return data != null && data.getDesc() != null && data.getDesc().get("tips") != null? data.getDesc().get("tips").toString() : "";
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
	public void setSkuList(ArrayList<SkuItem> skuList) {
		this.skuList = skuList;
	}
	
	public class Data implements Serializable{

		private static final long serialVersionUID = 1L;
		
		private HashMap<String, Object> desc;
		private HashMap<String, HashMap<String, String>> img;
		private String name;
		private HashMap<String, Integer> price;
		
		public HashMap<String, Object> getDesc() {
			return desc;
		}
		public HashMap<String, HashMap<String, String>> getImg() {
			return img;
		}
		public String getName() {
			return name;
		}
		public HashMap<String, Integer> getPrice() {
			return price;
		}
		public void setDesc(HashMap<String, Object> desc) {
			this.desc = desc;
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
	
	public class SkuItem implements Serializable{

		private static final long serialVersionUID = 1L;

		@SerializedName("_id")
		private int id;
		private int stock_available;
		private int stock_consumed;
		private int state;
		
		public int getId() {
			return id;
		}
		public int getState() {
			return state;
		}
		public int getStock_available() {
			return stock_available;
		}
		public int getStock_consumed() {
			return stock_consumed;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setState(int state) {
			this.state = state;
		}
		public void setStock_available(int stock_available) {
			this.stock_available = stock_available;
		}
		public void setStock_consumed(int stock_consumed) {
			this.stock_consumed = stock_consumed;
		}
	}
	
}
