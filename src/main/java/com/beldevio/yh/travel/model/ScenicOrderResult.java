package com.beldevio.yh.travel.model;

/**
 * Reply of a scenic ticket order paid on site.
 */
public class ScenicOrderResult {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
