/*
 * Callback that receives the index of a newly selected item.
 */
package com.beldevio.yh.widget;

public interface SelectChangerListener {
    void onSelectChanged(int index);
}
