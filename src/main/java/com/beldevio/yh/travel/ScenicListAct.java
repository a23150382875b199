/*
 * Shows a paged list of scenic spots for one city, fetched from a remote list endpoint. The list
 * can be re-sorted from a dropdown panel or floating buttons and narrowed by filters chosen in a
 * separate screen activity. onCreate reads the intent extras, then initViews builds the views and
 * issues the first loadScenics. Each result is appended to scenicList, which the adapter reads
 * directly, and a handler message then turns load-more on or off and refreshes the list. When a
 * page comes back empty, recommendation rows built by createItemView are shown instead. A filter
 * change rebuilds the query codes, refreshes the header count through loadCount and restarts from
 * page 1 through setSortType.
 */
package com.beldevio.yh.travel;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.beldevio.yh.R;
import com.beldevio.yh.base.API;
import com.beldevio.yh.base.MyBasicActivity;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley.ResponseHandler;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils.NetworkError;
import com.beldevio.yh.common.utils.StringUtil;
import com.beldevio.yh.travel.model.BaseListResult;
import com.beldevio.yh.travel.model.ScenicVO;
import com.beldevio.yh.travel.model.SimpleResult;
import com.beldevio.yh.utils.SimpleRequest2;
import com.beldevio.yh.utils.SimpleRequest2.Listener2;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.utils.UIUtilsCompact;
import com.beldevio.yh.widget.XListView;
import com.beldevio.yh.widget.XListView.IXListViewListener;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Acts as the click listener for its own sort and filter views and as the XListView callback
 * target, so both list paging and view clicks come back into this class.
 */
public class ScenicListAct extends MyBasicActivity implements OnClickListener, IXListViewListener {

	private Toolbar toolbar;
	private TextView cityText;
	TextView countText;
	private LinearLayout backLayout;
	String tag = "ScenicListAct";
	/**
	 * Mirrors whether the sort panel is open. onClick toggles it, and it is reset to false
	 * whenever a sort row or the filter confirm closes the panel.
	 */
	public boolean dropdownExpanded = false;
	public boolean hasMore = false;
	public boolean isLoading = false;
	public boolean initialized = false;

	View placeholderView = null;
	/**
	 * Every row loaded so far for the current sort and filters, which the adapter reads by index.
	 * Only setSortType clears it, so later pages keep appending.
	 */
	ArrayList<ScenicVO> scenicList = new ArrayList<ScenicVO>();
	/**
	 * Holds the list object from the last non-empty response. onLoadMore treats an empty pageList
	 * as "nothing more to fetch" and clears it before asking for the next page. Clearing it leaves
	 * scenicList intact because scenicList copied the elements with addAll.
	 */
	ArrayList<ScenicVO> pageList = new ArrayList<ScenicVO>();
	/**
	 * Filled from the response's second list only when the requested page itself came back empty.
	 */
	ArrayList<ScenicVO> recommendList = new ArrayList<ScenicVO>();
	private UIUtilsCompact uiUtils;

	/**
	 * Indices of the current theme and grade choice. They are sent to the screen activity so it
	 * can show the current choice, and are replaced from its result.
	 */
	int gradeFilter = 0, themeFilter = 0;

	String themeName = "不限", gradeName = "不限", priceName = "不限";

	/**
	 * Query values used by both the list and count requests. An empty string is what gets sent
	 * when that filter is set to its unlimited choice.
	 */
	String gradeCode = "", minPriceCode = "", maxPriceCode = "",
			themeCode = "", defaultCityId;
	/**
	 * Size of the last list the response handler stored. The handler compares it with 10, the page
	 * size the list request asks for.
	 */
	int lastPageSize = 0;

