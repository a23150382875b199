/*
 * Caches the title and expand icon of a question group row so recycled rows skip lookups.
 */
package com.beldevio.yh.travel;

import android.widget.ImageView;
import android.widget.TextView;

class QuestionDetailAct$ViewHolderB
{

    TextView title;
    final QuestionDetailAct activity;
    ImageView icon;

    QuestionDetailAct$ViewHolderB(QuestionDetailAct questiondetailact)
    {
        super();
        activity = questiondetailact;
    }
}
