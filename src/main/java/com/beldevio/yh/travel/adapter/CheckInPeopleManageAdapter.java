/*
 * Feeds a list of Booker rows, each showing the booker's name and an id-document line. The adapter
 * keeps its own list: setBookers clears it before copying the given items, addBookers appends to
 * it, and both refresh the list view. getView reuses row views through a BookerHolder stored in
 * each view's tag.
 */
package com.beldevio.yh.travel.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.travel.model.Booker;

import java.util.ArrayList;
import java.util.List;

public class CheckInPeopleManageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Booker> bookers;
	private Resources resources;

	public CheckInPeopleManageAdapter(Context context) {
		this.context = context;
		bookers = new ArrayList<Booker>();
		resources = context.getResources();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public Booker getBooker(int pos) {
		return bookers.get(pos);
	}

	/**
	 * Same lookup as getBooker; a position outside the list throws IndexOutOfBoundsException.
	 */
	public Booker getCheckinPerson(int pos) {
		return getBooker(pos);
	}

	public void addBookers(List<Booker> bookers) {
		this.bookers.addAll(bookers);
		notifyDataSetChanged();
	}

	/**
	 * Items are copied into the adapter's own list, so later changes to the caller's list are not
	 * shown until this is called again.
	 */
	public void setBookers(List<Booker> bookers) {
		this.bookers.clear();
		this.bookers.addAll(bookers);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bookers.size();
	}

	@Override
	public Object getItem(int pos) {
		return getBooker(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The row id is just its position, so ids change when items are inserted before a row.
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		BookerHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.item_checkin_people_manage,
					parent, false);
			holder = new BookerHolder();
			holder.nameView = (TextView) view.findViewById(R.id.name);
			holder.idView = (TextView) view.findViewById(R.id.id);
			view.setTag(holder);
		} else {
			holder = (BookerHolder) view.getTag();
		}
		Booker booker = bookers.get(pos);
		holder.nameView.setText(booker.bookerName);
		// An idType of 1 labels the number 身份证 and any other value labels it 护照. With an empty or
		// null idNo only the label and a trailing space are shown; for example, idType 1 with idNo
		// "123" shows "身份证 123".
		if (booker.idType == 1) {
            if(!TextUtils.isEmpty(booker.idNo)){
                holder.idView.setText("身份证 " + booker.idNo);
            }else{
                holder.idView.setText("身份证 ");
            }

		} else {
            if(!TextUtils.isEmpty(booker.idNo)){
                holder.idView.setText("护照 " + booker.idNo);
            }else{
                holder.idView.setText("护照 ");
            }
		}
		return view;
	}

	class BookerHolder {
		TextView nameView;
		TextView idView;
	}
}
