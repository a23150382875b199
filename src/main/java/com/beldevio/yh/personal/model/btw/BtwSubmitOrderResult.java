/*
 * Gson model of a submitted order: its id and status, plus the payment details nested under
 * transaction_info.
 */
package com.beldevio.yh.personal.model.btw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BtwSubmitOrderResult
{

  @SerializedName("order_id")
  @Expose
  public int orderId;

  @SerializedName("transaction_info")
  @Expose
  public BtwSubmitOrderTransactionInfo transactionInfo;

  @Expose
  public int status;
}
