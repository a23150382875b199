/*
 * Carries an order status change as its int status before and after, both given at construction.
 */
package com.beldevio.yh.event;

public class OrderStatusChangeEvent {

    /**
     * 修改前的状态
     */
    public int oldStatus;
    /**
     * 修改后的状态
     */
    public int newStatus;


    public OrderStatusChangeEvent(int oldStatus, int newStatus) {
        this.oldStatus = oldStatus;
        this.newStatus = newStatus;
    }
}