	/**
	 * Handler() with no looper binds to the thread that creates the activity, the main thread
	 * here, so the list updates inside it run on the UI thread.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// isloaded
				// A page shorter than the 10 requested is treated as the last one. For example, 10
				// rows keep the footer and pull-to-load on, while 7 rows turn both off.
				if (lastPageSize < 10) {
					listView.setPullLoadEnable(false);
					listView.setFooterVisible(false);
				} else {
					listView.setPullLoadEnable(true);
					listView.setFooterVisible(true);
				}
				adapter.notifyDataSetChanged();
			default:
				break;
			}
		};
	};
	// 排序类型，0表示默认，2表示距离升序，3表示价格降序
	private int sortType;
	/**
	 * Coordinates from the intent, defaulting to 1 when the extras are missing. They go into every
	 * list request and are passed on to city selection.
	 */
	double longitude, latitude;
	/**
	 * These scope every list and count request. cityId is compared with defaultCityId to decide
	 * whether distances and distance sorting are offered.
	 */
	String provinceId, cityId;
	private TextView screenText;
	LinearLayout dropdownToggle, dropdownPanel, resultLayout, recommendLayout;

	FloatingActionsMenu actionsMenu;
	FloatingActionButton defaultSortFab, screenFab, distanceSortFab;
	LinearLayout emptyLayout;

	TextView sortLabel;
	ImageView arrowImage, priceAscIcon, distanceIcon, defaultIcon,
			priceDescIcon;
	XListView listView;
	RelativeLayout priceAscRow, distanceRow, filterRow, priceDescRow;
	int count;
	String cityName;

	/**
	 * Adapter backed directly by the owning activity's scenicList, so the activity must call
	 * notifyDataSetChanged after changing that list.
	 */
	private class ScenicListAdapter extends BaseAdapter {
		private class ViewHolder {
			ImageView scenicImage;
			TextView nameText, priceText, distanceText, addressText;
		}

		final ScenicListAct activity;
		LayoutInflater inflater;

		ScenicListAdapter(ScenicListAct activity) {
			this.activity = activity;
			inflater = activity.getLayoutInflater();
		}

		public ScenicVO getScenic(int position) {
			return activity.scenicList.get(position);
		}

		@Override
		public int getCount() {
			return activity.scenicList.size();
		}

		@Override
		public Object getItem(int position) {
			return getScenic(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are inflated once and their child views cached in a ViewHolder kept in the view's
		 * tag. Recycled rows then only rebind data.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			ScenicVO itemScenic = getScenic(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.scenic_item_new, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.name_txt);
				holder.nameText.setSelected(true);
				holder.priceText = (TextView) convertView.findViewById(R.id.price_txt);
				holder.distanceText = (TextView) convertView.findViewById(R.id.juli);
				holder.addressText = (TextView) convertView.findViewById(R.id.scenic_address);
				holder.addressText.setSelected(true);
				holder.scenicImage = (ImageView) convertView
						.findViewById(R.id.scenic_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A recycled row may still have distance hidden from its previous item, so visibility
			// is reset before the coordinate and city checks decide again.
			holder.distanceText.setVisibility(View.VISIBLE);
			if (itemScenic.getLatitude() == 0
					|| itemScenic.getLongitude() == 0) {
				holder.distanceText.setVisibility(View.GONE);
			}
			holder.nameText.setText(itemScenic.getName());
			// The stored minimum price is divided by 100 before it is formatted into the price
			// string resource.
			holder.priceText.setText(String.format(getResources().getString(
					R.string.str_scenic_price), itemScenic.getMinPrice() / 100));
			// Distance is shown only when the listed city is the default city and both coordinates
			// are non-zero. Otherwise it stays hidden.
			if (activity.cityId.equals(defaultCityId)) {
				holder.distanceText.setText(StringUtil.formatDistance(itemScenic.getDistance()));
			} else {
				holder.distanceText.setVisibility(placeholderView.GONE);
			}
			holder.addressText.setText(itemScenic.getAddress());
			// For source 2 the base URL alone is the image. Other sources join base URL and path
			// with "/". When a needed part is empty, no image load starts and the row is cleared.
			Picasso.with(getApplicationContext()).cancelRequest(holder.scenicImage);
			// Together with the cancelRequest above, this keeps a recycled row from briefly
			// showing, or later receiving, the previous item's image.
			holder.scenicImage.setImageDrawable(null);
			if (itemScenic.getSource() == 2) {
				if (!TextUtils.isEmpty(itemScenic.getImage_base_url())) {

					Picasso.with(getApplicationContext())
							.load(itemScenic.getImage_base_url())
							.fit().into(holder.scenicImage);
				}
			} else {
				if (!TextUtils.isEmpty(itemScenic.getImage_base_url()) && !TextUtils.isEmpty(itemScenic.getImage_path()))
					Picasso.with(getApplicationContext())
							.load(itemScenic.getImage_base_url() + "/" + itemScenic.getImage_path())
							.fit()
							.into(holder.scenicImage);
			}
			return convertView;
		}

	}

	ScenicListAdapter adapter;
	int page = 1;

	/**
	 * Used for recommendation rows, whose root layout carries the ScenicVO as its tag. It finishes
	 * this screen before opening the detail screen with the scenery id and source.
	 */
	OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			selectedScenic = (ScenicVO) v.getTag();
			Intent toDetail = new Intent(getApplication(),
					ScenicDetailAct.class);
			toDetail.putExtra("scenery_id", selectedScenic.getScenery_id());
			toDetail.putExtra("scenery_source", selectedScenic.getSource());
			startActivity(toDetail);
		}
	};

