/*
 * Carries one int fragment index, given at construction.
 */
package com.beldevio.yh.event;

public class FragmentChangeEvent {

    public int fragmentIndex;

    public FragmentChangeEvent(int index){
        this.fragmentIndex = index;
    }
}
