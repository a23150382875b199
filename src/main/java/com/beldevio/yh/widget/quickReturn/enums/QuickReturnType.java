/*
 * Selects which views QuickReturnListViewOnScrollListener moves while a list scrolls.
 */
package com.beldevio.yh.widget.quickReturn.enums;

public enum QuickReturnType {
    HEADER,
    FOOTER,
    BOTH,
    GOOGLE_PLUS,
    TWITTER
}
