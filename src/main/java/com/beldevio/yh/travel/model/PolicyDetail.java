/*
 * Holds one ticket type's detail as private fields with getters and no setters, so values arrive
 * only by reflection, as when the reply is deserialized.
 */
package com.beldevio.yh.travel.model;

import java.io.Serializable;

/**
 * The detail of a ticket type (/scenery/Policy/getDetail), written from its callers. Prices in fen;
 * source 1 is the own supplier; pMode "0" pay on site, "1" online.
 */
public class PolicyDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private String policy_id;
    private String scenery_id;
    private String merc_id;
    private String name;
    private int price;
    private int source;
    /**
     * pMode and gMode are strings, so checks on them must compare text such as "0", not numbers.
     */
    private String pMode;
    private String gMode;
    private int maxT;
    private int useCard;
    private int realName;
    private String time;
    private int day;
    private String remark;

    public String getPolicy_id() {
        return policy_id;
    }

    public String getScenery_id() {
        return scenery_id;
    }

    public String getMerc_id() {
        return merc_id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getSource() {
        return source;
    }

    /**
     * getpMode and getgMode follow the bean naming rule for a field whose second letter is upper
     * case.
     */
    public String getpMode() {
        return pMode;
    }

    public String getgMode() {
        return gMode;
    }

    public int getMaxT() {
        return maxT;
    }

    public int getUseCard() {
        return useCard;
    }

    public int getRealName() {
        return realName;
    }

    public String getTime() {
        return time;
    }

    public int getDay() {
        return day;
    }

    public String getRemark() {
        return remark;
    }
}
