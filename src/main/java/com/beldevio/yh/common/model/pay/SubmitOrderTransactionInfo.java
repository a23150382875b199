package com.beldevio.yh.common.model.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payment data of a submitted order: the Alipay order string, the web checkout URL, and the cash
 * (fen) and points it is paid with.
 */
public class SubmitOrderTransactionInfo {

    @Expose
    public int cny;

    @SerializedName("order_id")
    @Expose
    public int orderId;

    @Expose
    public int point;

    @Expose
    public String url;

    @SerializedName("pay_data")
    @Expose
    public String payData = "";
}
