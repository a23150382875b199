/*
 * Builds the scenic home screen: an image pager of hot scenic spots with dot indicators and a
 * title, a grid of hot cities, and a city-name label filled from the device location. Loading hot
 * spots also starts the hot-cities request. Each grid tap, and a tap on the city label, first
 * requests a scenery count and then opens the list screen with that count and the chosen ids. The
 * tap on the extra last grid entry instead opens city selection. The shared lists, the location
 * fields and the pager views are all fields that the callbacks read at the time they fire. A
 * handler posts message 1 to turn pages automatically while the fragment is resumed.
 */
package com.beldevio.yh.travel.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.model.city.LocateEntity;
import com.beldevio.yh.common.utils.DeviceInfo;
import com.beldevio.yh.travel.ScenicListAct;
import com.beldevio.yh.travel.ScenicSelectCityActivity;
import com.beldevio.yh.travel.model.BaseListResult;
import com.beldevio.yh.travel.model.City;
import com.beldevio.yh.travel.model.ScenicVO;
import com.beldevio.yh.utils.LocateManager;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ScenicFragment extends MyBaseFragment {
	View rootView;
	ScenicFragment.MyAdapter pagerAdapter;
	GridView gridView;
	
	ScenicFragment.CityAdapter cityAdapter;
	static String TAG = "ScenicFragment";
	String selectedCityId = "28";    //  记录用户城市选择的id，默认选择城市id==28
	String cityId="0",proviceId="0";
	double latitude=0.0,longitude=0;
	ArrayList<ScenicVO> sceneries = new ArrayList<ScenicVO>();
	int currentPage = 0;
	int screenWidth;
	int imageHeight;
	private LocateManager locateManager;
	/**
	 * Created during field initialization, so it runs on the thread that builds the fragment. It
	 * reads pagerAdapter and viewPager from this fragment.
	 */
	private Handler handler = new AutoScrollHandler(ScenicFragment.this);
	public static ScenicFragment newInstance(){
		return new ScenicFragment();
	}

	/**
	 * Until a location arrives, cityId and proviceId stay "0" and selectedCityId keeps its
	 * default. After a fix, the selected id follows the located city, and an empty city name falls
	 * back to a fixed label.
	 */
	void loadLocation() {
		locateManager.startLocate(new LocateManager.OnLocateListener() {
			@Override
			public void onLocate(LocateEntity entity) {
				if(TextUtils.isEmpty(entity.city.name)) {
					cityNameView.setText("北京");
				} else {
					cityNameView.setText(entity.city.name);
				}
				latitude = entity.latitude;
				longitude = entity.longitude;
				proviceId = String.valueOf(entity.city.provinceId);
				cityId = String.valueOf(entity.city.id);
				selectedCityId = cityId;
			}
		});
	}

	/**
	 * onStart also fires the hot-cities request, so every call here, including a retry, reloads
	 * both the pager and the grid.
	 */
	void loadHotSceneries() {
		createBtwVolley().load("http://m.travel.example/scenery/Scenery/getHot").method(0).setUIComponent(this).setRetrys(0).setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<ScenicVO>>() {
			@Override
			public void onStart() {
				getMaterialUIUtils().showProgress();
				loadHotCities();
			}

			@Override
			public void onFinish() {
				getMaterialUIUtils().hideProgress();
			}

			@Override
			public void onNetworkError(VolleyUtils.NetworkError networkError) {
				UIUtils.showToast(R.string.params_error);
				loadingLayout.showErrorMessage("网络连接错误");
			}

			@Override
			public void onBtwError(BtwRespError<ArrayList<ScenicVO>> btwRespError) {
				UIUtils.showToast(btwRespError.errorMessage);
			}

			@Override
			public void onResponse(ArrayList<ScenicVO> resp) {
				showSceneries(resp);
			}

			// An empty result clears only the loading state and keeps the previous list and pager.
			// Otherwise the list is replaced and the dots are rebuilt, one per spot. Dot 0 is
			// highlighted and the title shows spot 0, matching the page the pager shows first.
			public void showSceneries(ArrayList<ScenicVO> sceneries) {
				loadingLayout.setLoading(false);
				if (!sceneries.isEmpty()) {
					ScenicFragment.this.sceneries.clear();
					ScenicFragment.this.sceneries.addAll(sceneries);
				// The pager field is assigned only here, so the auto-scroll handler does nothing
				// until a non-empty response has arrived.
				viewPager = (ViewPager) rootView.findViewById(R.id.vp);
				dotContainer = (ViewGroup) rootView.findViewById(R.id.dot_container);
				dotContainer.removeAllViews();
				dots = new ArrayList<View>();
				for (int i = 0; i < ScenicFragment.this.sceneries.size(); i++) {
					ImageView dot2 = new ImageView(getActivity());
					// The dots are 10 by 10 raw pixels, not density-scaled.
					dot2.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
					dots.add(dot2);
					if (i == 0) {
						dots.get(i).setBackgroundResource(R.drawable.lib_ic_circle_select);
					} else {
						dots.get(i).setBackgroundResource(R.drawable.lib_ic_circle_default);
					}
					dotContainer.addView(dot2);
				}
				pageTitle = (TextView) rootView.findViewById(R.id.tv_title);
				pageTitle.setText(ScenicFragment.this.sceneries.get(0).getName());
				// The adapter is attached after the list is filled, so its count already matches
				// the new list.
				viewPager.setAdapter(pagerAdapter);
				// A new listener starts with selectedPosition 0, which agrees with the dot
				// highlighted above.
				viewPager.setOnPageChangeListener(new MyPageChangeListener());
				}
			}
		}).excute();
	}
	void loadHotCities() {
		createBtwVolley().load("http://m.travel.example/scenery/City/getHot").method(0).setUIComponent(this).setRetrys(0).setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<City>>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {


			}

			@Override
			public void onNetworkError(VolleyUtils.NetworkError networkError) {
				UIUtils.showToast(R.string.params_error);
				loadingLayout.showErrorMessage("网络连接错误");
			}

			@Override
			public void onBtwError(BtwRespError<ArrayList<City>> btwRespError) {
				UIUtils.showToast(btwRespError.errorMessage);

			}

			@Override
			public void onResponse(ArrayList<City> resp) {
				showCities(resp);
			}

			// The extra entry with id "0" is appended last. CityAdapter colors the last position
			// red, and the click handler treats id "0" as a request to open city selection.
			public void showCities(ArrayList<City> cities) {
				loadingLayout.setLoading(false);
				if (!cities.isEmpty()) {
					ScenicFragment.this.cities.clear();
					ScenicFragment.this.cities.addAll(cities);
					City bcity = new City();
					bcity.setName("全部");
					bcity.setId("0");
					ScenicFragment.this.cities.add(bcity);
					cityAdapter = new CityAdapter();
					gridView.setAdapter(cityAdapter);
					// A transparent drawable removes the grid's default press highlight.
					gridView.setSelector(new ColorDrawable(0));
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
							// position is final, so the response callback below can read the same
							// entry when it arrives later.
							final City city = ScenicFragment.this.cities.get(position);
							if (city.getId().equals("0")) {
								Intent intent = new Intent(getActivity(), ScenicSelectCityActivity.class);
								intent.putExtra("latitude", latitude);
								intent.putExtra("longitude", longitude);
								intent.putExtra("city_id", cityId);
								// The city selection screen gets the current selection as an int,
								// while city_id is passed as the located city's string.
								intent.putExtra("key_city_id", Integer.parseInt(selectedCityId));
								startActivity(intent);
							} else {
								// Blank filter parameters ask for the count of all sceneries in
								// the tapped city. The count is forwarded to the list screen.
								createBtwVolley().load("http://m.travel.example/scenery/Scenery/getCount").setParam("province_id", city.getProvinceId()).
										setParam("city_id", city.getId()).
										setParam("grade", "").
										setParam("minPrice", "").
										setParam("maxPrice", "").
										setParam("theme_id", "").method(0).setUIComponent(getActivity()).setRetrys(0).setResponseHandler(new BtwVolley.ResponseHandler<BaseListResult<Integer>>() {
									@Override
									public void onStart() {

									}

									@Override
									public void onFinish() {

									}

									@Override
									public void onNetworkError(VolleyUtils.NetworkError networkError) {
										UIUtils.showToast(R.string.params_error);
									}

									@Override
									public void onBtwError(BtwRespError btwRespError) {
										UIUtils.showToast(btwRespError.errorMessage);
									}

									@Override
									public void onResponse(BaseListResult<Integer> resp) {
										BaseListResult<Integer> result = resp;
										Intent intent = new Intent(getActivity(), ScenicListAct.class);
										intent.putExtra("count", result.getCount());
										intent.putExtra("provinceid", city.getProvinceId());
										// "cityid" carries the tapped city, while "city_id"
										// carries the located city.
										intent.putExtra("cityid", city.getId());
										intent.putExtra("city_id", cityId);
										intent.putExtra("latitude", latitude);
										intent.putExtra("longitude", longitude);
										intent.putExtra("cityName", ScenicFragment.this.cities.get(position).name);
										startActivity(intent);

									}
								}).excute();
							}
						}
					});
				}
			}
		}).excute();
	}
	ViewPager viewPager;
	ViewGroup dotContainer;
	List<View> dots;
	TextView pageTitle;
	TextView cityNameView;
	public ArrayList<City> cities=new ArrayList<City>();
	LoadingFrameLayout loadingLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pagerAdapter = new MyAdapter();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		locateManager = LocateManager.getInstance(getActivity());
		screenWidth = new DeviceInfo(getActivity()).widthPixels;
		// The image height is 60% of the screen width; for example, 1080 px wide gives
		// (int)(648.0) = 648. Picasso resizes each pager image to this size.
		imageHeight = (int) (screenWidth * 0.6);
		rootView = inflater.inflate(R.layout.fragment_scenic, container, false);
		loadHotSceneries();
		loadingLayout = (LoadingFrameLayout)rootView.findViewById(R.id.loading_layout);
		loadingLayout.showLoading();
		// A retry reruns the hot-spot load, which also reloads the hot cities.
		loadingLayout.setRetryButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadHotSceneries();
			}
		});

		gridView = (GridView)rootView.findViewById(R.id.grid_view);
		cityNameView = (TextView) rootView.findViewById(R.id.tv_cityName);
		// Counts sceneries for the located province and city, which are "0" before any location
		// fix, and then opens the list screen.
		cityNameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createBtwVolley().load("http://m.travel.example/scenery/Scenery/getCount").setParam("province_id", proviceId).
						setParam("city_id", cityId).
						setParam("grade", "").
						setParam("minPrice", "").
						setParam("maxPrice", "").
						setParam("theme_id", "").method(0).setUIComponent(getActivity()).setRetrys(0).setResponseHandler(new BtwVolley.ResponseHandler<BaseListResult<Integer>>() {
					@Override
					public void onStart() {
						getMaterialUIUtils().showProgress();
					}

					@Override
					public void onFinish() {
						getMaterialUIUtils().hideProgress();
					}

					@Override
					public void onNetworkError(VolleyUtils.NetworkError networkError) {
						UIUtils.showToast(R.string.params_error);

					}

					@Override
					public void onBtwError(BtwRespError<BaseListResult<Integer>> btwRespError) {
						UIUtils.showToast(btwRespError.errorMessage);
					}

					@Override
					public void onResponse(BaseListResult<Integer> resp) {
						BaseListResult<Integer> result=resp;
						Intent intent=new Intent(getActivity(),ScenicListAct.class);
						intent.putExtra("count", result.getCount());
						intent.putExtra("provinceid", proviceId);
						intent.putExtra("cityid", cityId);
						intent.putExtra("city_id", cityId);
						intent.putExtra("latitude",latitude);
						intent.putExtra("longitude",longitude);
						startActivity(intent);
					}
				}).excute();
			}
		});
		loadLocation();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any requests in the app-wide queue that are tagged with TAG, so their callbacks
		// do not reach this destroyed fragment.
		YHApplication.getRequestQueue(YHApplication.getInstance()).cancelAll(TAG);
	}

	/**
	 * The page count is always the size of sceneries. Each page is a new ImageView, returned as
	 * its own key.
	 */
	class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return sceneries.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the view itself as the
			// key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(getActivity());
			iv.setScaleType(ScaleType.CENTER_CROP);
			Picasso.with(getActivity())
					.load(String.format("%1$s/%2$s", sceneries.get(position).getImage_base_url(), sceneries.get(position).getImage_path()))
					.resize(screenWidth, imageHeight).centerCrop().into(iv);
			iv.setOnClickListener(new SceneryClickListener(ScenicFragment.this, position));
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Remembers which dot is highlighted, so each selection redraws only the old dot and the
		 * new one.
		 */
		private int selectedPosition;

		public MyPageChangeListener() {
			selectedPosition = 0;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			// currentPage is recorded here, but the auto-scroll handler reads the pager's current
			// item directly.
			currentPage = position;
			pageTitle.setText(sceneries.get(position).getName());
			dots.get(selectedPosition).setBackgroundResource(R.drawable.lib_ic_circle_default);
			dots.get(position).setBackgroundResource(R.drawable.lib_ic_circle_select);
			selectedPosition = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Lists the cities in grid order. The last position is the appended entry with id "0".
	 */
	class CityAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return cities.size();
		}
		public City getCity(int position) {
			return cities.get(position);
		}
		@Override
		public Object getItem(int position) {
			return getCity(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = getActivity().getLayoutInflater().inflate(R.layout.layout_scenic_sel_item_city, null);
				// The tag keeps the layout's original text colors, so a recycled view that was
				// turned red can be restored.
				convertView.setTag(((TextView) convertView.findViewById(R.id.textview)).getTextColors());
			}
			final TextView textView = (TextView) convertView.findViewById(R.id.textview);
			textView.setText(cities.get(position).name);

			if(position==cities.size()-1){
				textView.setTextColor(getResources().getColor(R.color.global_red));
			} else {
				textView.setTextColor((ColorStateList) convertView.getTag());
			}

			ImageView imageView = (ImageView)convertView.findViewById(R.id.imageView);
			// Cells 3, 7, 11 and 15 hide their image view. Every branch sets the visibility, so
			// recycled views never keep a stale state.
			if(position==3||position==7||position==11||position==15){
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops the pending page turn so the pager does not move while the fragment is not in the
		// foreground.
		handler.removeMessages(1);
	}

	@Override
	public void onResume() {
		super.onResume();
		YHApplication.getInstance().defaultStatus = -1;
		// onStart has already queued a message. Removing it first leaves exactly one pending turn
		// instead of two running cycles.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 5000);
	}

	@Override
public void onStart() {
	super.onStart();
	// Queues the first page turn. onResume runs right after this and replaces it with its own
	// message.
	handler.sendEmptyMessageDelayed(1, 5000);
}
}
