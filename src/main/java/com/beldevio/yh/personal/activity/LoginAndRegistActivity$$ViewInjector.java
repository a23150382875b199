/*
 * Binds the activity's container field to a required view found in the source, and sets it back to
 * null on reset.
 */
package com.beldevio.yh.personal.activity;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

public class LoginAndRegistActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, LoginAndRegistActivity activity, Object source)
    {
        // The quoted field name is used in the failure message when no view with this id exists.
        activity.container = ((FrameLayout)finder.findRequiredView(source, 2131493055, "field 'mFlContainer'"));
    }

    public static void reset(LoginAndRegistActivity activity)
    {
        activity.container = null;
    }
}
