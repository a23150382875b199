/*
 * Shows the user's coupons as rows with a logo and a name. The coupons are kept in an internal
 * list that setCoupons replaces and appendCoupons extends, each change followed by a refresh. Each
 * row's views are cached in a ViewHolder stored as the tag. The logo is loaded with Picasso when a
 * URL is present; otherwise the default coupon image is set directly.
 */
package com.beldevio.yh.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.common.utils.StringUtil;
import com.beldevio.yh.personal.model.my.coupon.Coupon;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
	private List<Coupon> coupons;
	private LayoutInflater inflater;
	private Context context;
	
	public MyCouponAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		coupons = new ArrayList<Coupon>();
	}
	
	/**
	 * Keeps the existing coupons and adds the new ones at the end before refreshing.
	 */
	public void appendCoupons(List<Coupon> coupons) {
		this.coupons.addAll(coupons);
		this.notifyDataSetChanged();
	}
	
	public void setCoupons(List<Coupon> coupons) {
		this.coupons.clear();
		this.coupons.addAll(coupons);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Only a new row is inflated and searched for its views; a recycled row returns its
		// ViewHolder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.simple_item_my_coupon, parent, false);
			holder = new ViewHolder();
			holder.logoView = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		Coupon coupon = coupons.get(position);
		
		// Picasso scales the image to the ImageView's size and crops it centred. The default
		// coupon image shows while loading and also if the load fails.
		if (!TextUtils.isEmpty(coupon.logoUrl)) {
			Picasso.with(context).load(coupon.logoUrl).fit().placeholder(R.drawable.default_conpon_img).error(R.drawable.default_conpon_img).centerCrop().into(holder.logoView);
		} else {
			// A recycled ImageView may still have a load pending for an earlier row's logo.
			// Cancelling it stops that image from replacing the default image set here.
			Picasso.with(context).cancelRequest(holder.logoView);
			holder.logoView.setImageResource(R.drawable.default_conpon_img);
		}
		
		// The name passes through StringUtil.toDisplayText rather than being set as it is.
		holder.nameView.setText(StringUtil.toDisplayText(coupon.name));
		
		return convertView;
	}
	
	static class ViewHolder {
		public ImageView logoView;
		public TextView nameView;
	}
}
