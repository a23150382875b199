/*
 * Binds three views of a SetPayPwdQuestionActivity layout to its fields through ButterKnife's
 * Finder, and reset sets them back to null. Every lookup is required, so the layout must contain
 * all three ids, or injection fails with the quoted description.
 */
package com.beldevio.yh.personal.activity;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class SetPayPwdQuestionActivity$$ViewInjector
{
    public static void inject(final Finder finder, final SetPayPwdQuestionActivity target, Object source)
    {
        target.nextButton = (TextView)finder.findRequiredView(source, 0x7f0c00d8, "field \'mTvNext\'");
        target.questionList = (ListView)finder.findRequiredView(source, 0x7f0c016a, "field \'mLvQuestions\'");
        target.answerEdit = (EditText)finder.findRequiredView(source, 0x7f0c015d, "field \'mEtAnswer\'");
    }

    public static void reset(SetPayPwdQuestionActivity target)
    {
        target.nextButton = null;
        target.questionList = null;
        target.answerEdit = null;
    }
}
