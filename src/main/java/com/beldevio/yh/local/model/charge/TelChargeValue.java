/*
 * Gson-exposed top-up option with int price, pervalue, id and betterCoin fields.
 */
package com.beldevio.yh.local.model.charge;

import com.google.gson.annotations.Expose;

public class TelChargeValue {
    /**
     * 价格
     */
    @Expose
    public int price;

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
