/*
 * Carries one boolean visibility flag, given at construction.
 */
package com.beldevio.yh.event;

public class HotelMapEvent {

    public boolean visible;

    public HotelMapEvent(boolean btn_visible){

        this.visible = btn_visible;
    }
}
