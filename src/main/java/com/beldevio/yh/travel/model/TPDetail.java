/*
 * Detail of one third-party membership: a description, an is_bound flag, the third_party_id mapped
 * to tpId, member rights text and an image URL. is_bound is a primitive, so it stays false if the
 * JSON omits it.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.SerializedName;

public class TPDetail {

	private String desc;
	private boolean is_bound;
	@SerializedName("third_party_id")
	private long tpId;
	private String member_rights;
	private String img_url;
	
	public String getDesc() {
		return desc;
	}
	public String getImg_url() {
		return img_url;
	}
	public String getMember_rights() {
		return member_rights;
	}
	public long getTpId() {
		return tpId;
	}
	public boolean isIs_bound() {
		return is_bound;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public void setIs_bound(boolean is_bound) {
		this.is_bound = is_bound;
	}
	public void setMember_rights(String member_rights) {
		this.member_rights = member_rights;
	}
	public void setTpId(long tpId) {
		this.tpId = tpId;
	}
	
	
	
}
