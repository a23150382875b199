/*
 * Delete action for the action dialog: removes the person whose id the item-click listener stored
 * in selectedId, tells the adapter to redraw the list, then closes the dialog.
 */
package com.beldevio.yh.travel;

import android.view.View;

class CheckinPeopleManageActivity$8
    implements android.view.View.OnClickListener
{

    final CheckinPeopleManageActivity activity;

    public void onClick(View view)
    {
        activity.deleteCheckinPerson(activity.selectedId);
        activity.adapter.notifyDataSetChanged();
        activity.actionDialog.dismiss();
    }

    CheckinPeopleManageActivity$8(CheckinPeopleManageActivity checkinpeoplemanageactivity)
    {
        super();
        activity = checkinpeoplemanageactivity;
    }
}
