/*
 * Lists plain string names, such as metro entries, with one row marked as selected. setNames
 * replaces the list contents, setSelectedPosition moves the mark, and both refresh the view.
 * getView colors the selected row red with its check shown, and other rows dark gray with the
 * check removed.
 */
package com.beldevio.yh.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldevio.yh.R;

import java.util.ArrayList;
import java.util.List;

public class MetroAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<String> names;
	/**
	 * Defaults to 0, so the first row shows as selected until a selection is set; a position
	 * outside the list marks no row.
	 */
	private int selectedPosition;

	public MetroAdapter(Context context) {
		this.context = context;
		names = new ArrayList<String>();
		inflater = LayoutInflater.from(this.context);
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * Clears then copies, so the adapter never holds the caller's list.
	 */
	public void setNames(List<String> names) {
		this.names.clear();
		this.names.addAll(names);
		notifyDataSetChanged();
	}

	public String getName(int position) {
		return names.get(position);
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return getName(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		String name = getName(position);
		ViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.item_metro, parent, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.metro_name);
			holder.checkView = (ImageView) view.findViewById(R.id.check);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Each branch sets both visibility and color, because recycled views keep their earlier
		// state. GONE removes the check's space entirely, unlike INVISIBLE.
		if (selectedPosition == position) {
			holder.checkView.setVisibility(View.VISIBLE);
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			holder.checkView.setVisibility(View.GONE);
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.darkgray));
		}
		holder.nameView.setText(name);
		return view;
	}

	private static class ViewHolder {
		TextView nameView;
		ImageView checkView;
	}
}
