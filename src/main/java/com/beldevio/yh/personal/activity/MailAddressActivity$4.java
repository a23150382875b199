/*
 * Handles a tap on a row's swipe menu by deleting that row's address through the activity and then
 * refreshing the list adapter.
 */
package com.beldevio.yh.personal.activity;

import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.widget.swipemenulistview.SwipeMenu;
import com.beldevio.yh.widget.swipemenulistview.SwipeMenuListView;

class MailAddressActivity$4
  implements SwipeMenuListView.OnMenuItemClickListener
{
  final MailAddressActivity activity;

  MailAddressActivity$4(MailAddressActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
  {
    // index is ignored because the menu built in MailAddressActivity$3 holds one item only.
    this.activity.deleteAddress(this.activity.addressAdapter.getAddress(position).id);
    DLog.debug(String.valueOf(this.activity.addressAdapter.getAddress(position).id));
    this.activity.addressAdapter.notifyDataSetChanged();
    // The false result is handed back to the swipe list view.
    return false;
  }
}
