/*
 * Adapts a list of saved utility order forms to a sticky-header list, grouped by typeId. The
 * constructor sorts the given list in place by typeId so that equal types sit next to each other.
 * getHeaderId derives a header id from typeId, so the library draws one header per run of equal
 * types. Headers and rows both pick a fixed label from typeId: "c2670" and "c2680" each have their
 * own label, and every other value gets a third.
 */
package com.beldevio.yh.local.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.local.model.charge.SdmOrderFormInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SdmHistoryAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {

	/**
	 * Compares two forms by String.compareTo on typeId, ascending. It uses raw types with casts,
	 * so a non-SdmOrderFormInfo element throws ClassCastException and a null typeId throws
	 * NullPointerException.
	 */
	public static class ComparatorSdm implements Comparator {

		@Override
		public int compare(Object arg0, Object arg1) {
			SdmOrderFormInfo order1 = (SdmOrderFormInfo) arg0;
			SdmOrderFormInfo order2 = (SdmOrderFormInfo) arg1;
			String str1 = order1.typeId;
			String str2 = order2.typeId;
			return str1.compareTo(str2); // 升序,大的String 排在后面
		}
	}

	private class FirstItemViewHolder {
		TextView titleView;
	}

	private class OthersViewHolder {

		TextView accountView;
		TextView typeView;
		TextView groupView;
	}

	private List<SdmOrderFormInfo> orders;
	private LayoutInflater inflater;

	private final int viewTypeCount = 2;
	private final int firstItemViewType = 0;
	private final int othersViewType = 1;
	private final int headerViewType = 2;

	public SdmHistoryAdapter(Context context, List<SdmOrderFormInfo> orders) {

		this.orders = orders;
		// Sorts the caller's list itself, not a copy, so the caller also sees the new order.
		Collections.sort(orders, new ComparatorSdm());
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		FirstItemViewHolder firstItemViewHolder;
		if (convertView == null) {

			firstItemViewHolder = new FirstItemViewHolder();
			convertView = inflater.inflate(R.layout.sdm_group_title_item, null);
			firstItemViewHolder.titleView = (TextView) convertView
					.findViewById(R.id.group_title);

			convertView.setTag(firstItemViewHolder);

		} else {
			firstItemViewHolder = (FirstItemViewHolder) convertView.getTag();
		}
		// Uses the same typeId mapping as getView, with each label followed by a history suffix.
		String s = orders.get(position).typeId.equals("c2670") ? "水费" + "  "
				+ "历史选择" : orders.get(position).typeId.equals("c2680") ? "电费"
				+ "  " + "历史选择" : "燃气费" + "  " + "历史选择";
		firstItemViewHolder.titleView.setText(s);

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows with equal typeIds share an id, and after the constructor's sort they are
		// contiguous, so each type forms one section.
		return orders.get(position).typeId.hashCode();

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

		OthersViewHolder othersViewHolder;

		// A new row binds its data right after inflating. A recycled row takes its holder from the
		// tag and must rebind all three fields, because it still shows the data of an earlier
		// position.
		if (convertView == null) {
			othersViewHolder = new OthersViewHolder();
			convertView = inflater.inflate(R.layout.sdm_history_item, parent,
					false);
			othersViewHolder.accountView = (TextView) convertView.findViewById(R.id.userNumber);
			othersViewHolder.accountView
					.setText(((SdmOrderFormInfo) getItem(position)).accountNumber);
			othersViewHolder.typeView = (TextView) convertView.findViewById(R.id.recent_charge_type);
			if (((SdmOrderFormInfo) getItem(position)).typeId.equals("c2680"))
				othersViewHolder.typeView.setText("电费");
			else if (((SdmOrderFormInfo) getItem(position)).typeId
					.equals("c2670"))
				othersViewHolder.typeView.setText("水费");
			else
				othersViewHolder.typeView.setText("燃气费");

			othersViewHolder.groupView = (TextView) convertView.findViewById(R.id.recent_charge_company);
			othersViewHolder.groupView
					.setText(((SdmOrderFormInfo) getItem(position)).groupName);
			convertView.setTag(othersViewHolder);
		} else {
			othersViewHolder = (OthersViewHolder) convertView.getTag();
			othersViewHolder.accountView
			.setText(((SdmOrderFormInfo) getItem(position)).accountNumber);
			if (((SdmOrderFormInfo) getItem(position)).typeId.equals("c2680"))
				othersViewHolder.typeView.setText("电费");
			else if (((SdmOrderFormInfo) getItem(position)).typeId
					.equals("c2670"))
				othersViewHolder.typeView.setText("水费");
			else
				othersViewHolder.typeView.setText("燃气费");
			othersViewHolder.groupView
					.setText(((SdmOrderFormInfo) getItem(position)).groupName);
		}

		return convertView;
	}

}
