package com.beldevio.yh.travel.model;

import java.io.Serializable;

/**
 * Whether a rate can be booked and the guarantee it asks for (written from its callers,
 * BookHotelAct and GuaranteeAct). Prices in fen; hold_time in ms; desc holds "{Money}".
 */
public class ValidateVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean is_valid;
    private NormalExtra normal_extra;

    public boolean isIs_valid() {
        return is_valid;
    }

    public NormalExtra getNormal_extra() {
        return normal_extra;
    }

    public static class NormalExtra implements Serializable {
        private static final long serialVersionUID = 1L;
        private int total_price;
        private Guarantee guarantee;

        public int getTotal_price() {
            return total_price;
        }

        public Guarantee getGuarantee() {
            return guarantee;
        }
    }

    public static class Guarantee implements Serializable {
        private static final long serialVersionUID = 1L;
        private int price;
        private int g_type;
        private long hold_time;
        private String desc;

        public int getPrice() {
            return price;
        }

        public int getG_type() {
            return g_type;
        }

        public long getHold_time() {
            return hold_time;
        }

        public String getDesc() {
            return desc;
        }
    }
}
