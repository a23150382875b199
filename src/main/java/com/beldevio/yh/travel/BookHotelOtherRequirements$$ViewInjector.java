/*
 * Binds the views of BookHotelOtherRequirements by id. inject looks up five required views in the
 * given source and assigns them to the activity's fields, and reset sets those same fields back to
 * null. inject must run after the layout is set, because findRequiredView throws when an id is
 * absent.
 */
package com.beldevio.yh.travel;

import com.beldevio.yh.R;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class BookHotelOtherRequirements$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BookHotelOtherRequirements binder, Object source) {
            binder.otherRequirements = (EditText)finder.findRequiredView(source, R.id.hotel_other_requirements, "field \'mOtherRequirements\'");
            binder.confirmText = (TextView)finder.findRequiredView(source, R.id.tv_confirm, "field \'mTvConfirm\'");
            binder.toolbar = (Toolbar)finder.findRequiredView(source, R.id.tool_bar, "field \'mToolBar\'");
            binder.navRightBtn = (LinearLayout)finder.findRequiredView(source, R.id.nav_right_btn, "field \'mNavRightBtn\'");
            binder.navBackBtn = (LinearLayout)finder.findRequiredView(source, R.id.nav_back_btn, "field \'mNavBackBtn\'");
    }

    public static void reset(BookHotelOtherRequirements target) {
        target.otherRequirements = null;
        target.confirmText = null;
        target.toolbar = null;
        target.navRightBtn = null;
        target.navBackBtn = null;
    }
}
