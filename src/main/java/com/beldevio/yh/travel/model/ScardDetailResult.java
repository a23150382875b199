/*
 * Detail response for one scard: the card info, which reuses ScardCouponFullResult.SCard, the
 * merchant name and a list of operations on the card. Gson maps the "scard_info" and "scard_ops"
 * keys onto the renamed fields and fills the rest by field name. Each ScardOp records one change:
 * the branch where it happened, the balance and counter deltas, a timestamp string, an id, a type,
 * and the expiry before and after.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ScardDetailResult implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@SerializedName("scard_info")
	ScardCouponFullResult.SCard scard;
	@SerializedName("scard_ops")
	ArrayList<ScardOp> scardOps;
	String merchant_name;
	public String getMerchant_name() {
		return merchant_name;
	}
	public ScardCouponFullResult.SCard getScard() {
		return scard;
	}
	public ArrayList<ScardOp> getScardOps() {
		return scardOps;
	}
	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}
	public void setScard(ScardCouponFullResult.SCard scard) {
		this.scard = scard;
	}
	public void setScardOps(ArrayList<ScardOp> scardOps) {
		this.scardOps = scardOps;
	}
	
	/**
	 * One entry in the operation list. Comparing valid_end_old with valid_end_new shows how the
	 * expiry moved. When the JSON omits a delta, Gson leaves that primitive int at 0.
	 */
	public class ScardOp implements Serializable{

		private static final long serialVersionUID = 1L;
		
		/**商户分店名*/
		String branch_name;
		/**余额改变量*/
		int balance_upd;
		/**次数增加量*/
		int counter_upd;
		/**消费时间*/
		String ts;
		String op_id;
		/**消费类型*/
		int op_type;
		/**修改后到期日期*/
		String valid_end_new;
		/**修改前到期日期*/
		String valid_end_old;
		public String getBranch_name() {
			return branch_name;
		}
		public int getBalance_upd() {
			return balance_upd;
		}
		public int getCounter_upd() {
			return counter_upd;
		}
		public String getTs() {
			return ts;
		}
		public String getOp_id() {
			return op_id;
		}
		public int getOp_type() {
			return op_type;
		}
		public String getValid_end_new() {
			return valid_end_new;
		}
		public String getValid_end_old() {
			return valid_end_old;
		}
		public void setBranch_name(String branch_name) {
			this.branch_name = branch_name;
		}
		public void setBalance_upd(int balance_upd) {
			this.balance_upd = balance_upd;
		}
		public void setCounter_upd(int counter_upd) {
			this.counter_upd = counter_upd;
		}
		public void setTs(String ts) {
			this.ts = ts;
		}
		public void setOp_id(String op_id) {
			this.op_id = op_id;
		}
		public void setOp_type(int op_type) {
			this.op_type = op_type;
		}
		public void setValid_end_new(String valid_end_new) {
			this.valid_end_new = valid_end_new;
		}
		public void setValid_end_old(String valid_end_old) {
			this.valid_end_old = valid_end_old;
		}
	}
	
}
