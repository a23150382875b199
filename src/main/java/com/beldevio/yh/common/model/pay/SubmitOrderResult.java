package com.beldevio.yh.common.model.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The result of submitting an order: its id, status (199 or more = paid) and the payment data.
 */
public class SubmitOrderResult {

    @SerializedName("order_id")
    @Expose
    public int orderId;

    @Expose
    public int status;

    @SerializedName("transaction_info")
    @Expose
    public SubmitOrderTransactionInfo transactionInfo;
}
