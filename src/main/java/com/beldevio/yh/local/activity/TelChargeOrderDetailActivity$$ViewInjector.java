/*
 * Attaches the activity's views by resource id and detaches them again: inject looks up each of
 * the eleven fields through the ButterKnife Finder and casts it to the field's type, and reset
 * sets the same eleven fields back to null. The two methods are meant as a pair.
 */
package com.beldevio.yh.local.activity;

import butterknife.ButterKnife;

public class TelChargeOrderDetailActivity$$ViewInjector
{
    /**
     * findRequiredView throws rather than returning null when the source has no view with that id,
     * and the quoted text is the label in that failure. A view of another class makes the cast
     * throw ClassCastException instead.
     */
    public static void inject(ButterKnife.Finder finder, final com.beldevio.yh.local.activity.TelChargeOrderDetailActivity target, Object source)
    {
        target.navBack = (android.widget.LinearLayout)finder.findRequiredView(source, 2131493014, "field \'mNavBack\'");
        target.toolbar = (android.support.v7.widget.Toolbar)finder.findRequiredView(source, 2131493013, "field \'mToolbar\'");
        target.orderPrice = (android.widget.TextView)finder.findRequiredView(source, 2131493727, "field \'mOrderPrice\'");
        target.orderModel = (android.widget.TextView)finder.findRequiredView(source, 2131493729, "field \'mOrderModel\'");
        target.payOrder = (android.widget.TextView)finder.findRequiredView(source, 2131493730, "field \'mPayOrder\'");
        target.txMobile = (android.widget.TextView)finder.findRequiredView(source, 2131493302, "field \'mTxMobile\'");
        target.txPervalue = (android.widget.TextView)finder.findRequiredView(source, 2131494340, "field \'mTxPervalue\'");
        target.orderNumber = (android.widget.TextView)finder.findRequiredView(source, 2131493737, "field \'mOrderNumber\'");
        target.orderDate = (android.widget.TextView)finder.findRequiredView(source, 2131493738, "field \'mOrderDate\'");
        target.payModel = (android.widget.TextView)finder.findRequiredView(source, 2131493740, "field \'mPayModel\'");
        target.loadingContainer = (com.beldevio.yh.widget.LoadingFrameLayout)finder.findRequiredView(source, 2131493055, "field \'mFlContainer\'");
    }

    /**
     * Needs neither a source nor a Finder; once it has run, any code that still touches these
     * fields gets null.
     */
    public static void reset(com.beldevio.yh.local.activity.TelChargeOrderDetailActivity target)
    {
        target.navBack = null;
        target.toolbar = null;
        target.orderPrice = null;
        target.orderModel = null;
        target.payOrder = null;
        target.txMobile = null;
        target.txPervalue = null;
        target.orderNumber = null;
        target.orderDate = null;
        target.payModel = null;
        target.loadingContainer = null;
    }
}
