/*
 * Holds one ticket order as nested types: the order, its goods info, the goods instance with the
 * spot and create time, and an extra block with the travellers and a contact. Gson's
 * SerializedName ties a few fields to reply keys that differ from their Java names, and every
 * other field must match its key exactly. Each nested type is Serializable, because serializing
 * the order with a non-Serializable member set would throw.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The detail of a scenic ticket order (/order/detail), written from its caller ScenicOrderDetailAct.
 * Prices in fen; create_time in ms; effectDate is yyyy-MM-dd; " " stands for an empty traveller field.
 */
public class ScenicOrderDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private int order_id;
    private int status;
    /**
     * The annotation value, not the field name, must match the reply key, so the field can be
     * renamed freely but the string cannot.
     */
    @SerializedName("new_order_id")
    private String newOrderId;
    private int amount;
    private int total_price;
    @SerializedName("status_des")
    private String statusDes;
    private int pay_unit;
    private int reason_code;
    @SerializedName("goods_info")
    private GoodsInfo goodsinfo;

    public int getOrder_id() {
        return order_id;
    }

    public int getStatus() {
        return status;
    }

    public String getNewOrderId() {
        return newOrderId;
    }

    public int getAmount() {
        return amount;
    }

    public int getTotal_price() {
        return total_price;
    }

    public String getStatusDes() {
        return statusDes;
    }

    public int getPay_unit() {
        return pay_unit;
    }

    public int getReason_code() {
        return reason_code;
    }

    public GoodsInfo getGoodsinfo() {
        return goodsinfo;
    }

    public static class GoodsInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String goods_name;
        private String contact_mobile;
        private int can_cancel;
        private GoodInstInfo goods_inst_info;

        public String getGoods_name() {
            return goods_name;
        }

        public String getContact_mobile() {
            return contact_mobile;
        }

        public int getCan_cancel() {
            return can_cancel;
        }

        public GoodInstInfo getGoods_inst_info() {
            return goods_inst_info;
        }

        public static class GoodInstInfo implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * The only public field in the nest and without a getter; it keeps the date text
             * exactly as given, unparsed.
             */
            public String effectDate;
            private String scenery_id;
            private String scenery_name;
            /**
             * A string here but an int in ScenicVO and PolicyDetail, so it has to be compared as
             * text such as "1".
             */
            private String source;
            private String address;
            private double latitude;
            private double longitude;
            /**
             * Needs a long, because a millisecond time of any recent date exceeds the int range of
             * about 2.1 billion.
             */
            @SerializedName("create_time")
            private long createTime;
            private Extra extra;

            public String getScenery_id() {
                return scenery_id;
            }

            public String getScenery_name() {
                return scenery_name;
            }

            public String getSource() {
                return source;
            }

            public String getAddress() {
                return address;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public long getCreateTime() {
                return createTime;
            }

            public Extra getExtra() {
                return extra;
            }

            public static class Extra implements Serializable {
                private static final long serialVersionUID = 1L;
                /**
                 * plays holds the travellers, and contact reuses the same Plays type for the
                 * single contact.
                 */
                private Plays[] plays;
                private Plays contact;

                /**
                 * Returns the array itself, so writes to it change this order.
                 */
                public Plays[] getPlays() {
                    return plays;
                }

                public Plays getContact() {
                    return contact;
                }

                /**
                 * A traveller, or the contact: name, phone, ID card number.
                 */
                public static class Plays implements Serializable {
                    private static final long serialVersionUID = 1L;
                    private String name;
                    private String phone;
                    private String idCard;

                    public String getName() {
                        return name;
                    }

                    public String getPhone() {
                        return phone;
                    }

                    public String getIdCard() {
                        return idCard;
                    }
                }
            }
        }
    }
}
