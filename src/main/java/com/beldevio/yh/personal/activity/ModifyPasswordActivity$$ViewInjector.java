/*
 * Assigns each of the activity's nine view fields from required views in the source, casting each
 * to its widget type. reset sets the same nine fields to null. inject must run before the
 * activity's setup code touches these fields. After reset they cannot be used until inject runs
 * again.
 */
package com.beldevio.yh.personal.activity;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ModifyPasswordActivity$$ViewInjector
{
    /**
     * Each lookup uses the required form, so a layout missing any id fails here instead of leaving
     * a null field for later. A view of the wrong type fails its cast.
     */
    public static void inject(ButterKnife.Finder finder, ModifyPasswordActivity activity, Object source)
    {
        activity.modifyLoginPwdLayout = ((RelativeLayout)finder.findRequiredView(source, 2131493088, "field 'mRlModifyLoginPwd'"));
        activity.findLoginPwdLayout = ((RelativeLayout)finder.findRequiredView(source, 2131493093, "field 'mRlFindLoginPwd'"));
        activity.modifyPayPwdLayout = ((RelativeLayout)finder.findRequiredView(source, 2131493098, "field 'mRlModifyPayPwd'"));
        activity.findPayPwdLayout = ((RelativeLayout)finder.findRequiredView(source, 2131493101, "field 'mRlFindPayPwd'"));
        activity.modifyPayPwdText = ((TextView)finder.findRequiredView(source, 2131493100, "field 'mTvModifyPayPwd'"));
        activity.navBack = ((LinearLayout)finder.findRequiredView(source, 2131493014, "field 'mNavBack'"));
        activity.toolbar = ((Toolbar)finder.findRequiredView(source, 2131493013, "field 'mToolbar'"));
        activity.cannotModifyPasswordText = ((TextView)finder.findRequiredView(source, 2131493092, "field 'mTxCannotModifyPassword'"));
        activity.cannotFindPasswordText = ((TextView)finder.findRequiredView(source, 2131493097, "field 'mTxCannotFindPassword'"));
    }

    /**
     * Drops every view reference, so the activity stops holding its views after teardown.
     */
    public static void reset(ModifyPasswordActivity activity)
    {
        activity.modifyLoginPwdLayout = null;
        activity.findLoginPwdLayout = null;
        activity.modifyPayPwdLayout = null;
        activity.findPayPwdLayout = null;
        activity.modifyPayPwdText = null;
        activity.navBack = null;
        activity.toolbar = null;
        activity.cannotModifyPasswordText = null;
        activity.cannotFindPasswordText = null;
    }
}
