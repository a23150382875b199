/*
 * Holds one hotel's detail reply as a tree: the hotel's own fields, a list of room types (each
 * with its rates, and each rate with its rebates) and an Other block. Every nested type is
 * Serializable because the outer object holds them as fields, and serializing it with a
 * non-Serializable member set would throw NotSerializableException. Getters return the stored
 * lists and arrays themselves, so changing what they return changes this object. Nothing here sets
 * a private field, so values come in only by reflection, as when a reply is deserialized.
 */
package com.beldevio.yh.travel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The detail of a hotel with its room types and rates (/btw_stock/hotel/detail), written from its
 * callers. Prices in fen; rate is the score times ten; images are "|"-separated URLs; tel and
 * facilities are comma-separated.
 */
public class HotelDetailResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private int hotelId;
    private String cityId;
    private String name;
    /**
     * A string here, while HotelInfoResult carries star as an int.
     */
    private String star;
    private int rate;
    private int collect;
    private String images;
    private ArrayList<RommType> roomTypes;
    private String tel;
    private String addr;
    private String facilities;
    /**
     * The same name appears again inside Other. getBuildTime here returns only this top-level
     * field and never looks into other.
     */
    private String buildTime;
    private Other other;
    private double blat;
    private double blng;
    private String desc;
    /**
     * Good, middle and bad counts, kept as public fields with no accessors.
     */
    public int badCount;
    public int goodCount;
    public int middleCount;

    public int getHotelId() {
        return hotelId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }

    public String getStar() {
        return star;
    }

    public int getRate() {
        return rate;
    }

    public int getCollect() {
        return collect;
    }

    public String getImages() {
        return images;
    }

    public ArrayList<RommType> getRoomTypes() {
        return roomTypes;
    }

    public String getTel() {
        return tel;
    }

    public String getAddr() {
        return addr;
    }

    public String getFacilities() {
        return facilities;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public Other getOther() {
        return other;
    }

    public double getBlat() {
        return blat;
    }

    public double getBlng() {
        return blng;
    }

    public String getDesc() {
        return desc;
    }

    public static class Other implements Serializable {
        private static final long serialVersionUID = 1L;
        private String buildTime;

        public String getBuildTime() {
            return buildTime;
        }
    }

    /**
     * A room type with its rates.
     */
    public static class RommType implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * A string, while the hotel's own id is an int, so each has to be compared in its own
         * type.
         */
        private String roomTypeId;
        private String name;
        private int lowPrice;
        private String images;
        private List<RoomRates> roomRates;
        private String bedType;
        private String network;
        private int capacity;
        private int area;
        private String floor;
        private boolean rbFlag;
        /**
         * Public with no accessor, unlike the other room type fields.
         */
        public boolean isFull;

        public String getRoomTypeId() {
            return roomTypeId;
        }

        public String getName() {
            return name;
        }

        public int getLowPrice() {
            return lowPrice;
        }

        public String getImages() {
            return images;
        }

        public List<RoomRates> getRoomRates() {
            return roomRates;
        }

        public String getBedType() {
            return bedType;
        }

        public String getNetwork() {
            return network;
        }

        public int getCapacity() {
            return capacity;
        }

        public int getArea() {
            return area;
        }

        public String getFloor() {
            return floor;
        }

        public boolean isRbFlag() {
            return rbFlag;
        }

        /**
         * A rate of a room type: prices per night, breakfast per night, cancel rule; payType 1
         * online, 2 at the hotel, 0 needs a guarantee.
         */
        public static class RoomRates implements Serializable {
            private static final long serialVersionUID = 1L;
            private String chainId;
            private String roomRateId;
            /**
             * These three arrays are indexed by night, so index i of each describes the same
             * night. Code reading them together must check each length, because nothing here makes
             * the lengths equal.
             */
            private int[] memPrices;
            private int[] normalPrices;
            private String[] bkfasts;
            private String cancelInfo;
            private int payType;
            private int minRoomCount;
            private int maxRoomCount;
            private int stock;
            private List<RebateInfo> rebateList;
            /**
             * Public and without accessors, unlike the fields above, so they can be changed on the
             * object directly.
             */
            public int discountPrice;
            public boolean isVip;
            public boolean special;

            public String getChainId() {
                return chainId;
            }

            public String getRoomRateId() {
                return roomRateId;
            }

            public int[] getMemPrices() {
                return memPrices;
            }

            public int[] getNormalPrices() {
                return normalPrices;
            }

            public String[] getBkfasts() {
                return bkfasts;
            }

            public String getCancelInfo() {
                return cancelInfo;
            }

            public int getPayType() {
                return payType;
            }

            public int getMinRoomCount() {
                return minRoomCount;
            }

            public int getMaxRoomCount() {
                return maxRoomCount;
            }

            public int getStock() {
                return stock;
            }

            public List<RebateInfo> getRebateList() {
                return rebateList;
            }
        }

        /**
         * A rebate of a rate: coins and money (fen).
         */
        public static class RebateInfo implements Serializable {
            private static final long serialVersionUID = 1L;
            private int rbCoin;
            /**
             * Money is in fen and coins are a separate count; neither is converted into the other
             * here.
             */
            private int rbMoney;

            public int getRbCoin() {
                return rbCoin;
            }

            public int getRbMoney() {
                return rbMoney;
            }
        }

        /**
         * The older rate form that GuaranteeAct reads: prices and rebate points per night.
         */
        public static class Good implements Serializable {
            private static final long serialVersionUID = 1L;
            private String goodsId;
            private String goodsName;
            /**
             * Per-night arrays like those of RoomRates: index i of dailyPrices and index i of
             * rebatePoints describe the same night.
             */
            private int[] dailyPrices;
            private int[] rebatePoints;

            public String getGoodsId() {
                return goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public int[] getDailyPrices() {
                return dailyPrices;
            }

            public int[] getRebatePoints() {
                return rebatePoints;
            }
        }
    }
}
