/*
 * Gson-exposed top-up record with the same five fields and types as TelCharge: string isp and
 * province, and int pervalue, id and betterCoin.
 */
package com.beldevio.yh.local.model.charge;

import com.google.gson.annotations.Expose;

public class TelChargeInfo {
    /**
     * 运营商
     */
    @Expose
    public String isp;

    /**
     * 省
     */
    @Expose
    public String province;

    /**
     * 价格
     */
    @Expose
    public int pervalue;

    /**
     * ID
     */
    @Expose
    public int id;

    @Expose
    public int betterCoin;
}
