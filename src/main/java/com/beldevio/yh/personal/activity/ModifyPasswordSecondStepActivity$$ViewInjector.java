/*
 * Binds each view the second-step password screen uses by looking it up by id in the source and
 * casting it to the type of the matching field, and reset sets those same twelve fields back to
 * null. inject has to run after the activity's layout is set, since every lookup is required and a
 * missing one stops the binding.
 */
package com.beldevio.yh.personal.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class ModifyPasswordSecondStepActivity$$ViewInjector {
    /**
     * Each findRequiredView call takes the source, a view id and a description string used when
     * reporting a missing view; a layout that drops any of these ids fails here instead of leaving
     * a null field.
     */
    public static void inject(Finder finder, final com.beldevio.yh.personal.activity.ModifyPasswordSecondStepActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131493014, "field 'mNavBack'");
        target.navBack = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, 2131493013, "field 'mToolbar'");
        target.toolbar = (android.support.v7.widget.Toolbar) view;
        view = finder.findRequiredView(source, 2131493074, "field 'mProgressBar01'");
        // Both progress bars and line are kept as plain View without a cast, because the activity
        // only sets their background color.
        target.progressBar01 = view;
        view = finder.findRequiredView(source, 2131493075, "field 'mProgressBar02'");
        target.progressBar02 = view;
        view = finder.findRequiredView(source, 2131492978, "field 'mTitle'");
        target.title = (android.widget.TextView) view;
        view = finder.findRequiredView(source, 2131493962, "field 'mNewPasswordEdit'");
        target.newPasswordEdit = (android.widget.EditText) view;
        view = finder.findRequiredView(source, 2131492977, "field 'mIcon'");
        target.icon = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, 2131493077, "field 'mShowPasswordLayout'");
        target.showPasswordLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, 2131493040, "field 'mLine'");
        target.line = view;
        view = finder.findRequiredView(source, 2131493078, "field 'mInputTip'");
        target.inputTip = (android.widget.TextView) view;
        view = finder.findRequiredView(source, 2131493062, "field 'mNextBtnTxt'");
        target.nextBtnTxt = (android.widget.TextView) view;
        view = finder.findRequiredView(source, 2131493079, "field 'mNextBt'");
        target.nextBt = (com.andexert.library.RippleView) view;
    }

    public static void reset(com.beldevio.yh.personal.activity.ModifyPasswordSecondStepActivity target) {
        target.navBack = null;
        target.toolbar = null;
        target.progressBar01 = null;
        target.progressBar02 = null;
        target.title = null;
        target.newPasswordEdit = null;
        target.icon = null;
        target.showPasswordLayout = null;
        target.line = null;
        target.inputTip = null;
        target.nextBtnTxt = null;
        target.nextBt = null;
    }
}
