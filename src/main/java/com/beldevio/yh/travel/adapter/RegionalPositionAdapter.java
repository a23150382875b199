/*
 * A single-choice list of region groups. setGroups copies the given entries into the adapter's own
 * list and setSelectedPosition marks one row, and both refresh the list. getView highlights the
 * selected row and shows an indicator only for groups whose id is nonzero.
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
import com.beldevio.yh.travel.model.RegionalPositionGroup;

import java.util.ArrayList;
import java.util.List;

public class RegionalPositionAdapter extends BaseAdapter {

	static class ViewHolder {
		TextView nameText;
		ImageView indicator;
	}
	private List<RegionalPositionGroup> groups;
	
	/**
	 * Starts at 0, so the first row is highlighted until a selection is set; a position outside
	 * the list highlights no row.
	 */
	private int selectedPosition;
	
	private LayoutInflater inflater;
	private Context context;
	
	
	public RegionalPositionAdapter(Context context) {
		super();
		this.context = context;
		groups = new ArrayList<RegionalPositionGroup>();
		inflater = LayoutInflater.from(this.context);
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	/**
	 * The entries are copied, so later changes to the caller's list do not reach the adapter until
	 * setGroups is called again.
	 */
	public void setGroups(List<RegionalPositionGroup> groups) {
		this.groups.clear();
		this.groups.addAll(groups);
		notifyDataSetChanged();
	}
	
	public RegionalPositionGroup getGroup(int position) {
		return groups.get(position);
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		RegionalPositionGroup group = getGroup(position);
		if(convertView == null) {
			// Inflated against the parent without attaching it, so the row's layout parameters are
			// resolved for the list.
			convertView = inflater.inflate(R.layout.regident_name_item_layout, parent, false);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.regident_name_text);
			holder.indicator = (ImageView) convertView.findViewById(R.id.selected_indicator_image_view);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set the background and text colour, so a recycled row never keeps the
		// highlight of another position.
		if(selectedPosition == position) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.regional_position_selected_bg));
			holder.nameText.setTextColor(context.getResources().getColor(R.color.orange));
		}
		else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.regional_position_normal_bg));
			holder.nameText.setTextColor(context.getResources().getColor(R.color.common_text_color));
		}
		
		holder.nameText.setText(group.name);
		// An id of 0 hides the indicator but keeps its space, so names stay aligned.
		if(group.id != 0) {
			holder.indicator.setVisibility(View.VISIBLE);
		}
		else {
			holder.indicator.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
