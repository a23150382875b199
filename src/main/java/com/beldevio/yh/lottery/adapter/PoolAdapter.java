package com.beldevio.yh.lottery.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldevio.yh.R;

import java.util.List;

/**
 * Ball pool of a two-colour-ball picker: one TextView per ball, numbered 01..count. The balls in
 * the caller's selected list (1-based numbers, shared with the caller) get the selected
 * background and white text; the others get the plain ball background and the given text colour.
 */
public class PoolAdapter extends BaseAdapter {
	private Context context;
	private int count;
	private List<Integer> selected;
	private int selectedBackground;
	private int textColor;
	private int ballSize;

	public PoolAdapter(Context context, int count, List<Integer> selected,
			int selectedBackground, int textColorRes, int screenHeight) {
		this.context = context;
		this.count = count;
		this.selected = selected;
		this.selectedBackground = selectedBackground;
		this.textColor = context.getResources().getColor(textColorRes);
		this.ballSize = screenHeight / 14;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position + 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView ball;
		if (convertView == null) {
			ball = new TextView(context);
			ball.setLayoutParams(new AbsListView.LayoutParams(ballSize, ballSize));
			ball.setGravity(Gravity.CENTER);
		} else {
			ball = (TextView) convertView;
		}
		int number = position + 1;
		ball.setText(String.format("%02d", number));
		if (selected.contains(number)) {
			ball.setBackgroundResource(selectedBackground);
			ball.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			ball.setBackgroundResource(R.drawable.ball_green);
			ball.setTextColor(textColor);
		}
		return ball;
	}
}
