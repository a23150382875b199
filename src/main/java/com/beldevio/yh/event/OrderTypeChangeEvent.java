/*
 * Carries one int order type, given at construction.
 */
package com.beldevio.yh.event;

public class OrderTypeChangeEvent {

    public int orderType;

    public OrderTypeChangeEvent(int orderType){
        this.orderType = orderType;
    }

}
