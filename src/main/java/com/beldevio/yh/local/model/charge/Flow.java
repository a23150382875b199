/*
 * Gson-exposed record for one flow offer; scope and tips start as empty strings, so they stay
 * non-null when the JSON omits them.
 */
package com.beldevio.yh.local.model.charge;

import com.google.gson.annotations.Expose;

/**
 * 流量类
 *
 *
 */
public class Flow {
    /**
     * 表示流量
     */
    @Expose
    public int id;
    /**
     * 适用范围
     */
    @Expose
    public String scope = "";
    @Expose
    public int discharge;
    /**
     * 价格(面值)
     */
    @Expose
    public int pervalue;
    @Expose
    public int betterCoin;
    /**
     * 优惠
     */
    @Expose
    public String tips = "";

}
