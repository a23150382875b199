/*
 * Feeds bill entries to a sticky-header list and groups the rows under month headers. getHeaderId
 * parses each entry's timestamp into a month index. The sticky-list library compares these indexes
 * between neighbouring rows to decide where a header goes, and getHeaderView shows the index plus
 * one as the header title. getView recycles row views through a ViewHolder, and bindItem fills the
 * title, time, type and a points text whose format depends on the entry's type. Entries live in
 * the adapter's own list, which setEntities replaces and appendEntities extends.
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beldevio.yh.R;
import com.beldevio.yh.common.utils.StringUtil;
import com.beldevio.yh.personal.model.my.btwbill.BtwBillEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MyBtwBillAdapter extends BaseAdapter implements StickyListHeadersAdapter{
	private List<BtwBillEntity> entities;
	private Context context;
	private LayoutInflater inflater;
	
	public MyBtwBillAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		entities = new ArrayList<BtwBillEntity>();
	}
	
	/**
	 * Parses a timestamp in the yyyy-MM-dd HH:mm:ss pattern and returns Date.getMonth(), which
	 * counts from 0, so a March timestamp gives 2. Text that fails to parse yields 0, the same
	 * value as January. A new SimpleDateFormat is built on each call.
	 */
	private int parseMonth(String sTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int month = 0;
		try {
			Date date = format.parse(sTime);
			month = date.getMonth();
		} catch (ParseException pe) {}
		return month;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeadViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.simple_item_my_btw_bill_header, parent, false);
			holder = new HeadViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (HeadViewHolder)convertView.getTag();
		}
		
		// Header ids count months from 0, so one is added for display: an id of 2 shows 3 in the
		// title.
		holder.titleView.setText(context.getString(R.string.btw_bill_month, getHeaderId(position) + 1));
		return convertView;
	}

	/**
	 * Only the month is used, not the year, so entries from the same month of different years get
	 * equal ids. The header library starts a new header wherever the id differs from the row
	 * above, so entries must be in time order for each month to appear under a single header.
	 */
	@Override
	public long getHeaderId(int position) {
		BtwBillEntity entity = (BtwBillEntity)getItem(position);
		return parseMonth(entity.ts);
	}
	
	/**
	 * TextUtils.isEmpty treats null and empty names alike, and both show as blank text. Other
	 * names pass through StringUtil.toDisplayText.
	 */
	private void bindItem(ViewHolder holder, BtwBillEntity entity) {
		if (!TextUtils.isEmpty(entity.productName)) {
			holder.titleView.setText(StringUtil.toDisplayText(entity.productName));
		} else {
			holder.titleView.setText("");
		}
		
		holder.timeView.setText(entity.ts);
		holder.typeView.setText(entity.billType);

		// Type 1 shows the bare point count. Types 2, 4 and 5 use the title_consume_points format,
		// and type 3 uses title_up_points; each of these colours the type label blue. Any other
		// type shows the bare count and leaves the label colour unchanged.
		switch (entity.type) {
		case 1:
			holder.pointsView.setText(String.valueOf(entity.btwPoint));
			//订单类型名称颜色
			holder.typeView.setTextColor(context.getResources().getColor(R.color.text_color_blue));
			break;
		case 2:
			holder.pointsView.setText(String.format(
					context.getString(R.string.title_consume_points),
					entity.btwPoint));
			// 订单类型名称颜色
			holder.typeView.setTextColor(context.getResources().getColor(
					R.color.text_color_blue));
			break;
		case 3:
			holder.pointsView.setText(String.format(
					context.getString(R.string.title_up_points),
					entity.btwPoint));
			// 订单类型名称颜色
			holder.typeView.setTextColor(context.getResources().getColor(
					R.color.text_color_blue));
			break;
		case 4:
			holder.pointsView.setText(String.format(
					context.getString(R.string.title_consume_points),
					entity.btwPoint));
			// 订单类型名称颜色
			holder.typeView.setTextColor(context.getResources().getColor(
					R.color.text_color_blue));
		case 5:
			holder.pointsView.setText(String.format(
					context.getString(R.string.title_consume_points),
					entity.btwPoint));
			// 订单类型名称颜色
			holder.typeView.setTextColor(context.getResources().getColor(
					R.color.text_color_blue));
			break;	
		default:
			holder.pointsView.setText(Integer.toString(entity.btwPoint));
			break;
		}
	}
	
	/**
	 * New entries go after the current ones, and the list and its headers then refresh.
	 */
	public void appendEntities(List<BtwBillEntity> entities) {
		this.entities.addAll(entities);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Clears the current entries first, so the list and its month headers are rebuilt from the
	 * given entries alone.
	 */
	public void setEntities(List<BtwBillEntity> entities) {
		this.entities.clear();
		this.entities.addAll(entities);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// A row is inflated and its views are looked up only once; recycled rows reuse the
		// ViewHolder stored in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.simple_item_my_btw_bill, parent, false);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.pointsView = (TextView) convertView.findViewById(R.id.points);
			holder.timeView = (TextView) convertView.findViewById(R.id.t);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BtwBillEntity btwBillEntity = entities.get(position);
		
		bindItem(holder, btwBillEntity);
		return convertView;
	}

	static class HeadViewHolder{
		final MyBtwBillAdapter adapter;
		@InjectView(R.id.tv_title)
		TextView titleView;
		
		HeadViewHolder(MyBtwBillAdapter adapter, View view) {
			this.adapter = adapter;
			ButterKnife.inject(this, view);
		}
	}
	
	static class ViewHolder {
		public ImageView iconView;
		public TextView titleView;
		public TextView pointsView;
		public TextView timeView;
		public TextView typeView;
	}
	
}
