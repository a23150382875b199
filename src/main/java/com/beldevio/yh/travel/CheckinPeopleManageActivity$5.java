/*
 * Item-click listener for the check-in people list. It marks operation type 1 and copies the
 * tapped row's id, id type, booker name and id number from the adapter into the activity's
 * selection fields. It then shows the action dialog; the delete listener later reads selectedId
 * from these fields.
 */
package com.beldevio.yh.travel;

import android.view.View;
import android.widget.AdapterView;

class CheckinPeopleManageActivity$5
    implements AdapterView.OnItemClickListener
{

    final CheckinPeopleManageActivity activity;

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.operationType = 1;
        activity.selectedId = activity.adapter.getCheckinPerson(i).id;
        activity.selectedIdType = activity.adapter.getCheckinPerson(i).idType;
        activity.selectedBookerName = activity.adapter.getCheckinPerson(i).bookerName;
        activity.selectedIdNo = activity.adapter.getCheckinPerson(i).idNo;
        activity.showActionDialog();
    }

    CheckinPeopleManageActivity$5(CheckinPeopleManageActivity checkinpeoplemanageactivity)
    {
        super();
        activity = checkinpeoplemanageactivity;
    }
}
