/*
 * Wraps a single int change value given at construction.
 */
package com.beldevio.yh.event;

public class BtwChangeEvent {

    public int changeValue;


    public BtwChangeEvent(int value){
        this.changeValue = value;
    }
}
