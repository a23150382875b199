/*
 * Shows a detail page for a hotel passed in through the launching Intent: its description, build
 * time, facility grid and contact numbers. onCreate reads the screen width and the serialized
 * HotelDetailResult, then initViews wires the toolbar, sizes the grid from the facility count,
 * hides sections whose data is empty and binds the adapter. FacilityAdapter reads the facilities
 * list that initViews fills, so that list must be set before the adapter is attached. Tapping the
 * phone button builds a dialog with one entry per comma-separated number, and each entry dials
 * through callPhone.
 */
package com.beldevio.yh.travel;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.travel.model.HotelDetailResult;
import com.beldevio.yh.utils.OrderStatusUtil;
import com.beldevio.yh.utils.TimeUtil;
import com.beldevio.yh.utils.UIUtils;

import java.util.List;

public class ExpatiationAct extends MyBaseActivity {

	/**
	 * Width in pixels of the default display, set in onCreate before initViews, which uses it to
	 * size the facility grid.
	 */
	int screenWidth;
	/**
	 * Hotel record taken from the "hoteldetail" Intent extra; initViews reads it without a null
	 * check.
	 */
	HotelDetailResult hotelDetail;
	List<String> facilities;

	TextView descText;

	GridView facilitiesGrid;
	FacilityAdapter facilityAdapter;

	RelativeLayout facilitiesGridLayout;
	LinearLayout facilitiesLayout;

	LinearLayout buildTimeLayout;
	TextView buildTimeText;

	RelativeLayout telLayout;
	Button telButton;

	private Toolbar toolbar;
	private TextView titleText;
	private LinearLayout backButton;

	/**
	 * Serves the outer facilities list to the grid; each cell shows the facility name and an icon
	 * looked up from that same name.
	 */
	class FacilityAdapter extends BaseAdapter {

		public String getFacility(int position) {
			return facilities.get(position);
		}

		@Override
		public int getCount() {
			return facilities.size();
		}

		@Override
		public Object getItem(int position) {
			return getFacility(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled convertView is filled again with this position's facility.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_hotel_facility, null);
			}
			TextView facilityName = (TextView) convertView
					.findViewById(R.id.txt_facility);// 显示酒店设施文本
			ImageView facilityIcon = (ImageView) convertView
					.findViewById(R.id.img_facility_icon);// 显示酒店设施图标
			facilityName.setText(facilities.get(position));
			facilityIcon.setImageResource(OrderStatusUtil
					.getFacilityIconRes(facilities.get(position)));
			return convertView;
		}

	}

	/**
	 * Starts a direct ACTION_CALL with a tel: URI; an empty or null number starts nothing.
	 */
	void callPhone(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phone));
			startActivity(intent);
		}
	}

	/**
	 * Must run after hotelDetail and screenWidth are set, since both are read here.
	 */
	void initViews() {
		// 标题布局
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.color_travel));
		toolbar.setTitle("");
		titleText = (TextView) findViewById(R.id.txt_toolbar_title);
		titleText.setText("详细介绍");
		backButton = (LinearLayout) findViewById(R.id.toolbar_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		facilities = OrderStatusUtil.parseFacilities(hotelDetail
				.getFacilities());

		facilitiesLayout = (LinearLayout) findViewById(R.id.facilities_layout);
		facilitiesGridLayout = (RelativeLayout) findViewById(R.id.facilities_grid_layout);
		// The height adds screenWidth/16 for every started group of three facilities, plus 60, and
		// stops growing at five groups from 13 facilities up. Example: width 1080 and 8 facilities
		// give 1080/16 = 67 (integer division), times 3, plus 60 = 261.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) facilitiesGridLayout
				.getLayoutParams();
		if (facilities.size() > 12) {
			params.height = screenWidth / 16 * 5 + 60;
			facilitiesGridLayout.setLayoutParams(params);
		} else if (facilities.size() > 9 && facilities.size() <= 12) {
			params.height = screenWidth / 16 * 4 + 60;
			facilitiesGridLayout.setLayoutParams(params);
		} else if (facilities.size() > 6 && facilities.size() <= 9) {
			params.height = screenWidth / 16 * 3 + 60;
			facilitiesGridLayout.setLayoutParams(params);
		} else if (facilities.size() > 3 && facilities.size() <= 6) {
			params.height = screenWidth / 16 * 2 + 60;
			facilitiesGridLayout.setLayoutParams(params);
		} else {
			params.height = screenWidth / 16 + 60;
			facilitiesGridLayout.setLayoutParams(params);
		}

		buildTimeLayout = (LinearLayout) findViewById(R.id.build_time_layout);
		buildTimeText = (TextView) findViewById(R.id.txt_build_time);
		// An empty build time hides the whole row rather than showing a blank value.
		if (TextUtils.isEmpty(hotelDetail.getBuildTime())) {
			buildTimeLayout.setVisibility(View.GONE);
		} else {
			buildTimeText.setText(TimeUtil.formatYearMonth(hotelDetail
					.getBuildTime()));
		}

		// With no facilities the else branch above still sized one row, but the whole section is
		// hidden here.
		if (facilities.isEmpty()) {
			facilitiesLayout.setVisibility(View.GONE);
		}
		facilitiesGrid = (GridView) findViewById(R.id.facilities_grid);
		facilityAdapter = new FacilityAdapter();
		facilitiesGrid.setAdapter(facilityAdapter);

		descText = (TextView) findViewById(R.id.txt_desc);
		descText.setText(hotelDetail.getDesc());

		telLayout = (RelativeLayout) findViewById(R.id.tel_layout);
		// The button text below is still set even when this section is hidden.
		if (TextUtils.isEmpty(hotelDetail.getTel())) {
			telLayout.setVisibility(View.GONE);
		}
		telButton = (Button) findViewById(R.id.tel_button);
		telButton.setText(hotelDetail.getTel());
		telButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tel string can hold several numbers separated by commas; each becomes its
				// own dialog entry.
				final String[] numArrays = hotelDetail.getTel().split(",");
				// A tap is skipped when IsFastClick.isFastClick() returns true, so no dialog is
				// built for it.
				if(!IsFastClick.isFastClick()) {
					Dialog dialog = UIUtils.createDialog(ExpatiationAct.this);
					for(int i = 0;i < numArrays.length;i++) {
						// A final copy of the loop index lets each listener dial its own number.
						final int index = i;
						UIUtils.addDialogItem(dialog, numArrays[i], new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								callPhone(numArrays[index]);
							}
						});
					}
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Metrics are read before the layout is set; only the width is kept.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		setContentView(R.layout.ac_hotel_expatiation);
		// Cast from a Serializable extra under key "hoteldetail"; a launch without it leaves
		// hotelDetail null.
		hotelDetail = (HotelDetailResult) getIntent().getSerializableExtra(
				"hoteldetail");
		screenWidth = metrics.widthPixels;
		initViews();
	}

}
