/*
 * Gson envelope for submitting an order: the error code and message, and a result with the new
 * order's details.
 */
package com.beldevio.yh.personal.model.btw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BtwSubmitOrderResponse
{

  @SerializedName("errcode")
  @Expose
  public int errorCode;

  @SerializedName("errmsg")
  @Expose
  public String errorMessage;

  @Expose
  public BtwSubmitOrderResult result;
}
