/*
 * Pairs a goods name with a nested instance record that Gson builds from the goods_inst_info
 * object.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodsInfo implements Serializable {
    @Expose
    @SerializedName("goods_name")
    public String goodsName;
    @Expose
    @SerializedName("goods_inst_info")
    public GoodsInstInfo goodsInstInfo;
}
