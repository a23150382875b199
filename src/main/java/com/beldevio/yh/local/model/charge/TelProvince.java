package com.beldevio.yh.local.model.charge;

import com.google.gson.annotations.Expose;

/**
 * 省
 *
 *
 */
public class TelProvince {
    /**
     * 省
     */
    @Expose
    public String province;

    /**
     * 运营商
     */
    @Expose
    public int isp;


}
