/*
 * Gson model of one branch in a list; unlike NearestSubbranch, it uses float coordinates and a
 * telephone array, and it is not Parcelable.
 */
package com.beldevio.yh.personal.model.coupon;

import com.google.gson.annotations.Expose;

public class Subbranch {

    @Expose
    public String address;
    @Expose
    public int distance;
    @Expose
    public float lat;
    @Expose
    public float longt;
    @Expose
    public String name;
    @Expose
    public String[] telephone;
}
