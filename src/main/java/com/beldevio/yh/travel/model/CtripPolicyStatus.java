/*
 * Private-field bean holding a date string, two string values max_t and min_t, and an int price,
 * reached only through getters and setters.
 */
package com.beldevio.yh.travel.model;

import java.io.Serializable;

public class CtripPolicyStatus implements Serializable {
    /**
     * Pinned so that serialized instances stay readable after the class changes.
     */
    private static final long serialVersionUID = 1L;
    private String date, max_t, min_t;
    private int price;

    public String getDate() {
        return date;
    }

    public String getMax_t() {
        return max_t;
    }

    public String getMin_t() {
        return min_t;
    }

    public int getPrice() {
        return price;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMax_t(String max_t) {
        this.max_t = max_t;
    }

    public void setMin_t(String min_t) {
        this.min_t = min_t;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
