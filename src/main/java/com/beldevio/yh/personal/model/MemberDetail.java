/*
 * Gson model with a company name, role, remaining booking count and description, read from the
 * same JSON keys MemberCompanyMapping uses, but it is not Serializable.
 */
package com.beldevio.yh.personal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberDetail
{

  @SerializedName("company_name")
  @Expose
  public String companyName;

  @SerializedName("company_role")
  @Expose
  public int companyRole;

  @SerializedName("remain_book_times")
  @Expose
  public int remainBookTimes;

  @SerializedName("interests_desc")
  @Expose
  public String interestsDesc;
}