	/**
	 * Reloads only when the value changes. In that case it drops all loaded rows and restarts at
	 * page 1, so switching from 0 to 3 reloads while tapping 3 again does nothing.
	 */
	public void setSortType(int sortType) {
		if (this.sortType != sortType) {
			this.sortType = sortType;
			scenicList.clear();
			page = 1;
			loadScenics(page, sortType);
		}
	}

	/**
	 * Builds the list query from the current filters, sort and page. Only page 1 shows the full
	 * loading indicator, because later pages load through the list footer.
	 */
	void loadScenics(final int page, final int sortType) {
		if (page == 1) {
			getMaterialUIUtils().showLoading();
		}
		RequestQueue requestQueue = YHApplication.getRequestQueue(YHApplication
				.getInstance());
		String url = "";
		// Sort 3 sends pageSize 10 with desc set to "desc". Sort 4 sends a blank pageSize, sort
		// "0" and blank desc. Any other value sends pageSize 10, the sort value itself and blank
		// desc.
		if (sortType == 3) {
			url = API.format("http://m.scenic-tickets.example/scenery/Scenery/getList?province_id=%s&city_id=%s&grade=%s&minPrice=%s&maxPrice=%s&theme_id=%s&page=%s&pageSize=%s&sort=%s&desc=%s&longitude=%s&latitude=%s",
							provinceId, cityId, gradeCode,
							minPriceCode, maxPriceCode, themeCode, page,
							10, sortType, "desc",
							longitude + "", latitude + "", priceDescRow);
		} else if (sortType == 4) {
			url = API.format("http://m.scenic-tickets.example/scenery/Scenery/getList?province_id=%s&city_id=%s&grade=%s&minPrice=%s&maxPrice=%s&theme_id=%s&page=%s&pageSize=%s&sort=%s&desc=%s&longitude=%s&latitude=%s",
							provinceId, cityId, gradeCode,
							minPriceCode, maxPriceCode, themeCode, page,
							"", "0", "", longitude + "", latitude
							+ "", priceDescRow);
		} else {
			url = API.format("http://m.scenic-tickets.example/scenery/Scenery/getList?province_id=%s&city_id=%s&grade=%s&minPrice=%s&maxPrice=%s&theme_id=%s&page=%s&pageSize=%s&sort=%s&desc=%s&longitude=%s&latitude=%s",
							provinceId, cityId, gradeCode,
							minPriceCode, maxPriceCode, themeCode, page,
							10, sortType, "",
							longitude + "", latitude + "", priceDescRow);
		}
		// The first argument 0 matches Volley's GET method number. The listener receives the
		// page's rows plus a second list used for recommendations.
		SimpleRequest2<ArrayList<ScenicVO>> request = new SimpleRequest2<>(0, url, new Listener2<ArrayList<ScenicVO>>() {

			@Override
			public void onResult(ArrayList<ScenicVO> data,
					ArrayList<ScenicVO> originalList) {
				getMaterialUIUtils().hideLoading();
				listView.stopLoadMore();
				// Records the page that actually came back, matching the value onLoadMore already
				// incremented.
				ScenicListAct.this.page = page;
				// A non-empty page is appended and shows the results area, and its list becomes
				// the new load-more gate in pageList.
				if(!data.isEmpty()){
					pageList = data;
					listView.setVisibility(View.VISIBLE);
					scenicList.addAll(data);
					lastPageSize = data.size();
					resultLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
				}else{
					// An empty page always shows the empty layout and rebuilds the recommendations
					// from the second list. Only the first page under sort 4 also hides the
					// results header.
					if(sortType==4&&ScenicListAct.this.page==1){
						resultLayout.setVisibility(View.GONE);
					}
					emptyLayout.setVisibility(View.VISIBLE);
					recommendList.clear();
					recommendList.addAll(originalList);
					lastPageSize = originalList.size();
					refreshRecommend();
				}
				// Sent in both branches, so the load-more state and adapter refresh always follow
				// a result.
				handler.sendEmptyMessage(0);
			}
		}, uiUtils);
		// The anonymous TypeToken subclass keeps the full generic type, which Gson needs to parse
		// the nested result into a list of ScenicVO.
		TypeToken<SimpleResult<ArrayList<ScenicVO>>> marker = new TypeToken<SimpleResult<ArrayList<ScenicVO>>>(){};
		request.setTypeToken(marker);
		request.addMarker(tag);
		requestQueue.add(request);
	}

