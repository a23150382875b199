/*
 * Gson model holding the list of company mappings under meb_company_rel; the list stays null if
 * that key is missing.
 */
package com.beldevio.yh.personal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MemberCompanyCards
  implements Serializable
{

  @SerializedName("meb_company_rel")
  @Expose
  public List<MemberCompanyMapping> mebCompanyRel;
}
