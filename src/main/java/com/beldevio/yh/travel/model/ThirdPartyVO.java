/*
 * Top-level record for one third party: its id, logo URL and name, renamed from their JSON keys,
 * plus nested TPDetail and TPPoint objects that Gson builds from the "detail" and "point" keys.
 * Either nested object is null when its key is absent.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.SerializedName;

/*
 *第三方联合会员返回的数据结构
 */
public class ThirdPartyVO {

	@SerializedName("third_party_id")
	private long tpId;
	@SerializedName("logo_url")
	private String logoUrl;
	@SerializedName("name")
	private String tpName;
	private TPDetail detail;
	private TPPoint point;
	
	public TPDetail getDetail() {
		return detail;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public TPPoint getPoint() {
		return point;
	}
	public long getTpId() {
		return tpId;
	}
	public String getTpName() {
		return tpName;
	}
	public void setDetail(TPDetail detail) {
		this.detail = detail;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public void setPoint(TPPoint point) {
		this.point = point;
	}
	public void setTpId(long tpId) {
		this.tpId = tpId;
	}
	public void setTpName(String tpName) {
		this.tpName = tpName;
	}
	
	
	
}
