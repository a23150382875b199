package com.beldevio.yh.base;

/**
 * Base of MyBasicActivity; the same AppCompat activity as BaseActivity.
 */
public class BasicActivity extends BaseActivity {
}
