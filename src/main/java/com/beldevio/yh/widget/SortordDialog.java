/*
 * Shows a bottom dialog of sort options, four or five depending on whether distance sorting is
 * offered, and marks the option at the given index. Tapping an option reports it to a listener and
 * closes the dialog. The constructor stores the flags, inflates the layout, fills the labels and
 * wires the adapter; onCreate sets the content and sizes the window to fit the row count. One list
 * position links a label, its key in sortValues and the listener call.
 */
package com.beldevio.yh.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beldevio.yh.R;
import com.beldevio.yh.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class SortordDialog extends Dialog {

	/**
	 * Display labels; position i pairs with sortValues[i].
	 */
	List<String> items = new ArrayList<String>();

	private Context context;

	private RadiusListAdapter adapter;

	/**
	 * Position of the row that shows the check icon; compared by index, not by sort key.
	 */
	int selectedIndex;

	RefreshSortordListener listener;

	/**
	 * Five keys in label order; without distance only the first four can be chosen, e.g. tapping
	 * position 1 sends price:asc.
	 */
	final String[] sortValues = new String[]{"default","price:asc","price:desc","score","distance"};

	private View rootView = null;

	private boolean showDistance;



	private ListView listView;
	LayoutInflater inflater;

	public SortordDialog(Context context, int selectedIndex,boolean showDistance,final RefreshSortordListener listener) {
		// Delegates with a fixed theme resource id.
		this(context, 2131689840, selectedIndex, showDistance, listener);
	}

	public SortordDialog(Context context, int theme, int selectedIndex,
						 boolean showDistance, RefreshSortordListener listener) {
		super(context, theme);

		this.context = context;
		this.selectedIndex = selectedIndex;
		this.showDistance = showDistance;
		this.listener = listener;
		// Kept so the adapter inflates rows with the same inflater.
		inflater = LayoutInflater.from(this.context);

		rootView = inflater.inflate(
				2130903157, null);

		// showDistance must already be set here, since it decides how many labels are added.
		populateItems();

		initListView(rootView);

	}

	private void initListView(View rootView) {
		adapter = new RadiusListAdapter(this);
		listView = (ListView) this.rootView.findViewById(R.id.listview);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Sends the position, its sort key and its label; the listener is called without a
				// null check, so one must be supplied.
				listener.onSortChanged(position, sortValues[position], items.get(position));
				dismiss();
			}
		});
	}

	void populateItems() {

		// The fifth, distance label is added only when distance sorting is offered.
		if(showDistance)
		{
			items.add("\u63a8\u8350\u6392\u5e8f");
			items.add("\u4ef7\u683c\u4f4e\u5230\u9ad8");
			items.add("\u4ef7\u683c\u9ad8\u5230\u4f4e");
			items.add("\u4eba\u6c14\u9ad8\u5230\u4f4e");
			items.add("\u8ddd\u79bb\u8fd1\u5230\u8fdc");
		}
		else
		{
			items.add("\u63a8\u8350\u6392\u5e8f");
			items.add("\u4ef7\u683c\u4f4e\u5230\u9ad8");
			items.add("\u4ef7\u683c\u9ad8\u5230\u4f4e");
			items.add("\u4eba\u6c14\u9ad8\u5230\u4f4e");
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(rootView);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		// The window is 50 dp taller with the fifth row: 252 dp instead of 202 dp.
		if(showDistance)
			lp.height = DensityUtil.dip2px(context, 252.0F);
		else
			lp.height = DensityUtil.dip2px(context, 202.0F);

		lp.width = d.widthPixels; // 宽度
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);

	}

	/**
	 * Adapter over the dialog's labels that reuses row views through a ViewHolder kept in each
	 * row's tag.
	 */
	static class RadiusListAdapter extends BaseAdapter
	{

		final SortordDialog dialog;
	
		public RadiusListAdapter(SortordDialog dialog)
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
			ViewHolder viewHolder;
			View itemView = convertView;
			// A new row gets a holder cached as its tag; a recycled row takes the holder back,
			// which avoids repeated findViewById calls.
			if (itemView == null) {
				itemView = dialog.inflater.inflate(2130903371, null);

				viewHolder = new ViewHolder();
				viewHolder.titleView = (TextView) itemView.findViewById(R.id.text);
				viewHolder.checkView = (ImageView) itemView.findViewById(R.id.icon);

				itemView.setTag(viewHolder);

			}
			else
			{
				viewHolder = (ViewHolder)itemView.getTag();
			}
			viewHolder.titleView.setText(sortText);

			// Visibility is set both ways, so a recycled row never keeps another row's check mark.
			if (dialog.selectedIndex == position) {
				viewHolder.checkView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkView.setVisibility(View.INVISIBLE);
			}

			return itemView;
		}

	}

	public interface RefreshSortordListener
	{
		void onSortChanged(int idx,String sortValue,String text);
	}

	/**
	 * Caches the text and icon views of one row.
	 */
	public static class ViewHolder
	{
		TextView titleView;
		ImageView checkView;
	}
}
