/*
 * Lists region names with one row highlighted as selected. setRegions replaces the list contents,
 * setSelectedPosition moves the highlight, and both refresh the view. getView draws the selected
 * row in red with its check mark visible, and every other row in dark gray with the check hidden.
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
import com.beldevio.yh.travel.model.RegionalPositionInfo;

import java.util.ArrayList;
import java.util.List;

public class ChildRegionalAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<RegionalPositionInfo> regions;
	/**
	 * Starts at 0, so the first row is highlighted until a selection is set; a position outside
	 * the list highlights no row.
	 */
	private int selectedPosition;

	public ChildRegionalAdapter(Context context) {
		this.context = context;
		regions = new ArrayList<RegionalPositionInfo>();
		inflater = LayoutInflater.from(this.context);
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * Clears and copies, so the caller's list is not kept, and an empty list shows no rows.
	 */
	public void setRegions(List<RegionalPositionInfo> regions) {
		this.regions.clear();
		this.regions.addAll(regions);
		notifyDataSetChanged();
	}

	public RegionalPositionInfo getRegion(int position) {
		return regions.get(position);
	}

	@Override
	public int getCount() {
		return regions.size();
	}

	@Override
	public Object getItem(int position) {
		return getRegion(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RegionalPositionInfo region = getRegion(position);
		ViewHolder holder = null;
		if (view == null) {
			view = inflater
					.inflate(R.layout.item_regional_child, parent, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.region_name);
			holder.checkView = (ImageView) view.findViewById(R.id.check);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.nameView.setText(region.name);
		// Both branches set the text color and the check visibility, because a recycled view may
		// still show another row's selection. INVISIBLE keeps the check's space, so the names stay
		// aligned.
		if (selectedPosition == position) {
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.red));
			holder.checkView.setVisibility(View.VISIBLE);
		} else {
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.darkgray));
			holder.checkView.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	private static class ViewHolder {
		TextView nameView;
		ImageView checkView;
	}
}
