/*
 * Gson page of recharge goods: the rows returned, plus a total count.
 */
package com.beldevio.yh.personal.model.btw;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BtwRechargeGoodsResult
{

  @Expose
  public List<BtwRechargeGoods> rows;

  @Expose
  public int total;
}
