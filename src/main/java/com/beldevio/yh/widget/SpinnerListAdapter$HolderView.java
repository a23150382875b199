package com.beldevio.yh.widget;

import android.widget.TextView;

/**
 * Caches the row's TextView. It is set as the row's tag in SpinnerListAdapter.getView.
 */
class SpinnerListAdapter$HolderView
{
	TextView textView;
	final SpinnerListAdapter adapter;

	SpinnerListAdapter$HolderView(SpinnerListAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}
}
