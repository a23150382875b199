/*
 * A list of Subbranch entries plus the total count taken from the JSON.
 */
package com.beldevio.yh.personal.model.coupon;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class SubbranchResult {

    @Expose
    public ArrayList<Subbranch> subbranches;
    @Expose
    public int total;

}
