/*
 * Lists the user's orders from the adapter's own list, which setOrders replaces, appendOrders
 * extends and updateStatus edits in place; each change is followed by a refresh. getView reuses
 * row views through a ViewHolder. Each row shows an icon picked by goods type, the goods name, and
 * a price line chosen by which of the cash and point amounts are positive. The row also shows the
 * status description and the creation time.
 */
package com.beldevio.yh.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.common.utils.StringUtil;
import com.beldevio.yh.personal.model.my.order.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
	private List<OrderInfo> orders;
	private LayoutInflater inflater;
	private Context context;
	
	public MyOrderAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		orders = new ArrayList<OrderInfo>();
	}
	
	/**
	 * Sets the status of the first order whose orderId matches, then refreshes and stops
	 * searching. If no order matches, nothing changes and no refresh happens.
	 */
	public void updateStatus(int orderId, int status) {
		for (OrderInfo order : orders) {
			if (order.orderId == orderId) {
				order.status = status;
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	public void setOrders(List<OrderInfo> orders) {
		this.orders.clear();
		this.orders.addAll(orders);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Keeps the current orders and adds the new ones after them, then refreshes.
	 */
	public void appendOrders(List<OrderInfo> orders) {
		this.orders.addAll(orders);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// Row views are looked up once per inflated row; recycled rows get their ViewHolder back
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_myorder_list_item, parent, false);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.title);
			holder.priceView = (TextView) convertView.findViewById(R.id.points);
			holder.btwView = (TextView) convertView.findViewById(R.id.tv_huifan);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_type);
			holder.timeView = (TextView) convertView.findViewById(R.id.t);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		OrderInfo order = orders.get(position);
		
		// Goods types 11, 12 and 13 share the coupon icon. Types not listed here show no icon.
		switch (order.goodsType) {
			case 11:
			case 12:
			case 13:
				holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_coupon));
				break;
				
			case 20:
				holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_telephonecharge));
				break;
				
			case 41:
				holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_mycollection_goods));
				break;
				
			case 43:
				holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_mycollection_qcoins));
				break;
				
			case 42:
				holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_carwashing_coupon));
				break;
			case 50:
				holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.huisoubang_goods_icon));
				break;
			default:
				// Clearing the drawable keeps a recycled row from showing the icon of the order it
				// displayed before.
				holder.iconView.setImageDrawable(null);
				break;
		}
		
		holder.nameView.setText(order.goodsName);
		// The branch depends on which amounts are positive. When both are, the combined
		// cash-and-points format is used and btwView is shown. With cash only, the cash format is
		// used and btwView is hidden; with points only, the points format is used and btwView is
		// shown. The cents amount is divided by 100 before formatting, so 1500 gives 15.
		if (order.amountOfRmbInCents > 0 && order.amountOfBtw > 0){
			holder.priceView.setText(String.format(context.getString(R.string.coupon_point_price_hint), order.amountOfRmbInCents/100, order.amountOfBtw));
			holder.btwView.setVisibility(View.VISIBLE);
		} else if (order.amountOfRmbInCents > 0 && order.amountOfBtw <= 0){
			holder.priceView.setText(String.format(context.getString(R.string.coupon_rmb_price_hint), order.amountOfRmbInCents/100));
			holder.btwView.setVisibility(View.GONE);
		} else if (order.amountOfRmbInCents <= 0 && order.amountOfBtw > 0){
			holder.priceView.setText(String.format(context.getString(R.string.coupon_rmb_only_point_hint), order.amountOfBtw));
			holder.btwView.setVisibility(View.VISIBLE);
		} else {
			// When neither amount is positive, totalPrice divided by 100 fills the cash format
			// instead, and btwView stays hidden.
			holder.priceView.setText(String.format(context.getString(R.string.coupon_rmb_price_hint), order.totalPrice/100));
			holder.btwView.setVisibility(View.GONE);
		}
		holder.statusView.setText(order.statusDes);
		// The creation time passes through StringUtil.toDisplayText rather than being set as it
		// is.
		holder.timeView.setText(StringUtil.toDisplayText(order.tsCreate));
		
		return convertView;
	}
	
	static class ViewHolder {
		public ImageView iconView;
		public TextView nameView;
		public TextView priceView;
		public TextView btwView;
		public TextView statusView;
		public TextView timeView;
	}
}
