/*
 * Gson-exposed balance result holding customer code, account, contract number and balance, all as
 * strings.
 */
package com.beldevio.yh.local.model.charge;

import com.google.gson.annotations.Expose;

public class SdmQueryBalance {

	/**
	 * 客户号
	 */
	@Expose
	public String userCode;
	
	/**
	 * 户号
	 */
	@Expose
	public String account;
	
	/**
	 * 合同号
	 */
	@Expose
	public String contract_no;
	
	/**
	 * 账户余额
	 */
	@Expose
	public String balance;
}
