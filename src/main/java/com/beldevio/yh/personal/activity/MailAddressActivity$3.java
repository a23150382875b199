/*
 * Supplies the swipe menu for rows of the mail-address list. create adds a single item, so any
 * menu click handled for these rows can only refer to that delete action. The activity is captured
 * so its application context and sizing helper can be used.
 */
package com.beldevio.yh.personal.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.beldevio.yh.widget.swipemenulistview.SwipeMenu;
import com.beldevio.yh.widget.swipemenulistview.SwipeMenuCreator;
import com.beldevio.yh.widget.swipemenulistview.SwipeMenuItem;

class MailAddressActivity$3
        implements SwipeMenuCreator
{
    final MailAddressActivity activity;

    MailAddressActivity$3(MailAddressActivity activity)
    {
        this.activity = activity;
    }

    // Builds the swipe "delete" item: red background, white title
    @Override
    public void create(SwipeMenu menu)
    {
        // The item is built on the application context rather than the activity itself.
        SwipeMenuItem deleteItem = new SwipeMenuItem(this.activity.getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        // The width comes from the activity's helper given 90, while the title size of 18 is
        // passed straight through.
        deleteItem.setWidth(MailAddressActivity.access$4100(this.activity, 90));
        deleteItem.setTitleSize(18);
        deleteItem.setTitle("删除");
        // -1 as an ARGB int has every bit set, giving fully opaque white.
        deleteItem.setTitleColor(-1);
        menu.addMenuItem(deleteItem);
    }
}
