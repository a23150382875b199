/*
 * Binds the back layout and toolbar of the Introduction screen by fixed ids through ButterKnife's
 * finder; reset clears both fields. Both lookups fail if the view is absent from the layout.
 */
package com.beldevio.yh.travel;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

public class Introduction$$ViewInjector {
    public static void inject(Finder finder, final com.beldevio.yh.travel.Introduction target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131493014, "field 'mNavBack'");
        target.navBack = (LinearLayout) view;
        view = finder.findRequiredView(source, 2131493013, "field 'mToolbar'");
        target.toolbar = (Toolbar) view;
    }

    /**
     * Nulls both fields, so they stay unusable until inject runs again.
     */
    public static void reset(com.beldevio.yh.travel.Introduction target) {
        target.navBack = null;
        target.toolbar = null;
    }
}
