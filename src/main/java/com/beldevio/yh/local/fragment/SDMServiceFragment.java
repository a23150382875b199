/*
 * Runs the utility-bill screen: it finds the user's city, asks the server which of electricity,
 * water and gas can be paid there, and lists the user's saved payment orders. onCreateView wires
 * the views and history list, starts Baidu location updates and fills cityList from a bundled CSV.
 * Each location callback maps the Baidu city code to a row of cityList, which sets sdmCityId and
 * triggers loadChargeProjects. The result enables or grays out the three bill entries. A
 * CityChangeEvent from the city picker overrides the located city through the same
 * loadChargeProjects path.
 */
package com.beldevio.yh.local.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley.ResponseHandler;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils.NetworkError;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.event.CityChangeEvent;
import com.beldevio.yh.local.activity.BillingPageActivity;
import com.beldevio.yh.local.activity.PaymentConfirmPageActivity;
import com.beldevio.yh.local.activity.SdmHistoryAdapter;
import com.beldevio.yh.local.activity.SdmSelectCityActivity;
import com.beldevio.yh.local.model.charge.SdmChargeInfo;
import com.beldevio.yh.local.model.charge.SdmOrderFormInfo;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.travel.model.City;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SDMServiceFragment extends MyBaseFragment implements View.OnClickListener {
	public MyLocationListenner locationListener;
	LocationClient locationClient;
	String locationCityCode = null;
	String cityName;
	/**
	 * Lets the "定位失败" text be written once per reset cycle instead of on every failed callback.
	 */
	boolean showLocationFailure = true;
	/**
	 * While true, the next location whose city code matches a row of cityList is applied; it is
	 * cleared after that match so later callbacks do not reload charges every second.
	 */
	boolean cityMatchPending = true;
	StickyListHeadersListView historyList;
	RelativeLayout electricLayout;
	RelativeLayout waterLayout;
	RelativeLayout gasLayout;
	
	TextView electricLabel;
	TextView waterLabel;
	TextView electricStatus;
	TextView waterStatus;
	TextView gasLabel;
	TextView gasStatus;
	String displayCityName;
	SdmChargeInfo chargeInfo;
	private RelativeLayout cityLayout;

	private TextView cityText;

	private EventBus eventBus;

	private UserInfoResult userInfoResult;

	private String provinceId;

	private List<City> cityList;

	List<SdmOrderFormInfo> orderForms;
	private String mobile;
	private String cityId = "0";
	/**
	 * City id sent to the charge query and passed on to BillingPageActivity; set by either a
	 * location match or a CityChangeEvent, whichever came last.
	 */
	String sdmCityId = "0";
	private boolean firstResume = true;

	/**
	 * Counts non-null location callbacks; every 600th one re-arms cityMatchPending and
	 * showLocationFailure.
	 */
	int locationCounter = 0;
	

	private void initViews(View view){
		electricLayout = (RelativeLayout)view.findViewById(R.id.sdm_electric_bill_layout);
		gasLayout = (RelativeLayout)view.findViewById(R.id.sdm_gas_bill_layout);
		waterLayout = (RelativeLayout)view.findViewById(R.id.sdm_water_bill_layout);
		cityLayout = (RelativeLayout)view.findViewById(R.id.sdm_city_select_layout);
		cityText = (TextView)view.findViewById(R.id.sdm_city_text);
		historyList = (StickyListHeadersListView)view.findViewById(R.id.sdm_history_list);
		electricLabel = (TextView)view.findViewById(R.id.sdm_electric_bill_label);
		waterLabel = (TextView)view.findViewById(R.id.sdm_water_bill_label);
		electricStatus = (TextView)view.findViewById(R.id.sdm_electric_bill_status);
		waterStatus  = (TextView)view.findViewById(R.id.sdm_water_bill_status);
		gasLabel = (TextView)view.findViewById(R.id.sdm_gas_bill_label);
		gasStatus  = (TextView)view.findViewById(R.id.sdm_gas_bill_status);
	}
	/**
	 * Does nothing for an empty id; otherwise it queries the pay projects for that city and hands
	 * the list to renderCharges, or grays every entry on a server or network error.
	 */
	private void loadChargeProjects(final String sdmCityId) {
		if(!"".equals(sdmCityId))
		createBtwVolley()
				.load("http://m.example/utility/info/getPayProjectList")
				.method(0)
				.setParam("cityId", sdmCityId)
				.setUIComponent(this.getActivity())
				.setResponseHandler(new ResponseHandler<ArrayList<SdmChargeInfo>>() {

					@Override
					public void onBtwError(BtwRespError<ArrayList<SdmChargeInfo>> error) {
						showChargesUnavailable();
						UIUtils.showToast(error.errorMessage.toString());						
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onNetworkError(NetworkError error) {
						showChargesUnavailable();
					}

					@Override
					public void onResponse(ArrayList<SdmChargeInfo> resultInfo) {						
						renderCharges(resultInfo);
					}

					@Override
					public void onStart() {

					}
					// A project counts as supported only when both its name and its id match; for
					// example a "水费" entry with an id other than c2670 leaves water disabled. Each
					// supported entry gets a click listener that opens BillingPageActivity with
					// its typeId and chargeType 1, 2 or 3. Each unsupported one is made
					// unclickable and marked "暂不支持".
					public void renderCharges(ArrayList<SdmChargeInfo> resultInfo){
						if(resultInfo == null || resultInfo.isEmpty()){
							 showChargesUnavailable();
						}
						else{
							boolean hasElectricBillFlag = false;
							boolean hasWaterBillFlag = false;
							boolean hasGasBillFlag = false;
							for (int i = 0; i < resultInfo.size(); i++) {

								// After the loop, the chargeInfo field holds the last element of
								// the list.
								chargeInfo = resultInfo.get(i);
								if ("电费".equals(chargeInfo.payProjectName)&&"c2680".equals(chargeInfo.payProjectId)){
									hasElectricBillFlag = true;
								}
								if ("水费".equals(chargeInfo.payProjectName)&&"c2670".equals(chargeInfo.payProjectId)){
									hasWaterBillFlag = true;
								}
								if ("燃气费".equals(chargeInfo.payProjectName)&&"c2681".equals(chargeInfo.payProjectId)){
									hasGasBillFlag = true;
								}
							}

							if (hasElectricBillFlag){
								electricLabel.setTextColor(getResources().getColor(R.color.pink));
								electricLabel.setText(R.string.sdm_electric_bill);
								electricStatus.setText("");
								electricLayout.setClickable(true);
								electricLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(SDMServiceFragment.this.getActivity(), BillingPageActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("cityName", displayCityName);
										bundle.putString("sdmCityId", SDMServiceFragment.this.sdmCityId);
										bundle.putString("typeId", "c2680");
										bundle.putInt("chargeType", 1);
										intent.putExtra("bundle", bundle);
										startActivity(intent);
									}
								});
							}else{
								electricLabel.setTextColor(getResources().getColor(R.color.gray_light));
								electricLabel.setText(R.string.sdm_electric_bill);
								electricStatus.setText("暂不支持");
								electricLayout.setClickable(false);
							}

							if (hasWaterBillFlag){
								waterLabel.setTextColor(getResources().getColor(R.color.pink));
								waterLabel.setText(R.string.sdm_water_bill);
								waterStatus.setText("");
								waterLayout.setClickable(true);
								waterLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(SDMServiceFragment.this.getActivity(), BillingPageActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("cityName", displayCityName);
										bundle.putString("sdmCityId", SDMServiceFragment.this.sdmCityId);
										bundle.putString("typeId", "c2670");
										bundle.putInt("chargeType", 2);
										intent.putExtra("bundle", bundle);
										startActivity(intent);
									}
								});
							}else{
								waterLabel.setTextColor(getResources().getColor(R.color.gray_light));
								waterLabel.setText(R.string.sdm_water_bill);
								waterStatus.setText("暂不支持");
								waterLayout.setClickable(false);
							}

							if (hasGasBillFlag){
								gasLabel.setTextColor(getResources().getColor(R.color.pink));
								gasLabel.setText(R.string.sdm_gas_bill);
								gasStatus.setText("");
								gasLayout.setClickable(true);
								gasLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(SDMServiceFragment.this.getActivity(), BillingPageActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("cityName", displayCityName);
										bundle.putString("sdmCityId", SDMServiceFragment.this.sdmCityId);
										bundle.putString("typeId", "c2681");
										bundle.putInt("chargeType", 3);
										intent.putExtra("bundle", bundle);
										startActivity(intent);
									}
								});
							}else{
								gasLabel.setTextColor(getResources().getColor(R.color.gray_light));
								gasLabel.setText(R.string.sdm_gas_bill);
								gasStatus.setText("暂不支持");
								gasLayout.setClickable(false);
							}
						}
					}
				}

				).excute();
	}

	public static SDMServiceFragment newInstance() {
		SDMServiceFragment sDMServiceFragment = new SDMServiceFragment();
		return sDMServiceFragment;
	}

	/**
	 * The three bill entries start unclickable, so nothing opens billing before a charge query has
	 * succeeded.
	 */
	private void initOrderList() {
		electricLayout.setClickable(false);
		waterLayout.setClickable(false);
		gasLayout.setClickable(false);
		cityLayout.setOnClickListener(this);
		// History is the locally stored orders for the logged-in mobile number; tapping one opens
		// the confirm page with that order and start=1.
		orderForms = SdmOrderFormInfo.getAll(mobile);
		historyList.setAdapter(new SdmHistoryAdapter(getActivity(), orderForms));
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), PaymentConfirmPageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderForm", (Serializable)
						(orderForms.get(position)));
				intent.putExtra("bundle", bundle);
				intent.putExtra("start", 1);
				startActivity(intent);
			}
		});
	}
	/**
	 * Any earlier client is stopped before it is replaced, so two clients never feed the same
	 * fragment.
	 */
	private void initLocation() {
		// 定位初始化
		if (locationClient != null) {
			locationClient.stop();
		}
		locationClient = new LocationClient(getActivity()); // 声明LocationClient类

		locationListener = new MyLocationListenner(this);
		locationClient.registerLocationListener(locationListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		// Requests a fix every 1000 ms; with one callback per scan, the 600-callback reset in
		// MyLocationListenner comes round about every 600 000 ms, i.e. ten minutes.
		option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
		option.setNeedDeviceDirect(false); // 不需要返回手机机头的方向
		option.setIsNeedAddress(true); // 返回地址信息

		locationClient.setLocOption(option);
		locationClient.start();
		// cityList is created here, so initLocation must run before loadCityList. Otherwise the
		// add calls hit a null list and the exception is only logged.
		cityList = new ArrayList<City>();
	}
	/**
	 * Each CSV line needs at least five comma-separated fields: id, baiduid, name, pinyin,
	 * province_id. A shorter line throws, the exception is logged, and reading stops. Cities added
	 * before that line stay in the list.
	 */
	private void loadCityList() {
		BufferedReader bufr = null;
		try {
			InputStream in = getActivity().getAssets().open("appcity.csv");
			InputStreamReader inr = new InputStreamReader(in);
			bufr = new BufferedReader(inr);
			String line = null;
			while ((line = bufr.readLine()) != null) {
				City city = new City();
				city.id = line.split(",")[0];
				city.baiduid = line.split(",")[1];
				city.name = line.split(",")[2];
				city.pinyin = line.split(",")[3];
				city.province_id = line.split(",")[4];
				cityList.add(city);
			}
			bufr.close();
			inr.close();
			in.close();
		} catch (Exception e) {
			DLog.error(Log.getStackTraceString(e));
		} finally {
			// Closes the reader a second time when the normal path already did; this matters only
			// when an exception skipped the close calls above.
			if (bufr != null) {
				try {
					bufr.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * Shared fallback for an error, a network failure, or an empty or null project list: all three
	 * entries grayed, marked "暂不支持" and unclickable.
	 */
	final void showChargesUnavailable(){
		electricLabel.setTextColor(getResources().getColor(R.color.gray_light));
		electricLabel.setText(R.string.sdm_electric_bill);
		electricStatus.setText("暂不支持");
		waterLabel.setTextColor(getResources().getColor(R.color.gray_light));
		waterLabel.setText(R.string.sdm_water_bill);
		waterStatus.setText("暂不支持");
		gasLabel.setTextColor(getResources().getColor(R.color.gray_light));
		gasLabel.setText(R.string.sdm_gas_bill);
		gasStatus.setText("暂不支持");
		electricLayout.setClickable(false);
		waterLayout.setClickable(false);
		gasLayout.setClickable(false);
	}
	
	/**
	 * Static class holding an explicit fragment reference, fed by the location client set up in
	 * initLocation.
	 */
	static public class MyLocationListenner implements BDLocationListener {
		final SDMServiceFragment fragment;
		public MyLocationListenner(SDMServiceFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {

			// A null location only shows a toast; it does not advance the counter.
			if (location == null)
				UIUtils.showToast("null");
			else {
				fragment.locationCityCode = location.getCityCode();
				fragment.selectCityByBaiduId(fragment.locationCityCode);
				fragment.locationCounter++;
				// Every 600th non-null callback resets the counter to 0 and re-arms both flags.
				// Location can then replace the current city again, including one chosen by hand
				// through CityChangeEvent.
				if(fragment.locationCounter%600 == 0){
					fragment.locationCounter = 0;
					fragment.showLocationFailure = true;
					fragment.cityMatchPending = true;
				}
			}
		}

	}
	/**
	 * Scans the whole list, but only the first match while cityMatchPending is true sets
	 * provinceId, cityId, sdmCityId and the city name, then starts the charge query. A non-empty
	 * code with no matching row changes nothing. An empty code shows "定位失败" once until the flags
	 * are re-armed.
	 */
	void selectCityByBaiduId(String baiduId){
		if (!TextUtils.isEmpty(baiduId)) {
			for (int i = 0; i < cityList.size(); i++) {
				if (baiduId.equals(cityList.get(i).baiduid) && cityMatchPending) {
					cityMatchPending = false;
					provinceId = cityList.get(i).getProvinceId();
					cityId = cityList.get(i).getId();
					sdmCityId = cityId;
					cityName = cityList.get(i).getName();
					displayCityName = cityName;
					cityText.setText(displayCityName);
					loadChargeProjects(sdmCityId);
				}
			}
		}else {
			if (showLocationFailure) {
				displayCityName = "定位失败";
				cityText.setText(displayCityName);
				showLocationFailure = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.sdm_electric_bill_layout:
				Intent intent = new Intent(getActivity(), BillingPageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("cityName", displayCityName);
				bundle.putString("sdmCityId", sdmCityId);
				bundle.putString("typeId", "c2680");
				bundle.putInt("chargeType", 1);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				break;
			case R.id.sdm_city_select_layout:
				Intent selectIntent = new Intent(getActivity(), SdmSelectCityActivity.class);
				// start=1 is also the flag the history-list click passes to
				// PaymentConfirmPageActivity.
				selectIntent.putExtra("start", 1);
				startActivity(selectIntent);
				break;
			case R.id.sdm_water_bill_layout:
				Intent waterIntent = new Intent(getActivity(), BillingPageActivity.class);
				Bundle waterBundle = new Bundle();
				waterBundle.putString("cityName", displayCityName);
				waterBundle.putString("sdmCityId", sdmCityId);
				waterBundle.putString("typeId", "c2670");
				waterBundle.putInt("chargeType", 2);
				waterIntent.putExtra("bundle", waterBundle);
				startActivity(waterIntent);
				break;
			default:
				break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so the fragment keeps receiving
		// CityChangeEvent for its whole life, not just while its view exists.
		eventBus = EventBus.getDefault();
		eventBus.register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_sdm, container,
				false);
		// Assumes a logged-in user; mobile selects which stored orders initOrderList shows.
		userInfoResult = LoginControl.getInstance(getActivity()).getUserInfo();
		mobile = userInfoResult.userInfo.mobile;
		initViews(rootView);
		initOrderList();
		initLocation();
		// Runs after initLocation has started updates; a callback that comes before the list is
		// filled finds no match and leaves cityMatchPending set for a later one.
		loadCityList();
		return rootView;
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates so the listener no longer reaches this fragment, then cancels
        // queued requests under the "SDMServiceFragment" tag.
        locationClient.stop();
        eventBus.unregister(this);
        YHApplication.getRequestQueue(YHApplication.getInstance()).cancelAll("SDMServiceFragment");
    }

	/**
	 * EventBus delivers this handler on the main thread because of the onEventMainThread name, so
	 * the view update is allowed. It replaces the city but leaves cityMatchPending as it is.
	 */
	public void onEventMainThread(CityChangeEvent e) {
		sdmCityId = e.cityId;
		displayCityName = e.cityName;
		cityText.setText(displayCityName);
		loadChargeProjects(sdmCityId);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics page view is logged once per fragment instance, not on every return to the
		// screen.
		if(firstResume){
			MobclickAgent.onEvent(SDMServiceFragment.this.getActivity(), "utility_pv");
			firstResume = false;
		}


	}
}
