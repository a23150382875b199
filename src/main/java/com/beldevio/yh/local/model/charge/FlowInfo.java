package com.beldevio.yh.local.model.charge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 流量
 *
 *
 */
public class FlowInfo {
	/**
	 * 流量列表
	 */
	@Expose
	@SerializedName("flowlist")
	public ArrayList<Flow> flowList;
	/**
	 * 省
	 */
	@Expose
	public String province = "";
	/**
	 * 表示运营商
	 */
	@Expose
	public int isp;
}
