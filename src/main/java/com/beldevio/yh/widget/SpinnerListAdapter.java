/*
 * Shows a list of strings in rows styled with a minimum height, an optional background and a text
 * color supplied by the caller. Rows are recycled through a holder stored in each row's tag, and
 * only the text changes on reuse.
 */
package com.beldevio.yh.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerListAdapter extends BaseAdapter  {

	/**
	 * Held by reference as passed in; positions index straight into it.
	 */
	List<String> items;
	Context context;
	int minHeight;
	Drawable background;
	int textColor;
	
	public SpinnerListAdapter(Context context,List<String> items,int minHeight,Drawable background,int textColor)
	{
		this.context = context;
		this.items = items;
		this.minHeight = minHeight;
		this.background = background;
		this.textColor = textColor;
	}
	

	public String getItemText(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return getItemText(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	/**
	 * setBackground requires API 16, and the annotation suppresses the lint check for it.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holder = null;
		
		if(convertView==null)
		{
			holder = new HolderView(this);
			
			convertView = LayoutInflater.from(context).inflate(2130903249, null);
			
			// Minimum height, background and text color are set only on newly inflated rows. Recycled rows
			// come from this adapter and already carry them.
			convertView.setMinimumHeight(minHeight);
			if(background != null)
			{
				// Each row gets its own drawable from the constant state, so rows don't share one
				// Drawable's bounds; without a constant state the same instance is used.
				Drawable.ConstantState state = background.getConstantState();
				convertView.setBackground(state != null ? state.newDrawable() : background);
			}
			holder.textView = (TextView)convertView.findViewById(2131493850);
			holder.textView.setTextColor(textColor);
			convertView.setTag(holder);
		}
		else{
			holder = (HolderView)convertView.getTag();
		}
		// Text is set on every call, so recycled rows show the current item.
		holder.textView.setText(items.get(position));
		
		return convertView;
	}

	static class HolderView
	{
		TextView textView;
		final SpinnerListAdapter adapter;

		HolderView(SpinnerListAdapter adapter)
		{
			super();
			this.adapter = adapter;
		}
	}
}
