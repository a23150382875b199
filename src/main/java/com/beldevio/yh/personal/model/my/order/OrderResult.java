/*
 * Holds a total and a list of OrderInfo read from the orders key into orderInfos.
 */
package com.beldevio.yh.personal.model.my.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderResult {

    @Expose
    public int total;
    @SerializedName("orders")
    @Expose
    public List<OrderInfo> orderInfos;
}
