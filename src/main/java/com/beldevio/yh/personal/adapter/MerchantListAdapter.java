/*
 * Lists Subbranch entries, showing each one's name, address and distance. It keeps its own list,
 * which setSubbranches replaces and appendSubbranches extends; both refresh the list view. Each
 * row is inflated once, and its three text views are cached in a ViewHolder stored as the row's
 * tag.
 */
package com.beldevio.yh.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.personal.model.coupon.Subbranch;

import java.util.ArrayList;
import java.util.List;

public class MerchantListAdapter extends BaseAdapter {
	private List<Subbranch> subbranches;
	private LayoutInflater inflater;
	private Context context;
	
	public MerchantListAdapter(Context context) {
		subbranches = new ArrayList<Subbranch>();
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	/**
	 * Clears the current entries before copying in the given ones, so the list shows only the new
	 * set.
	 */
	public void setSubbranches(List<Subbranch> subbranches) {
		this.subbranches.clear();
		this.subbranches.addAll(subbranches);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Keeps the existing entries and adds the new ones at the end, then refreshes.
	 */
	public void appendSubbranches(List<Subbranch> subbranches) {
		this.subbranches.addAll(subbranches);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return subbranches.size();
	}

	@Override
	public Object getItem(int position) {
		return subbranches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// Inflation and view lookups happen only for a new row; a recycled row already carries its
		// ViewHolder as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mycardcouponreceivemorecoupons_list_merchant_item, parent, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.title);
			holder.addressView = (TextView) convertView.findViewById(R.id.merchant_address);
			holder.distanceView = (TextView) convertView.findViewById(R.id.merchant_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		Subbranch subbranch = subbranches.get(position);
		holder.nameView.setText(subbranch.name);
		// The distance is divided by 1000, and the quotient fills the placeholder in
		// R.string.distance.
		holder.distanceView.setText(context.getString(R.string.distance, subbranch.distance / 1000));
		holder.addressView.setText(subbranch.address);
		return convertView;
	}

	static class ViewHolder {
		public TextView nameView;
		public TextView distanceView;
		public TextView addressView;
	}
}
