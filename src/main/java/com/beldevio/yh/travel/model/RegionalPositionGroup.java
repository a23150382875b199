/*
 * Parent node of the region filter. childPosition and id start at 0, while name and flag are set
 * by the constructor.
 */
package com.beldevio.yh.travel.model;

/**
 * 筛选地区的父节点
 * */
public class RegionalPositionGroup {
	public boolean flag;
	public String name;
	public int childPosition = 0;
	public int id = 0;
	
	public RegionalPositionGroup(String name, boolean flag) {
		this.name = name;
		this.flag = flag;
	}
}
