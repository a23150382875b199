/*
 * Shows a bottom-anchored dialog listing fixed search radius choices and marks the row whose
 * radius equals the value passed in. Tapping a row posts that row's Radius object on the default
 * EventBus and closes the dialog. The constructor inflates the layout, fills radiusList and wires
 * the adapter and click handler; onCreate then sets the content, sizes the window and fetches the
 * bus. The nested adapter reads radiusList, the context and selectedRadius straight from the
 * owning dialog instead of keeping its own copies.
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
import com.beldevio.yh.travel.model.Radius;
import com.beldevio.yh.utils.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class RadiusDialog extends Dialog {

	/**
	 * Kept for inflating rows in the adapter and for reading display metrics in onCreate.
	 */
	Context context;

	/**
	 * Filled once by populateRadiusList; the adapter and the click handler both index into it by
	 * list position.
	 */
	List<Radius> radiusList = new ArrayList<Radius>();
	RadiusListAdapter adapter;

	// 当前数据状态
	int selectedRadius;

	ListView listView;

	private View rootView = null;

	/**
	 * Assigned only in onCreate, so the click handler relies on the dialog having been created
	 * before any row can be tapped.
	 */
	EventBus eventBus;

	public RadiusDialog(Context context, int selectedRadius) {
		// Delegates with a fixed theme resource id.
		this(context, 2131689840, selectedRadius);

	}

	public RadiusDialog(Context context, int theme, int selectedRadius) {
		super(context, theme);

		this.context = context;
		this.selectedRadius = selectedRadius;

		// Inflated with no parent so the view tree exists before onCreate attaches it through
		// setContentView.
		rootView = LayoutInflater.from(this.context).inflate(
				2130903157, null);

		// Fills the list that the adapter reads from when the rows are drawn.
		populateRadiusList();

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
				// Subscribers receive the Radius object at the tapped position; nothing is
				// returned to the code that opened the dialog.
				eventBus.post(radiusList.get(position));
				dismiss();
			}
		});
	}

	void populateRadiusList() {

		// Seven fixed entries in this order; the list position of each is what the click handler
		// uses to choose the object it posts.
		radiusList.add(new Radius(500, 1, "500\u7c73\u4ee5\u5185"));
		radiusList.add(new Radius(1000, 2, "1KM\u4ee5\u5185"));
		radiusList.add(new Radius(3000, 3, "3KM\u4ee5\u5185"));
		radiusList.add(new Radius(5000, 4, "5KM\u4ee5\u5185"));
		radiusList.add(new Radius(10000, 5, "10KM\u4ee5\u5185"));
		radiusList.add(new Radius(20000, 6, "20KM\u4ee5\u5185"));
		// The last entry carries zero for both of its numeric fields.
		radiusList.add(new Radius(0, 0, "\u4e0d\u9650"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// rootView was inflated in the constructor, so the list and adapter are already wired when
		// it is attached here.
		setContentView(rootView);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸

		// Height is fixed at 280 dp converted by DensityUtil, width spans the full screen width,
		// and gravity pins the window to the bottom edge.
		lp.height = DensityUtil.dip2px(context, 280.0F);
		lp.width = d.widthPixels; // 宽度
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);

		eventBus = EventBus.getDefault();
	}

	/**
	 * Holds the owning dialog so it can read its list, context and selectedRadius.
	 */
	static class RadiusListAdapter extends BaseAdapter
	{

		final RadiusDialog dialog;
	
		public RadiusListAdapter(RadiusDialog dialog)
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
			// A new row is inflated only when no recycled view is passed in; otherwise the
			// recycled row is refilled below.
			if (itemView == null) {
				itemView = LayoutInflater.from(dialog.context).inflate(
						2130903325, null);
			}
			TextView textView = (TextView) itemView.findViewById(R.id.text);
			ImageView selIcon = (ImageView) itemView.findViewById(R.id.icon);

			if (itemRadius != null) {
				textView.setText(itemRadius.radiusStr);

				// The check icon shows only on the row whose radius equals the constructor value;
				// every other row sets it invisible, so a recycled row does not keep a stale icon.
				if (itemRadius.radius == dialog.selectedRadius) {
					selIcon.setVisibility(View.VISIBLE);
				} else {
					selIcon.setVisibility(View.INVISIBLE);
				}
			}

			return itemView;
		}

	}
}
