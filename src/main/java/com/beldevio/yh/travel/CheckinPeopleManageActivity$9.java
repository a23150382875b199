/*
 * Edit action: asks the activity to edit the selected person, whose fields the item-click listener
 * stored when the row was tapped.
 */
package com.beldevio.yh.travel;

import android.view.View;

class CheckinPeopleManageActivity$9
    implements android.view.View.OnClickListener
{

    final CheckinPeopleManageActivity activity;

    public void onClick(View view)
    {
        activity.editSelectedPerson();
    }

    CheckinPeopleManageActivity$9(CheckinPeopleManageActivity checkinpeoplemanageactivity)
    {
        super();
        activity = checkinpeoplemanageactivity;
    }
}
