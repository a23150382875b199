/*
 * Binds the views of a SetPayPwdQuestionAct layout to its package-private fields and clears them
 * again. inject looks up eight views through ButterKnife's Finder and casts each one to its field
 * type. reset sets the same eight fields back to null, so the activity no longer holds those
 * views.
 */
package com.beldevio.yh.personal.activity;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class SetPayPwdQuestionAct$$ViewInjector
{
    /**
     * Every lookup is required: if source has no view with a given id, Finder raises an error
     * carrying the quoted description. The layout set in onCreate must therefore contain all eight
     * ids before ButterKnife.inject runs.
     */
    public static void inject(final Finder finder, final SetPayPwdQuestionAct target, Object source)
    {
        target.navBack = (LinearLayout)finder.findRequiredView(source, 0x7f0c0096, "field \'mNavBack\'");
        target.barTitle = (TextView)finder.findRequiredView(source, 0x7f0c0097, "field \'mBarTitle\'");
        target.toolbar = (Toolbar)finder.findRequiredView(source, 0x7f0c0095, "field \'mToolbar\'");
        target.questionList = (ListView)finder.findRequiredView(source, 0x7f0c016a, "field \'mLvQuestions\'");
        target.answerEdit = (EditText)finder.findRequiredView(source, 0x7f0c015d, "field \'mEtAnswer\'");
        target.divider = finder.findRequiredView(source, 0x7f0c00b0, "field \'mLine\'");
        target.nextButton = (TextView)finder.findRequiredView(source, 0x7f0c00d8, "field \'mTvNext\'");
        target.errorTip = (TextView)finder.findRequiredView(source, 0x7f0c015e, "field \'mErrorTip\'");
    }

    public static void reset(SetPayPwdQuestionAct target)
    {
        target.navBack = null;
        target.barTitle = null;
        target.toolbar = null;
        target.questionList = null;
        target.answerEdit = null;
        target.divider = null;
        target.nextButton = null;
        target.errorTip = null;
    }
}
