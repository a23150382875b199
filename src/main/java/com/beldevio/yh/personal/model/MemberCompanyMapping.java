/*
 * Serializable Gson model for one company entry: who the company is, its logo, several numeric
 * settings, a remaining booking count and a selection flag.
 */
package com.beldevio.yh.personal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MemberCompanyMapping
  implements Serializable
{

  @SerializedName("company_id")
  @Expose
  public int companyId;

  @SerializedName("company_name")
  @Expose
  public String companyName;

  @SerializedName("company_logo_uri")
  @Expose
  public String companyLogoUri;

  @SerializedName("code_type")
  @Expose
  public int codeType;

  @SerializedName("company_pay_ways")
  @Expose
  public int companyPayWays;

  @SerializedName("company_role")
  @Expose
  public int companyRole;

  @SerializedName("remain_book_times")
  @Expose
  public int remainBookTimes;

  @SerializedName("interests_desc")
  @Expose
  public String interestsDesc;

  /**
   * Defaults to false when is_selected is missing; CompanyRel keeps a separate flag of its own
   * under the same key.
   */
  @SerializedName("is_selected")
  @Expose
  public boolean isSelected;
}
