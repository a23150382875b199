/*
 * Gson model that pairs a MemberCompanyMapping with an is_selected flag; it is Serializable, so
 * instances can be put into an Intent or Bundle as extras.
 */
package com.beldevio.yh.personal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyRel
  implements Serializable
{

  @SerializedName("u_center_meb_company_mapping")
  @Expose
  public MemberCompanyMapping memberCompanyMapping;

  @SerializedName("is_selected")
  @Expose
  public boolean isSelected;
}
