/*
 * Gson model of the payment data returned for a submitted order: amounts, the order id and a url.
 */
package com.beldevio.yh.personal.model.btw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BtwSubmitOrderTransactionInfo
{

  @Expose
  public int cny;

  @SerializedName("order_id")
  @Expose
  public int orderId;

  @Expose
  public int point;

  @Expose
  public String url;

  /**
   * Starts as an empty string, so a missing pay_data key leaves "" rather than null.
   */
  @SerializedName("pay_data")
  @Expose
  public String payData = "";
}
