/*
 * Gson envelope for an exchange call: the error code and message, plus a result read from the
 * result key.
 */
package com.beldevio.yh.personal.model.btw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BtwExchangeResponse
{

  @SerializedName("errcode")
  @Expose
  public int errorCode;

  @SerializedName("errmsg")
  @Expose
  public String errorMessage;

  @Expose
  public BtwExchangeResult result;
}
