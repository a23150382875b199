/*
 * Holds one hotel order as a tree of serializable objects that have plain getters and setters and
 * no other logic. The top level carries order, pricing and status fields, plus two branches:
 * TransationInfo for payment amounts, and GoodsInfo for the booked goods. GoodsInfo in turn owns
 * GoodInstInfo, which holds contact, guarantee, hotel, cancellation, payment and guest data. Every
 * nested type is a non-static inner class, so its instances exist only inside an instance of the
 * class that encloses it. Fields other than secretInfo have no Gson annotations, so under Gson's
 * default naming each field name is its own JSON key.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so the whole tree can be written with Java serialization; every field type in it is
 * a primitive, a String, an array of a serializable type, or another Serializable class declared
 * here.
 */
public class HotelOrderDetail implements Serializable {
    /**
     * 必须可序列化
     */
    private static final long serialVersionUID = 1L;

    /**
     * Unset int, long and double fields read 0 and object fields read null, so a zero amount or
     * price cannot be told apart from one that was never filled in.
     */
    private int amount;
	private String coupon_list;

	private String goods_id;
	private GoodsInfo goods_info;
	private String goods_inst_id;
	private String goods_type;
	private String meb_id;
	/**
	 * pay_unit is an int while price_unit below is a String.
	 */
	private int pay_unit;
	/**
	 * order_id is a String here, but TransationInfo keeps its own order_id as an int.
	 */
	private String order_id;
	private int price;
	private String price_unit;
	private int reason_code;
	private int source_price;
	private int status;
	private int total_price;
	private int transaction_id;
	private TransationInfo transation_info;
	/**
	 * ts_create is a long while ts_update is kept as a raw String; nothing here parses or compares
	 * the two.
	 */
	private long ts_create;
	private String ts_update;
    @Expose
    @SerializedName("secret_info")
    public String secretInfo;
	
