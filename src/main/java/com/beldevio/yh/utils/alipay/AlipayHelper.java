/*
 * Declares an empty class with no fields, methods or state.
 */
package com.beldevio.yh.utils.alipay;

public class AlipayHelper {
}
