package com.beldevio.yh.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.travel.model.Radius;

/**
 * Reads the owning dialog's radiusList and selectedRadius live, so changes to them appear on the
 * next getView.
 */
class RadiusDialog$RadiusListAdapter extends BaseAdapter
{

	final RadiusDialog dialog;
	
	public RadiusDialog$RadiusListAdapter(RadiusDialog dialog)
	{
		super();
		this.dialog = dialog;
	}
	
	public Radius getRadius(int position) {
		return dialog.radiusList.get(position);
	}

	@Override
	public int getCount() {

		return dialog.radiusList.size();
	}

	@Override
	public Object getItem(int position) {

		return getRadius(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Radius itemRadius = getRadius(position);

		View itemView = convertView;
		if (itemView == null) {
			itemView = LayoutInflater.from(dialog.context).inflate(
					2130903325, null);
		}
		TextView textView = (TextView) itemView.findViewById(R.id.text);
		ImageView selIcon = (ImageView) itemView.findViewById(R.id.icon);

		if (itemRadius != null) {
			textView.setText(itemRadius.radiusStr);

			// Both branches set visibility because recycled rows keep the state of the item they
			// last showed. INVISIBLE keeps the icon's space so labels stay aligned.
			if (itemRadius.radius == dialog.selectedRadius) {
				selIcon.setVisibility(View.VISIBLE);
			} else {
				selIcon.setVisibility(View.INVISIBLE);
			}
		}

		return itemView;
	}

}
