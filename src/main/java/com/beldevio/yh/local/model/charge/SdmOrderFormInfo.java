/*
 * Stores a payment form as an ActiveAndroid table row tied to a mobile number, and Gson can also
 * map its exposed fields. save first deletes the rows that share the given mobile and the record's
 * account number, then stamps the mobile on the record and inserts it, so saving one account again
 * replaces its row instead of adding another. getAll reads back every row for one mobile.
 */
package com.beldevio.yh.local.model.charge;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * goods_id: 商品id<br>
 * account_number: 用户编号<br>
 * @description 缴费信息
 */
@Table(name = "sdm_order_form_info")
public class SdmOrderFormInfo extends Model implements Serializable{

	/**
	 * Owner key, not exposed to Gson, so JSON never fills it; save sets it. It is indexed because
	 * getAll and the delete in save both filter on it.
	 */
	@Column(name = "key_mobile", index = true, notNull = true)
	public String keyMobile;

	@Column(name = "group_name")
	@Expose
	public String groupName;
	/**
	 * 类型id
	 */
	@Column(name = "type_id")
	@Expose
	public String typeId;
	
	/**
	 * 地区编码
	 */
	@Column(name = "pay_city_id")
	@Expose
	public String payCityId;
	
	/**
	 * 地区名称
	 */
	@Column(name = "pay_city_name")
	@Expose
	public String payCityName;

	
	/**
	 * 单位id
	 */
	@Column(name = "pay_unit_id")
	@Expose
	public String payUnitId;
	
	/**
	 * 单位名称
	 */
	@Column(name = "pay_unit_name")
	@Expose
	public String payUnitName;
	
	/**
	 * 商品id
	 */
	@Column(name = "goods_id", notNull = true)
	@Expose
	public String goodsId;
	
	/**
	 * 用户编号
	 */
	@Column(name = "account_number", notNull = true)
	@Expose
	public String accountNumber;
	
	/**
	 * Returns every row whose key_mobile equals the argument, in the order the query gives them.
	 */
	public static List<SdmOrderFormInfo> getAll(String keyMobile) 
	{
		return new Select().from(SdmOrderFormInfo.class).where("key_mobile = ?", keyMobile).execute();
	}
	
	/**
	 * 保存缴费信息
	 * @param mobile
	 * @return 保存后的记录
	 */
	public static SdmOrderFormInfo save(String mobile, SdmOrderFormInfo sdmOrderFormInfo) 
	{
		// 删除同一账户的旧记录
		new Delete().from(SdmOrderFormInfo.class).where("key_mobile = ? AND account_number = ?", mobile, sdmOrderFormInfo.accountNumber).execute();

		// Set after the delete so that the inserted row carries the same mobile the delete
		// filtered on. goods_id and account_number are notNull columns, so the caller must fill
		// them before this call.
		sdmOrderFormInfo.keyMobile = mobile;
		sdmOrderFormInfo.save();
		return sdmOrderFormInfo;
	}

	/**
	 * This field and inprice are exposed to Gson but have no Column annotation, so they are never
	 * stored in the table.
	 */
	@Expose
	public String orderFormNumber;
	
	/**
	 * 价格
	 */
	@Expose
	public String inprice;
}
