/*
 * Gson envelope for the recharge goods list; unlike the other responses here, it reads no errmsg.
 */
package com.beldevio.yh.personal.model.btw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BtwRechargeGoodsResponse
{

  @SerializedName("errcode")
  @Expose
  public int errorCode;

  @Expose
  public BtwRechargeGoodsResult result;
}
