/*
 * Click listener that calls finish() on the activity it was built with, which closes that screen
 * and returns to the previous one.
 */
package com.beldevio.yh.travel;

import android.view.View;

class CheckinPeopleManageActivity$7
    implements android.view.View.OnClickListener
{

    final CheckinPeopleManageActivity activity;

    public void onClick(View view)
    {
        activity.finish();
    }

    CheckinPeopleManageActivity$7(CheckinPeopleManageActivity checkinpeoplemanageactivity)
    {
        super();
        activity = checkinpeoplemanageactivity;
    }
}
