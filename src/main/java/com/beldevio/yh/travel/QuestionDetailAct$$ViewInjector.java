/*
 * Binds the activity's back-button layout and toolbar fields to views by ID, and reset clears them
 * again.
 */
package com.beldevio.yh.travel;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

public class QuestionDetailAct$$ViewInjector
{

    public QuestionDetailAct$$ViewInjector()
    {
    }

    public static void inject(Finder finder, QuestionDetailAct questiondetailact, Object obj)
    {
        // findRequiredView fails when the ID is not in the layout, naming the quoted field in the
        // error, so the inflated layout must contain both views.
        questiondetailact.navBack = (LinearLayout)finder.findRequiredView(obj, 0x7f0c0096, "field 'mNavBack'");
        questiondetailact.toolbar = (Toolbar)finder.findRequiredView(obj, 0x7f0c0095, "field 'mToolbar'");
    }

    public static void reset(QuestionDetailAct questiondetailact)
    {
        questiondetailact.navBack = null;
        questiondetailact.toolbar = null;
    }
}
