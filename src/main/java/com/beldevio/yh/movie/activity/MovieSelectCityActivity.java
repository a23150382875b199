/*
 * Builds the movie city picker from three sources: the full list and the hot list from the server,
 * and the user's saved history from the local database. Each list is mapped to local CityEntity
 * records through locateManager, and ids with no local match are dropped. onCreate first installs
 * a tap handler that saves the chosen city in history and selects it, and then setupToolbar starts
 * every load. The loads do not wait on each other, so their results can arrive in any order, and
 * each failure gives an empty list rather than a message.
 */
package com.beldevio.yh.movie.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.activity.SelectCityActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.model.city.CityEntity;
import com.beldevio.yh.db.model.CityHistory;
import com.beldevio.yh.movie.model.MovieCity;
import com.beldevio.yh.utils.LoginControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MovieSelectCityActivity extends SelectCityActivity {
	/**
	 * Requests the full city list. On success each server id is looked up locally, so 10 server
	 * cities with 2 unknown ids pass 8 entries to showCities. On either error kind showCities
	 * receives an empty list.
	 */
	private void setupCityList() {
		createBtwVolley()
			.load("http://m.filmapp.example/cinema/city/getList")
			.method(Request.Method.GET)
			.setUIComponent(this)
			.setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<MovieCity>>() {
				@Override
				public void onFinish() {

				}

				@Override
				public void onStart() {

				}

				@Override
				public void onResponse(ArrayList<MovieCity> cities) {
					// The capacity is the server count. This is only an upper bound, because ids
					// with no local match are skipped.
					List<CityEntity> list = new ArrayList<>(cities.size());
					for (MovieCity city : cities) {
						CityEntity entity = locateManager.getCityById(city.id);
						if (entity != null) {
							list.add(entity);
						}
					}

					showCities(list);
				}

				@Override
				public void onBtwError(BtwRespError<ArrayList<MovieCity>> result) {
					showCities(Collections.<CityEntity>emptyList());
				}

				@Override
				public void onNetworkError(VolleyUtils.NetworkError error) {
					showCities(Collections.<CityEntity>emptyList());
				}
			})
			.excute();
	}

	/**
	 * Runs the same request, lookup and empty-on-error pattern as setupCityList, but against the
	 * hot endpoint.
	 */
	private void loadHotCities() {
		createBtwVolley()
			.load("http://m.filmapp.example/cinema/city/getHot")
			.method(Request.Method.GET)
			.setUIComponent(this)
			.setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<MovieCity>>() {
				@Override
				public void onFinish() {

				}

				@Override
				public void onStart() {

				}

				@Override
				public void onResponse(ArrayList<MovieCity> cities) {
					// Same filtering as the full list, but the result replaces the hot-city
					// section.
					// 找本地的城市信息
					List<CityEntity> list = new ArrayList<>(cities.size());
					for (MovieCity city : cities) {
						CityEntity entity = locateManager.getCityById(city.id);
						if (entity != null) {
							list.add(entity);
						}
					}

					filterCities(list);
				}

				@Override
				public void onBtwError(BtwRespError<ArrayList<MovieCity>> result) {
					filterCities(Collections.<CityEntity>emptyList());
				}

				@Override
				public void onNetworkError(VolleyUtils.NetworkError error) {
					filterCities(Collections.<CityEntity>emptyList());
				}
			})
			.excute();
	}

	/**
	 * Reads the history off the UI thread through SmartAsyncTask. Rows are keyed by getMobile, so
	 * a logged-out user reads the rows stored under an empty mobile.
	 */
	private void loadCityHistory() {
		new MyBaseActivity.SmartAsyncTask<Void, Void, List<CityEntity>>(this) {

			@Override
			protected List<CityEntity> doInBackground(Void... params) {
				// 读取数据库
				List<CityHistory> cityHistories = CityHistory.getCityHistory(getMobile());
				// A null or empty history returns the shared immutable empty list instead of
				// allocating one.
				if (cityHistories != null && !cityHistories.isEmpty()) {
					List<CityEntity> list = new ArrayList<>(cityHistories.size());
					for (CityHistory history : cityHistories) {
						// History rows whose city id is no longer known to locateManager are
						// silently skipped.
						CityEntity entity = locateManager.getCityById(history.cityId);
						if (entity != null) {
							list.add(entity);
						}
					}

					return list;
				}

				return Collections.emptyList();
			}

			@Override
			protected void onPostExecute(List<CityEntity> result) {
				super.onPostExecute(result);
				// Runs on the UI thread after the database read, so replaceCities never touches the
				// database.
				replaceCities(result);
			}
		}.execute();
	}

	/**
	 * Returns the logged-in user's mobile, or an empty string for a guest. History reads and
	 * writes use this as their key.
	 */
	final String getMobile() {
		return LoginControl.getInstance(this).isLoggedIn() ? LoginControl.getInstance(this).getLoginUser().userInfo.mobile : "";
	}

	/**
	 * Starts the full list, the location lookup, the hot list and the history load back to back.
	 * None of them waits for another.
	 */
	protected void setupToolbar() {
		setupCityList();
		locateCity();
		loadHotCities();
		loadCityHistory();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped city is saved to history first, then selected. The selection goes
				// through the locateManager instance for that id rather than the adapter's object.
				CityEntity entity = (CityEntity) cityAdapter.getItem((int) id);
				CityHistory.add(getMobile(), entity.id);
				locateManager.selectCity(locateManager.getCityById(entity.id));
			}
		});
		setupToolbar();
	}
}
