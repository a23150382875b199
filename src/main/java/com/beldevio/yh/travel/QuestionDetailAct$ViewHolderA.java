/*
 * Caches the title view of a section-header group row in the view's tag for reuse.
 */
package com.beldevio.yh.travel;

import android.widget.TextView;

class QuestionDetailAct$ViewHolderA
{

    final QuestionDetailAct activity;
    TextView title;

    QuestionDetailAct$ViewHolderA(QuestionDetailAct questiondetailact)
    {
        super();
        activity = questiondetailact;
    }
}
