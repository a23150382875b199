/*
 * Caches the single text view of a child row; both child types share this holder.
 */
package com.beldevio.yh.travel;

import android.widget.TextView;

class QuestionDetailAct$ViewHolderC
{

    final QuestionDetailAct activity;
    TextView text;

    QuestionDetailAct$ViewHolderC(QuestionDetailAct questiondetailact)
    {
        super();
        activity = questiondetailact;
    }
}
