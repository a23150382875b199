/*
 * Limits the inherited city picker to the cities the service lists as supported, and caches the
 * result across screen instances. The first creation fetches the supported city id list, maps each
 * id to a city through locateManager and shows the matches. Later creations show the static cache
 * instead of fetching again.
 */
package com.beldevio.yh.local.activity;

import android.os.Bundle;

import com.beldevio.yh.R;
import com.beldevio.yh.common.activity.SelectCityActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley.ResponseHandler;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils.NetworkError;
import com.beldevio.yh.common.model.city.CityEntity;
import com.beldevio.yh.widget.NavigationBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SdmSelectCityActivity extends SelectCityActivity {

	/**
	 * Static, so it lasts for the process. It turns false only after a successful fetch, so a
	 * failed fetch is retried the next time the screen opens.
	 */
	private static boolean isFirstLoad = true;
	ArrayList<String> cityIds =new ArrayList<String>();
	static List<CityEntity> cities=new ArrayList<CityEntity>();
	private void setupCityList() {
		String url = "http://m.service.example/utility/info/supportCityIdArray";
		
		createBtwVolley().load(url).method(0)
				.setUIComponent(this)
				.setResponseHandler(new ResponseHandler<ArrayList<String>>() {
					@Override
					public void onStart() {
					}

					// Each id goes through Integer.parseInt, so a non-numeric id throws. Ids with
					// no matching city are dropped, and the cache is replaced only after the list
					// is shown.
					public void onCityIdsLoaded(ArrayList<String> result) {
						cityIds=result;
						List<CityEntity>cities2=new ArrayList<CityEntity>(cityIds.size());
						for(String id:cityIds){
							CityEntity city=locateManager.findCityById(Integer.parseInt(id));
							if(city!=null)
							cities2.add(city);
						}
						showCities(cities2);
						cities=cities2;
						isFirstLoad=false;
					}

					@Override
					public void onResponse(ArrayList<String> o) {
						onCityIdsLoaded(o);
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onNetworkError(NetworkError e) {
						// On either error an empty list is shown, and the cache and isFirstLoad
						// stay unchanged.
						showCities(Collections.<CityEntity> emptyList());
					}

					@Override
					public void onBtwError(BtwRespError<ArrayList<String>> e) {
						showCities(Collections.<CityEntity> emptyList());
					}
				}).excute();
	}

	protected void setupToolbar() {

		setupCityList();
		locateCity();

		replaceCities(Collections.<CityEntity> emptyList());
		filterCities(Collections.<CityEntity> emptyList());
	}
	private NavigationBar navigationBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navigationBar = (NavigationBar) findViewById(R.id.actionBar);
		navigationBar.setTitle("已开通城市");
		if(isFirstLoad){
			setupToolbar();
		}else{
			showCities(cities);
			locateCity();

			replaceCities(Collections.<CityEntity> emptyList());
			filterCities(Collections.<CityEntity> emptyList());
		}
		
	}

}
