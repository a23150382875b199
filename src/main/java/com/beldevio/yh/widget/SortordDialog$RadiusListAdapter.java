package com.beldevio.yh.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldevio.yh.R;

/**
 * Rows show dialog.items, with the check icon shown only on the row whose position equals
 * dialog.selectedIndex.
 */
class SortordDialog$RadiusListAdapter extends BaseAdapter
{

	final SortordDialog dialog;
	
	public SortordDialog$RadiusListAdapter(SortordDialog dialog)
	{
		super();
		this.dialog = dialog;
	}
	
	public String getSortText(int position) {
		return dialog.items.get(position);
	}

	@Override
	public int getCount() {

		return dialog.items.size();
	}

	@Override
	public Object getItem(int position) {

		return getSortText(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		String sortText= getSortText(position);
		SortordDialog$ViewHolder viewHolder;
		View itemView = convertView;
		if (itemView == null) {
			itemView = dialog.inflater.inflate(2130903371, null);

			viewHolder = new SortordDialog$ViewHolder();
			viewHolder.titleView = (TextView) itemView.findViewById(R.id.text);
			viewHolder.checkView = (ImageView) itemView.findViewById(R.id.icon);

			// The holder is kept as the row's tag so recycled rows skip findViewById. Recycled
			// rows come from this adapter, so the cast in the else branch holds.
			itemView.setTag(viewHolder);

		}
		else
		{
			viewHolder = (SortordDialog$ViewHolder)itemView.getTag();
		}
		viewHolder.titleView.setText(sortText);

		if (dialog.selectedIndex == position) {
			viewHolder.checkView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkView.setVisibility(View.INVISIBLE);
		}

		return itemView;
	}

}
