/*
 * Backs a list of the user's lottery entries, showing each LotteryMy as a row with its issue and
 * 期, its creation time and a prize status. Data enters through appendItems or replaceItems, which
 * notify the list to redraw. getView inflates a row only when no recycled one is given and caches
 * its views in a LotteryHolder kept in the row tag. On both paths it resets the row width and all
 * four texts.
 */
package com.beldevio.yh.lottery.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.lottery.model.LotteryMy;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LotteryMyAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<LotteryMy> items ;
	
	private int screenWidth;
	private int screenHeight;
	private WindowManager windowManager;
	private Resources resources;
	
	/**
	 * screenWidth is set only here, so row widths stay based on the width at construction time.
	 */
	public LotteryMyAdapter(Context context) {
		items = new ArrayList<>();
		
		this.context = context;
		resources = context.getResources();
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth =windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * The timestamp is in milliseconds since the epoch, as java.util.Date takes it, and it is
	 * formatted in the default time zone without a year. For example 0 in UTC gives "01-01 00:00".
	 */
	public String formatTime(long timestamp) {
		Date date = new Date(timestamp);
		DateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		return format.format(date);
	}
	
	public void appendItems(List<LotteryMy> item) {
		items.addAll(item);
		notifyDataSetChanged();
	}
	
	/**
	 * Clearing first makes the list show only the given entries; appendItems keeps the old ones.
	 */
	public void replaceItems(List<LotteryMy> item) {
		items.clear();
		items.addAll(item);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item ;
		TextView issueText;
		TextView timeText;
		TextView statusText;
		TextView amountText;
		View rowLayout;
		
		if(null == convertView) {
			LotteryHolder holder = new LotteryHolder();
			item = layoutInflater.inflate(R.layout.lottery_my_item, parent,false);
			holder.issueText = (TextView) item.findViewById(R.id.issueText);
			holder.timeText = (TextView) item.findViewById(R.id.timeText);
			holder.statusText = (TextView) item.findViewById(R.id.statusText);
			holder.amountText = (TextView) item.findViewById(R.id.amountText);
			holder.rowLayout = item.findViewById(R.id.row_layout);
			
			LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) holder.rowLayout.getLayoutParams();
			// The row is 9/10 of the screen width, for example 972 px on a 1080 px screen.
			rowParams.width = screenWidth*9/10;
			
			issueText = holder.issueText;
			timeText = holder.timeText;
			statusText = holder.statusText;
			amountText = holder.amountText;
			rowLayout = holder.rowLayout;
			
			issueText.setText(((LotteryMy)getItem(position)).issue + "期");
			timeText.setText(formatTime(((LotteryMy)getItem(position)).createTs));
			// Three states: not yet drawn (isAward false) shows 未开奖, drawn with a zero
			// award_amount shows 未中奖, and any other amount shows 奖金 with a value.
			if(((LotteryMy)getItem(position)).isAward) {
				if(((LotteryMy)getItem(position)).award_amount == 0) {
					statusText.setText("未中奖");
					amountText.setText("");
				}
				else {
					statusText.setText("奖金");
					// award_amount is divided by 100 before 元 is added, so the stored value is in
					// hundredths of the displayed amount.
					amountText.setText(String.valueOf(((LotteryMy)getItem(position)).award_amount / 100) + "元");
				}
			}
			else {
				amountText.setText("");
				statusText.setText("未开奖");
			}
			// The holder kept in the tag is what the recycled-row path reads instead of looking
			// the views up again.
			item.setTag(holder);
		}
		else {
			LotteryHolder holder = (LotteryHolder) convertView.getTag();
			item = convertView;
			issueText = holder.issueText;
			timeText = holder.timeText;
			statusText = holder.statusText;
			amountText = holder.amountText;
			rowLayout = holder.rowLayout;
		
			// A recycled row may still hold another entry's texts, so every branch below sets both
			// statusText and amountText, blanking the amount where there is none.
			LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) rowLayout.getLayoutParams();
			rowParams.width = screenWidth*9/10;

			issueText.setText(((LotteryMy)getItem(position)).issue + "期");
			timeText.setText(formatTime(((LotteryMy)getItem(position)).createTs));
			if(((LotteryMy)getItem(position)).isAward) {
				if(((LotteryMy)getItem(position)).award_amount == 0) {
					statusText.setText("未中奖");
					amountText.setText("");
				}
				else {
					statusText.setText("奖金");
					amountText.setText(String.valueOf(((LotteryMy)getItem(position)).award_amount / 100) + "元");
				}
			}
			else {
				amountText.setText("");
				statusText.setText("未开奖");
			}
		}
		return item;
	}
	
	/**
	 * Caches a row's view references so binding a recycled row skips the view lookups.
	 */
	public class LotteryHolder {
		TextView issueText;
		TextView timeText;
		TextView statusText;
		TextView amountText;
		View rowLayout;
	}
}