	public int getAmount() {
		return amount;
	}
	public String getCoupon_list() {
		return coupon_list;
	}
	public String getGoods_id() {
		return goods_id;
	}
	/**
	 * Returns the held reference itself, so edits through it change this order's goods info; the
	 * other object getters share references the same way.
	 */
	public GoodsInfo getGoods_info() {
		return goods_info;
	}
	public String getGoods_inst_id() {
		return goods_inst_id;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public String getMeb_id() {
		return meb_id;
	}
	public String getOrder_id() {
		return order_id;
	}
	public int getPay_unit() {
		return pay_unit;
	}
	public int getPrice() {
		return price;
	}
	public String getPrice_unit() {
		return price_unit;
	}
	public int getReason_code() {
		return reason_code;
	}
	public int getSource_price() {
		return source_price;
	}
	public int getStatus() {
		return status;
	}
	public int getTotal_price() {
		return total_price;
	}
	public int getTransaction_id() {
		return transaction_id;
	}
	public TransationInfo getTransation_info() {
		return transation_info;
	}
	public long getTs_create() {
		return ts_create;
	}
	public String getTs_update() {
		return ts_update;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setCoupon_list(String coupon_list) {
		this.coupon_list = coupon_list;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public void setGoods_info(GoodsInfo goods_info) {
		this.goods_info = goods_info;
	}
	public void setGoods_inst_id(String goods_inst_id) {
		this.goods_inst_id = goods_inst_id;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public void setMeb_id(String meb_id) {
		this.meb_id = meb_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setPay_unit(int pay_unit) {
		this.pay_unit = pay_unit;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public void setPrice_unit(String price_unit) {
		this.price_unit = price_unit;
	}
	public void setReason_code(int reason_code) {
		this.reason_code = reason_code;
	}
	public void setSource_price(int source_price) {
		this.source_price = source_price;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTotal_price(int total_price) {
		this.total_price = total_price;
	}
	public void setTransaction_id(int transaction_id) {
		this.transaction_id = transaction_id;
	}
	public void setTransation_info(TransationInfo transation_info) {
		this.transation_info = transation_info;
	}
	public void setTs_create(long ts_create) {
		this.ts_create = ts_create;
	}
	public void setTs_update(String ts_update) {
		this.ts_update = ts_update;
	}
	
	/**
	 * A non-static inner class: outside an instance method of HotelOrderDetail it is created as
	 * order.new TransationInfo(), and each instance keeps a hidden link to its HotelOrderDetail,
	 * which Java serialization writes along with it. It declares no serialVersionUID, so the
	 * runtime derives one from the class shape and any field change alters it.
	 */
	public class TransationInfo implements Serializable{
		/**
		 * Amounts come in pairs, cny with cny_value and point with point_value; all are plain ints
		 * set independently, with no check that a pair agrees.
		 */
		private int cny;
		private int cny_value;
		private int order_id;
		private int pay_status;
		private int point;
		private int point_value;
		
		public int getCny() {
			return cny;
		}
		public int getCny_value() {
			return cny_value;
		}
		public int getOrder_id() {
			return order_id;
		}
		public int getPay_status() {
			return pay_status;
		}
		public int getPoint() {
			return point;
		}
		public int getPoint_value() {
			return point_value;
		}
		public void setCny(int cny) {
			this.cny = cny;
		}
		public void setCny_value(int cny_value) {
			this.cny_value = cny_value;
		}
		public void setOrder_id(int order_id) {
			this.order_id = order_id;
		}
		public void setPay_status(int pay_status) {
			this.pay_status = pay_status;
		}
		public void setPoint(int point) {
			this.point = point;
		}
		public void setPoint_value(int point_value) {
			this.point_value = point_value;
		}
		
	}
	
	/**
	 * Also an inner class tied to its HotelOrderDetail; unlike TransationInfo it fixes
	 * serialVersionUID, so its stream identifier does not shift when its fields change.
	 */
	public class GoodsInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * can_cancel is kept as an int, not a boolean, and is stored as given.
		 */
		private int can_cancel;
		/**
		 * date_in and date_out stay raw Strings; no format is enforced or parsed.
		 */
		private String date_in;
		private String date_out;
		/**
		 * The field is goods_inst_info, but its accessors are getGoods_inst_inf and
		 * setGoods_inst_inf; Gson reads the field name, while bean-style tools would see a
		 * property named goods_inst_inf.
		 */
		private GoodInstInfo goods_inst_info;
		private String goods_name;
		private String merc_id;
		private String merc_name;
		private int status;
		
		public int getCan_cancel() {
			return can_cancel;
		}
		public String getDate_in() {
			return date_in;
		}
		public String getDate_out() {
			return date_out;
		}
		
		public GoodInstInfo getGoods_inst_inf() {
			return goods_inst_info;
		}
		public String getGoods_name() {
			return goods_name;
		}
		public String getMerc_id() {
			return merc_id;
		}
		public String getMerc_name() {
			return merc_name;
		}
		public int getStatus() {
			return status;
		}
		public void setCan_cancel(int can_cancel) {
			this.can_cancel = can_cancel;
		}
		public void setDate_in(String date_in) {
			this.date_in = date_in;
		}
		public void setDate_out(String date_out) {
			this.date_out = date_out;
		}
		
		public void setGoods_inst_inf(GoodInstInfo goods_inst_inf) {
			this.goods_inst_info = goods_inst_inf;
		}
		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}
		public void setMerc_id(String merc_id) {
			this.merc_id = merc_id;
		}
		public void setMerc_name(String merc_name) {
			this.merc_name = merc_name;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		
		/**
		 * Inner class of GoodsInfo, so building one first needs a GoodsInfo, which itself needs a
		 * HotelOrderDetail; it declares no serialVersionUID, and the classes nested inside it add
		 * a third level to this chain.
		 */
		public class GoodInstInfo implements Serializable{
			/**
			 * cancel_info is typed as the Info class declared below.
			 */
			private Info cancel_info;
			private Contact contact;
			
			private String goods_name;
			private Guarantee guarantee;
			private Hotel hotel;
			private int pay_type;
			private PaymentInfo payment_info;
			/**
			 * persons is null until set; the getter and setter hand over the same array object, so
			 * changes a caller makes to it show up here.
			 */
			private People[] persons;
			/**
			 * This price_unit is an int, unlike the String of the same name on HotelOrderDetail.
			 */
			private int price_unit;
			private int room_count;
			private String room_type_name;
			private int total_rebate_point;
			public Info getCancel_info() {
				return cancel_info;
			}
			public Contact getContact() {
				return contact;
			}
			
			public String getGoods_name() {
				return goods_name;
			}
			public Guarantee getGuarantee() {
				return guarantee;
			}
			public Hotel getHotel() {
				return hotel;
			}
			public int getPay_type() {
				return pay_type;
			}
			public PaymentInfo getPayment_info() {
				return payment_info;
			}
			public People[] getPersons() {
				return persons;
			}
			public int getPrice_unit() {
				return price_unit;
			}
			public int getRoom_count() {
				return room_count;
			}
			public String getRoom_type_name() {
				return room_type_name;
			}
			public int getTotal_rebate_point() {
				return total_rebate_point;
			}
			public void setCancel_info(Info cancel_info) {
				this.cancel_info = cancel_info;
			}
			public void setContact(Contact contact) {
				this.contact = contact;
			}
			
			public void setGoods_name(String goods_name) {
				this.goods_name = goods_name;
			}
			public void setGuarantee(Guarantee guarantee) {
				this.guarantee = guarantee;
			}
			public void setHotel(Hotel hotel) {
				this.hotel = hotel;
			}
			public void setPay_type(int pay_type) {
				this.pay_type = pay_type;
			}
			public void setPayment_info(PaymentInfo payment_info) {
				this.payment_info = payment_info;
			}
			public void setPersons(People[] persons) {
				this.persons = persons;
			}
			public void setPrice_unit(int price_unit) {
				this.price_unit = price_unit;
			}
			public void setRoom_count(int room_count) {
				this.room_count = room_count;
			}
			public void setRoom_type_name(String room_type_name) {
				this.room_type_name = room_type_name;
			}
			public void setTotal_rebate_point(int total_rebate_point) {
				this.total_rebate_point = total_rebate_point;
			}
			/**
			 * Contact, Guarantee, Hotel, Info, PaymentInfo and People are inner classes of
			 * GoodInstInfo without serialVersionUID, each storing its fields exactly as set with
			 * no validation.
			 */
			public class Contact implements Serializable{
				private String id_no;
				private String mobile;
				private String name;
				public String getId_no() {
					return id_no;
				}
				public String getMobile() {
					return mobile;
				}
				public String getName() {
					return name;
				}
				public void setId_no(String id_no) {
					this.id_no = id_no;
				}
				public void setMobile(String mobile) {
					this.mobile = mobile;
				}
				public void setName(String name) {
					this.name = name;
				}
				
			}
			
			public class Guarantee implements Serializable{
				private String desc;
				private int price;
				public String getDesc() {
					return desc;
				}
				public int getPrice() {
					return price;
				}
				public void setDesc(String desc) {
					this.desc = desc;
				}
				public void setPrice(int price) {
					this.price = price;
				}
				
			}
			
			public class Hotel implements Serializable{
				private String addr;
				/**
				 * blat and blng are doubles that read 0.0 when never set, so an unset value looks
				 * the same as a real zero.
				 */
				private double blat;
				private double blng;
				private int hotel_id;
				private String name;
				private String tel;
				public String getAddr() {
					return addr;
				}
				public double getBlat() {
					return blat;
				}
				public double getBlng() {
					return blng;
				}
				public int getHotel_id() {
					return hotel_id;
				}
				public String getName() {
					return name;
				}
				public String getTel() {
					return tel;
				}
				public void setAddr(String addr) {
					this.addr = addr;
				}
				public void setBlat(double blat) {
					this.blat = blat;
				}
				public void setBlng(double blng) {
					this.blng = blng;
				}
				public void setHotel_id(int hotel_id) {
					this.hotel_id = hotel_id;
				}
				public void setName(String name) {
					this.name = name;
				}
				public void setTel(String tel) {
					this.tel = tel;
				}
				
			}
			
			/**
			 * Info holds cancel_msg, an int cny and an int code; code is stored as given, with no
			 * mapping of its values here.
			 */
			public class Info  implements Serializable {
				//取消说明信息
				private String cancel_msg;
				private int cny;
				private int code;
				public String getCancel_msg() {
					return cancel_msg;
				}
				public int getCny() {
					return cny;
				}
				public int getCode() {
					return code;
				}
				public void setCancel_msg(String cancel_msg) {
					this.cancel_msg = cancel_msg;
				}
				public void setCny(int cny) {
					this.cny = cny;
				}
				public void setCode(int code) {
					this.code = code;
				}
			}
			
			public class PaymentInfo implements Serializable {
				/**
				 * bitmap is a plain int; nothing in this class reads or sets its individual bits.
				 */
				private int bitmap;
				private int cny;
				private int point;
				public int getBitmap() {
					return bitmap;
				}
				public int getCny() {
					return cny;
				}
				public int getPoint() {
					return point;
				}
				public void setBitmap(int bitmap) {
					this.bitmap = bitmap;
				}
				public void setCny(int cny) {
					this.cny = cny;
				}
				public void setPoint(int point) {
					this.point = point;
				}
				
			}
			
			public class People implements Serializable {
				private String id_no;
				/**
				 * id_type is an int code beside the String id_no; the pairing is not validated.
				 */
				private int id_type;
				private String name;
				public String getId_no() {
					return id_no;
				}
				public int getId_type() {
					return id_type;
				}
				public String getName() {
					return name;
				}
				public void setId_no(String id_no) {
					this.id_no = id_no;
				}
				public void setId_type(int id_type) {
					this.id_type = id_type;
				}
				public void setName(String name) {
					this.name = name;
				}
				
			}
			
			
		}
	}

}
