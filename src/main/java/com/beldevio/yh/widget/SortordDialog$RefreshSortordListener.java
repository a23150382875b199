package com.beldevio.yh.widget;

/**
 * idx is the tapped position, sortValue its SortordDialog.sortValues entry, and text its label.
 */
public interface SortordDialog$RefreshSortordListener
{
	void onSortChanged(int idx,String sortValue,String text);
}
