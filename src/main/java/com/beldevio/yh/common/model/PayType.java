package com.beldevio.yh.common.model;

/**
 * One row of the pay-type list: its icon (a drawable resource) and its name.
 */
public class PayType {
    public int icon;
    public String name;
}
