package com.beldevio.yh.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views, stored as the row's tag by the sort adapter.
 */
public class SortordDialog$ViewHolder
{
	TextView titleView;
	ImageView checkView;
}
