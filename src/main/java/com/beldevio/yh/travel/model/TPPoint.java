/*
 * A point count for one third party, with a float exchange rate and a member description.
 * third_party_id is mapped to tpId, and any missing numeric key leaves its field at 0.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.SerializedName;

public class TPPoint {

	@SerializedName("third_party_id")
	private long tpId;
	private float exchange_rate;
	private String member_desc;
	private int point;
	public float getExchange_rate() {
		return exchange_rate;
	}
	public String getMember_desc() {
		return member_desc;
	}
	public int getPoint() {
		return point;
	}
	public long getTpId() {
		return tpId;
	}
	public void setExchange_rate(float exchange_rate) {
		this.exchange_rate = exchange_rate;
	}
	public void setMember_desc(String member_desc) {
		this.member_desc = member_desc;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public void setTpId(long tpId) {
		this.tpId = tpId;
	}
	
	
	
}
