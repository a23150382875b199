/*
 * Generic envelope that Gson fills from a list response. Each ArrayList<T> field is bound to a
 * different JSON key, and the int fields carry paging counters. Which key the response holds
 * decides which getter returns data; the other lists stay null.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson can only build T elements when it is given the full parameterized type, for example through
 * a TypeToken. With the raw class, the list elements arrive as maps.
 */
public class BaseListResult<T> implements Serializable {
    /**
     * Fixed so that Java serialization streams stay readable after fields change.
     */
    private static final long serialVersionUID = 1L;
    //酒店专用
    @SerializedName("hotel_list")
    private ArrayList<T> hoetllist;
    @SerializedName("area_infos")
    private ArrayList<T> AreaInfos;
    @SerializedName("city_list")
    private ArrayList<T> citylist;
    /**
     * Has no annotation, so it binds to the JSON key spelled exactly like the field; it stays 0
     * when that key is absent.
     */
    private int is_full;
    @SerializedName("recmd_list")
    private ArrayList<T> recmd_list;
    @SerializedName("rows")
    private ArrayList<T> list;
    private int start;
    private int total;
    private int count;

    public ArrayList<T> getAreaInfos() {
        return AreaInfos;
    }

    public ArrayList<T> getCitylist() {
        return citylist;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<T> getHoetllist() {
        return hoetllist;
    }

    public int getIs_full() {
        return is_full;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public ArrayList<T> getRecmd_list() {
        return recmd_list;
    }

    public int getStart() {
        return start;
    }

    public int getTotal() {
        return total;
    }

    public void setAreaInfos(ArrayList<T> areaInfos) {
        AreaInfos = areaInfos;
    }

    public void setCitylist(ArrayList<T> citylist) {
        this.citylist = citylist;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHoetllist(ArrayList<T> hoetllist) {
        this.hoetllist = hoetllist;
    }

    public void setIs_full(int is_full) {
        this.is_full = is_full;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    public void setRecmd_list(ArrayList<T> recmd_list) {
        this.recmd_list = recmd_list;
    }

    public void setStart(int start) {
        this.start = start;
    }


    public void setTotal(int total) {
        this.total = total;
    }
}
