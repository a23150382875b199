/*
 * Click listener that passes its activity and the value 1 to the activity's static method
 * access$3300; the activity reference comes from the constructor.
 */
package com.beldevio.yh.travel;

import android.view.View;

class CheckinPeopleManageActivity$6
    implements android.view.View.OnClickListener
{

    final CheckinPeopleManageActivity activity;

    public void onClick(View view)
    {
        CheckinPeopleManageActivity.access$3300(activity, 1);
    }

    CheckinPeopleManageActivity$6(CheckinPeopleManageActivity checkinpeoplemanageactivity)
    {
        super();
        activity = checkinpeoplemanageactivity;
    }
}