	/**
	 * Keeps the arrow icon in step with the panel: up while the panel is shown, down while it is
	 * hidden.
	 */
	void setDropdownVisible(boolean visible) {
		if (visible) {
			arrowImage
					.setBackgroundResource(R.drawable.dropdownpanel_arrow_up);
			dropdownPanel.setVisibility(View.VISIBLE);
		} else {
			arrowImage
					.setBackgroundResource(R.drawable.dropdownpanel_arrow_down);
			dropdownPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run after setContentView and after onCreate has read the extras, because it uses
	 * cityName, count and cityId and starts the first load.
	 */
	void initViews() {
		toolbar = (Toolbar) findViewById(R.id.custom_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setBackgroundColor(getResources().getColor(
				R.color.material_theme_color_primary_scenic));
		toolbar.setTitle("");
		cityText = (TextView) findViewById(R.id.city_text);
		// With no city name in the intent, the label falls back to the fixed text.
		if (!TextUtils.isEmpty(cityName)) {
			cityText.setText(cityName);
		} else {
			cityText.setText("北京");
		}
		// Leaves this screen and opens city selection, passing the current coordinates and the
		// default city id both as a string and as an int.
		cityText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(ScenicListAct.this,
						ScenicSelectCityActivity.class);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("city_id", defaultCityId);
				// Integer.parseInt throws NumberFormatException if defaultCityId is null or not a
				// plain integer.
				intent.putExtra("key_city_id",Integer.parseInt(defaultCityId));
				startActivity(intent);
			}
		});
			countText = (TextView)findViewById(R.id.ticket_type);
			// Shows the count passed in the intent until loadCount replaces it after a filter
			// change.
			countText.setText(count + "个景点");
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ScenicListAct.this.finish();
			}
		});

		actionsMenu = (FloatingActionsMenu) findViewById(R.id.actionsMenu);
		defaultSortFab = (FloatingActionButton) findViewById(R.id.defaultSort);
		defaultSortFab.setOnClickListener(this);
		screenFab = (FloatingActionButton) findViewById(R.id.screen);
		screenFab.setOnClickListener(this);
		distanceSortFab = (FloatingActionButton) findViewById(R.id.distanceSort);
		distanceSortFab.setOnClickListener(this);
		screenText = (TextView) findViewById(R.id.screen_text);
		screenText.setOnClickListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		resultLayout = (LinearLayout) findViewById(R.id.result_layout);
		dropdownToggle = (LinearLayout) findViewById(R.id.dropdown_toggle);
		dropdownToggle.setOnClickListener(this);
		priceAscRow = (RelativeLayout) findViewById(R.id.priceascrow);
		priceAscRow.setOnClickListener(this);
		distanceRow = (RelativeLayout) findViewById(R.id.distancerow);
		distanceRow.setOnClickListener(this);
		filterRow = (RelativeLayout) findViewById(R.id.filter_row);
		filterRow.setOnClickListener(this);
		priceDescRow = (RelativeLayout) findViewById(R.id.sort_price_desc);
		priceDescRow.setOnClickListener(this);

		priceAscIcon = (ImageView) findViewById(R.id.price_asc_icon);
		distanceIcon = (ImageView) findViewById(R.id.distanceicon);
		defaultIcon = (ImageView) findViewById(R.id.sort_default_icon);
		priceDescIcon = (ImageView) findViewById(R.id.price_desc_icon);
		defaultIcon.setVisibility(View.VISIBLE);

		dropdownPanel = (LinearLayout) findViewById(R.id.dropdown_panel);
		arrowImage = (ImageView) findViewById(R.id.dropdown_arrow_image);
		arrowImage.setBackgroundResource(R.drawable.dropdownpanel_arrow_down);
		sortLabel = (TextView) findViewById(R.id.sort_label);
		recommendLayout = (LinearLayout) findViewById(R.id.recommend_layout);
		listView = (XListView) findViewById(R.id.scenic_listview);
		listView.setXListViewListener(this);
		// Pull-to-refresh stays off and load-more starts on with its footer hidden. The handler
		// later shows the footer only after a full page of 10.
		listView.setPullRefreshEnable(false);
		listView.setFooterVisible(false);
		listView.setPullLoadEnable(true);
		adapter = new ScenicListAdapter(this);
		listView.setAdapter(adapter);
		// The first request uses page 1 and the default sort value 0.
		loadScenics(page, sortType);
		// The click position is used directly as an index into scenicList, the same list the
		// adapter draws.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent = new Intent(ScenicListAct.this,
						ScenicDetailAct.class);
				intent.putExtra("scenery_id", scenicList.get(position)
						.getScenery_id());
				intent.putExtra("scenery_source", scenicList.get(position)
						.getSource());
				startActivity(intent);
			}
		});
		
		   // Distance sorting is offered only in the default city. Because equals is called on
		   // cityId, the "cityid" extra must be present.
		   if (cityId.equals(defaultCityId)) {
	            distanceRow.setVisibility(placeholderView.VISIBLE);
	        } else {
	            distanceRow.setVisibility(placeholderView.GONE);
	        }
	        
    }

	ScenicVO selectedScenic;

	/**
	 * Extras are read before initViews because the views and the first request depend on them.
	 * "cityid" and "city_id" are separate keys filling cityId and defaultCityId.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_list_container);
		YHApplication.getInstance().defaultStatus = 1;
		Log.v(tag, "onCreate");
		Intent intent = getIntent();
		count = intent.getIntExtra("count", 0);
		provinceId = intent.getStringExtra("provinceid");
		cityId = intent.getStringExtra("cityid");
		defaultCityId = intent.getStringExtra("city_id");
		longitude = intent.getDoubleExtra("longitude", 1);
		latitude = intent.getDoubleExtra("latitude", 1);
		cityName = intent.getStringExtra("cityName");
		// Created before initViews because loadScenics hands it to the request.
		uiUtils = new UIUtilsCompact(this);
		initViews();
	}
	
	@Override
	public void onDestroy() {
		Log.e(tag, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Log.e(tag, "onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.e(tag, "onResume");
		super.onResume();
	}

	@Override
	public void onStart() {
		Log.e(tag, "onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.e(tag, "onStop");
		super.onStop();
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * Skips the fetch when the last stored page was empty. Otherwise it pre-increments page, so
	 * after page 1 it asks for page 2.
	 */
	@Override
	public void onLoadMore() {
		Log.e(tag, "onLoadMore");
		if (pageList == null || pageList.isEmpty()) {
			return;
		}
		pageList.clear();
		loadScenics(++page, sortType);
	}

	@Override
	public void onPullRefreshEnd() {
	}

	@Override
	public void onPullLoadEnd() {
	}

	/**
	 * 20000 is the request code both filter entry points use with startActivityForResult. A
	 * cancelled screen that returns no data changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 20000 && data != null) {
			gradeFilter = data.getIntExtra("grade", 0);
			themeFilter = data.getIntExtra("theme", 0);
			
			// Maps the theme index to a comma-separated code list sent as theme_id. An index
			// outside 0 to 10 keeps the previous code.
			switch (themeFilter) {
			case 0:
				themeCode = "";
				break;
			case 1:
				themeCode = "17,256,2031204,2031404,2031405,2031406,2031407,2031409,2031501,2031601,2031602";
				break;
			case 2:
				themeCode = "5,9,14,20,22";
				break;
			case 3:
				themeCode = "6,10";
				break;
			case 4:
				themeCode = "7";
				break;
			case 5:
				themeCode = "11";
				break;
			case 6:
				themeCode ="2030401,2030402,2030403,2030405,2030408,2030409,2030410,2030411,2031301,2031303,2031401,2031402,2031403";
				break;
			case 7:
				themeCode ="12,21";
				break;
			case 8:
				themeCode ="15,16,19";
				break;
			case 9:
				themeCode ="1,2,3,4,8,13,2031408";
				break;
			case 10:
				themeCode = "2031302,2031304,2031305,2031306";
				break;
			default:
				break;
			}

			// Grades 1 to 5 map to the same digit and 0 maps to an empty string. Any other index
			// keeps the previous grade code.
			switch (gradeFilter) {
			case 0:
				gradeCode = "";
				break;
			case 1:
				gradeCode = "1";
				break;
			case 2:
				gradeCode = "2";
				break;
			case 3:
				gradeCode = "3";
				break;
			case 4:
				gradeCode = "4";
				break;
			case 5:
				gradeCode = "5";
				break;
			default:
				break;
			}

			// Refreshes the header count with the new filters, then restarts the list from page 1.
			loadCount();
			sortType = 0;// 先重置，保证 setSortType(4) 一定重新加载
			setSortType(4);

		}
	}

	/**
	 * Sends the same filter parameters as the list request, without page or sort, and makes no
	 * retries. A success rewrites the count header, while either kind of error only shows a toast.
	 */
	void loadCount() {
		createBtwVolley()
				.load("http://m.scenic-tickets.example/scenery/Scenery/getCount")
				.setParam("province_id", provinceId)
				.setParam("city_id", cityId)
				.setParam("grade", gradeCode)
				.setParam("minPrice", minPriceCode)
				.setParam("maxPrice", maxPriceCode)
				.setParam("theme_id", themeCode)
				.method(0)
				.setUIComponent(this)
				.setRetrys(0)
				.setResponseHandler(new ResponseHandler<BaseListResult<Integer>>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onResponse(BaseListResult<Integer> data) {
						updateCount(data);
					}

					public void updateCount(BaseListResult<Integer> data) {
						countText.setText(data.getCount() + "个景点");
					}

					@Override
					public void onBtwError(BtwRespError error) {
						UIUtils.showToast(error.errorMessage);
					}

					@Override
					public void onNetworkError(NetworkError error) {
						UIUtils.showToast("网络错误");
					}
				}).excute();
	}

	/**
	 * Rebuilds the recommendation rows from scratch on every call and hides the container when
	 * there is nothing to show.
	 */
	void refreshRecommend(){
		recommendLayout.removeAllViews();
		if(recommendList.isEmpty()){
			recommendLayout.setVisibility(View.GONE);
		} else {
			recommendLayout.setVisibility(View.VISIBLE);
		}
		for(ScenicVO vo : recommendList){
			recommendLayout.addView(createItemView(vo, itemClickListener));
		}
	}
	
	/**
	 * Convenience form that passes no border drawable.
	 */
	View createItemView(ScenicVO vo, OnClickListener itemClickListener){
		return createItemView(vo, itemClickListener, null);
	}
	
	/**
	 * Builds a standalone row that is not recycled. The ScenicVO is stored as the root layout's
	 * tag so the shared click listener can recover it.
	 */
	View createItemView(ScenicVO vo, OnClickListener itemClickListener, Drawable borderDrawable){
		View view = getLayoutInflater().inflate(R.layout.scenic_item_new, null);
		TextView nameText = (TextView) view.findViewById(R.id.name_txt);
		TextView priceText = (TextView) view.findViewById(R.id.price_txt);
		TextView distanceText = (TextView) view.findViewById(R.id.juli);
		TextView addressText = (TextView) view.findViewById(R.id.scenic_address);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.scenic_rootview);
		ImageView imageView = (ImageView) view.findViewById(R.id.scenic_img);
		if (vo.getLatitude() == 0
				|| vo.getLongitude() == 0) {
			distanceText.setVisibility(View.GONE);
		}
		nameText.setText(vo.getName());
		// Uses the same divide-by-100 as the list rows, but builds the text inline instead of from
		// the string resource.
		priceText.setText("￥ " + vo.getMinPrice() / 100 + " 起");
		addressText.setText(vo.getAddress());
		// Recommendation rows end up with distance hidden whatever their coordinates.
		distanceText.setVisibility(View.GONE);
		// Source 2 loads the base URL alone. Other sources load base URL and path joined with "/".
		if (vo.getSource() ==2) {
			if (!TextUtils.isEmpty(vo.getImage_base_url())) {
				Picasso.with(getApplicationContext())
						.load(vo.getImage_base_url())
						.fit().into(imageView);
			}
		} else {
			Picasso.with(getApplicationContext())
					.load(vo.getImage_base_url()+"/"+vo.getImage_path())
					.fit().into(imageView);
		}
		layout.setTag(vo);
		layout.setOnClickListener(itemClickListener);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dropdown_toggle:
			// Flips the panel state and applies it through setDropdownVisible.
			if (dropdownExpanded) {
				dropdownExpanded = false;
			} else {
				dropdownExpanded = true;
			}
			setDropdownVisible(dropdownExpanded);
			break;
		// Marks the price-descending row as chosen, closes the panel and switches to sort 3.
		case R.id.sort_price_desc:
			priceAscIcon.setVisibility(View.INVISIBLE);
			distanceIcon.setVisibility(View.INVISIBLE);
			defaultIcon.setVisibility(View.INVISIBLE);
			priceDescIcon.setVisibility(View.VISIBLE);
			arrowImage.setBackgroundResource(R.drawable.dropdownpanel_arrow_down);
			dropdownPanel.setVisibility(View.GONE);
			sortLabel.setText("价格高到低");
			dropdownExpanded = false;
			setSortType(3);
			break;
		// Marks the distance row as chosen, closes the panel and switches to sort 2.
		case R.id.distancerow:
			priceAscIcon.setVisibility(View.INVISIBLE);
			distanceIcon.setVisibility(View.VISIBLE);
			defaultIcon.setVisibility(View.INVISIBLE);
			priceDescIcon.setVisibility(View.INVISIBLE);
			arrowImage.setBackgroundResource(R.drawable.dropdownpanel_arrow_down);
			dropdownPanel.setVisibility(View.GONE);
			sortLabel.setText("距离近到远");
			dropdownExpanded = false;
			setSortType(2);
			break;
		// The floating buttons set sort 0 or 1 and collapse their menu. The dropdown icons and
		// label are left unchanged.
		case R.id.defaultSort:
			setSortType(0);
			actionsMenu.collapse();
			break;
		case R.id.distanceSort:
			setSortType(1);
			actionsMenu.collapse();
			break;
		// Opens the filter screen with the current indices so it starts from the current choice.
		// The result comes back in onActivityResult.
		case R.id.screen:
			actionsMenu.collapse();
			Intent intent = new Intent(this, ScenicScreenAct.class);
			intent.putExtra("theme", themeFilter);
			intent.putExtra("grade", gradeFilter);
			startActivityForResult(intent,
					20000);
			break;
		case R.id.screen_text:
			Intent intent2 = new Intent(this, ScenicScreenAct.class);
			intent2.putExtra("theme", themeFilter);
			intent2.putExtra("grade", gradeFilter);
			startActivityForResult(intent2,
					20000);
			break;
		// Translates the chosen theme name into the same code lists that onActivityResult uses for
		// the matching indices. An unmatched name keeps the old code.
		case R.id.filter_confirm_btn:
			if(themeName.equals("不限")){
				themeCode = "";
			}else if(themeName.equals("餐饮美食")){
				themeCode ="2030401,2030402,2030403,2030405,2030408,2030409,2030410,2030411,2031301,2031303,2031401,2031402,2031403";
			}else if(themeName.equals("主题乐园")){
				themeCode ="5,9,14,20,22";
			}else if(themeName.equals("户外拓展")){
				themeCode ="1,2,3,4,8,13,2031408";
			}else if(themeName.equals("演出表演")){
				themeCode ="7";
			}else if(themeName.equals("山水园林")){
				themeCode ="12,21";
			}else if(themeName.equals("城市观光")){
				themeCode ="17,256,2031204,2031404,2031405,2031406,2031407,2031409,2031501,2031601,2031602";
			}else if(themeName.equals("登山探险")){
				themeCode ="11";
			}else if(themeName.equals("字画工艺")){
				themeCode = "2031302,2031304,2031305,2031306";
			}else if(themeName.equals("文化宗教")){
				themeCode ="15,16,19";
			}else if(themeName.equals("名胜古迹")){
				themeCode ="6,10";
			}
			// "无级别" maps to "0", unlike the unlimited choice, which sends an empty grade.
			if(gradeName.equals("不限")){
				gradeCode = "";
			}else if(gradeName.equals("无级别")){
				gradeCode = "0";
			}else if(gradeName.equals("A")){
				gradeCode = "1";
			}else if(gradeName.equals("AA")){
				gradeCode = "2";
			}else if(gradeName.equals("AAA")){
				gradeCode = "3";
			}else if(gradeName.equals("AAAA")){
				gradeCode = "4";
			}else if(gradeName.equals("AAAAA")){
				gradeCode = "5";
			}
			// Price bounds are the labelled figures times 100, the scale that rows divide by 100
			// to display. For example, "10—50" gives 1000 and 5000, and "100以上" leaves the maximum
			// empty.
			if(priceName.equals("不限")){
				minPriceCode = "";
				maxPriceCode = "";
			}else if(priceName.equals("0—10")){
				minPriceCode = "0";
				maxPriceCode = "1000";
			}else if(priceName.equals("10—50")){
				minPriceCode = "1000";
				maxPriceCode = "5000";
			}else if(priceName.equals("50—100")){
				minPriceCode = "5000";
				maxPriceCode = "10000";
			}else if(priceName.equals("100以上")){
				minPriceCode = "10000";
				maxPriceCode = "";
			}
			// Updates the count and reloads from page 1 in the same way as onActivityResult.
			loadCount();
			sortType = 0;// 先重置，保证 setSortType(4) 一定重新加载
			setSortType(4);
			// Resets the dropdown icons to the default row and closes the panel to match the
			// reload.
			priceAscIcon.setVisibility(View.INVISIBLE);
			distanceIcon.setVisibility(View.INVISIBLE);
			defaultIcon.setVisibility(View.VISIBLE);
			priceDescIcon.setVisibility(View.INVISIBLE);
			arrowImage.setBackgroundResource(R.drawable.dropdownpanel_arrow_down);
			dropdownPanel.setVisibility(View.GONE);
			sortLabel.setText("价格低到高");
			dropdownExpanded = false;
			
			break;
		default:
			break;
		}
	}
}
