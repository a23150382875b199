/*
 * Screen that only inflates a fixed layout and adds no behaviour of its own.
 */
package com.beldevio.yh.travel;

import android.os.Bundle;

import com.beldevio.yh.base.BaseActivity;

public class CustomerServicePhone extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903140);

    }
}
