/*
 * Gson model of the point balances and amounts after an exchange, all as ints; any key missing
 * from the JSON leaves its field at 0.
 */
package com.beldevio.yh.personal.model.btw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BtwExchangeResult
{

  @SerializedName("btw_point_balance")
  @Expose
  public int btwPointBalance;

  @SerializedName("third_point_balance")
  @Expose
  public int thirdPointBalance;

  @SerializedName("income_btw_point")
  @Expose
  public int incomeBtwPoint;

  @SerializedName("expense_third_point")
  @Expose
  public int expenseThirdPoint;

  @Expose
  public int reward;
}
