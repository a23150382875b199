/*
 * Supplies a fixed row of five order-status tabs, whose labels (all, awaiting payment, processing,
 * succeeded, cancelled) are added in the constructor. Each tab is sized to a fifth of the screen
 * width. setSelectedIndex records which tab is highlighted and refreshes, so getView recolours
 * every label.
 */
package com.beldevio.yh.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.R;

import java.util.ArrayList;
import java.util.List;

public class MyOrderStatusAdapter extends BaseAdapter {
	private List<String> statuses = new ArrayList<String>();
	
	private int screenWidth;
	/**
	 * Defaults to 0, so the first tab is highlighted until setSelectedIndex is called. An index
	 * outside 0 to 4 highlights no tab.
	 */
	private int selectedIndex;
	
	private Context context;
	private WindowManager windowManager;
	private LayoutInflater inflater;
	
	public MyOrderStatusAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
		// The width is read once here and reused for every tab on each bind.
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		
		statuses.add("全部");
		statuses.add("待支付");
		statuses.add("处理中");
		statuses.add("已成功");
		statuses.add("已取消");
	}
	
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return statuses.size();
	}

	@Override
	public Object getItem(int position) {
		return statuses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.complex_item_my_order_status_actor, null);
			holder.statusView = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The cast requires the label's parent in the item layout to be a LinearLayout. Each tab
		// is given screenWidth / 5, for example 216 pixels on a screen 1080 pixels wide, so the
		// five labels span the screen.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.statusView.getLayoutParams();
		params.width = screenWidth / 5;
		holder.statusView.setText(statuses.get(position));
		
		// Every bind sets one of the two colours, so a recycled row never keeps the highlight of a
		// previously selected tab.
		if (position == selectedIndex) {
			holder.statusView.setTextColor(context.getResources().getColor(R.color.actionbar_text_color_normal));
		} else {
			holder.statusView.setTextColor(context.getResources().getColor(R.color.text_color_n3));
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView statusView;
	}
}
