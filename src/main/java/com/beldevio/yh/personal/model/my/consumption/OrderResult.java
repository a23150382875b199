/*
 * Holds a list of OrderEntity read from the orders key, the total, and payNum, which is filled
 * from the key wait_pay_num.
 */
package com.beldevio.yh.personal.model.my.consumption;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderResult {

    @SerializedName("orders")
    @Expose
    public List<OrderEntity> orders;
    @Expose
    public int total;
    @SerializedName("wait_pay_num")
    @Expose
    public int payNum;
}
