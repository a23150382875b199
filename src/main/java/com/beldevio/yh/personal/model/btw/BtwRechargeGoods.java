/*
 * Gson model of one recharge product, with id, type, price, unit, point count and rebate all held
 * as ints.
 */
package com.beldevio.yh.personal.model.btw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BtwRechargeGoods
{

  @SerializedName("goods_id")
  @Expose
  public int goodsId;

  @Expose
  public int price;

  @SerializedName("goods_type")
  @Expose
  public int goodsType;

  @SerializedName("price_unit")
  @Expose
  public int priceUnit;

  @SerializedName("point_count")
  @Expose
  public int pointCount;

  @Expose
  public int rebate;

  /**
   * Starts as an empty string, so a missing name key leaves "" rather than null.
   */
  @Expose
  public String name = "";
}
