/*
 * Lets the user pick a city from a sectioned, searchable list, then asks the server how many
 * scenic spots that city has and opens ScenicListAct with the result before closing itself.
 * onCreate reads location and origin city from the launching intent, injects the views, builds the
 * adapter, wires the listeners and starts the loads. loadAll starts four independent loads (all
 * cities, located city, hot cities, history), and each fills its own adapter section when it
 * completes. A list click stores the chosen city in provinceId, cityId and cityName, which
 * loadSceneryCount then reads both for its request and for the extras it passes on.
 */
package com.beldevio.yh.travel;

import android.animation.Animator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.adapter.SelectCityAdapter;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.model.city.CityEntity;
import com.beldevio.yh.common.model.city.LocateEntity;
import com.beldevio.yh.db.model.CityHistory;
import com.beldevio.yh.movie.model.MovieCity;
import com.beldevio.yh.travel.model.BaseListResult;
import com.beldevio.yh.utils.LocateManager;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.IndexSideBar;

import de.greenrobot.event.EventBus;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScenicSelectCityActivity extends MyBaseActivity {

    Toolbar toolbar;
    LinearLayout navBackBtn;
    SearchView searchView;
    ExpandableStickyListHeadersListView listView;
    IndexSideBar indexSideBar;
    TextView indexText;

    /**
     * Taken only from the launching intent and forwarded unchanged to the list screen.
     */
    double latitude;
    double longitude;
    LocateManager locateManager;
    SelectCityAdapter adapter;
        /**
         * Hold the most recently clicked city as strings; loadSceneryCount reads them, so they
         * must be set before it runs.
         */
        String provinceId;
     String cityId;
     /**
      * The intent's "city_id" extra, passed back out under the same key.
      */
     String originCityId;
    String cityName;
    private EventBus eventBus;

    private void setUpListeners() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.transBlack));
        toolbar.setTitle("");
        navBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        // Requires adapter to be created before setUpListeners is called, as onCreate does.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // The row id, cast to int, is used as the adapter index rather than position;
              // entries whose id is 0 make the click do nothing.
              CityEntity  cityEntity = (CityEntity) adapter.getItem((int) id);
                 if(cityEntity.id!=0) {
                     adapter.setSelectedCityId(cityEntity.id);
                     // Records the city in the history of the current user, keyed by
                     // getUserMobile, before the count request starts.
                     CityHistory.add(getUserMobile(), cityEntity.id);

                     // Appending "" turns the numeric ids into strings for the request, e.g.
                     // provinceId 3 becomes "3".
                     provinceId=cityEntity.provinceId+"";
                     cityId=cityEntity.id+"";
                     cityName=cityEntity.name;
                     loadSceneryCount();
                 }
            }
        });
        // Expands the search field, then drops focus so it opens without immediately taking input.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override public boolean onClose() {
                boolean handled = false;
                // With an empty query the close is consumed (true), so the field stays expanded
                // and only loses focus; with text, false lets SearchView's own close handling run.
                if(TextUtils.isEmpty(searchView.getQuery())) {
                    searchView.clearFocus();
                    handled = true;
                }
                return handled;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextChange(String query) {
                // An empty query restores the full list and the index bar; any text filters the
                // adapter, jumps to the top and hides the bar, since its letters are not used
                // while filtering.
                if(TextUtils.isEmpty(query)) {
                    adapter.exitSearch();
                    indexSideBar.setVisibility(View.VISIBLE);
                } else {
                    adapter.search(query);
                    listView.setSelection(0);
                    indexSideBar.setVisibility(View.INVISIBLE);
                }
                return false;
            }

            @Override public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                return false;
            }
        });
        indexSideBar.setOnIndexListener(new IndexSideBar.OnIndexListener() {
            @Override public void onTouchDown() {
                // Cancels any fade still running from a previous touch, so the letter reappears
                // fully opaque.
                if(Build.VERSION.SDK_INT >= 14) indexText.animate().cancel();
                indexText.setAlpha(1.0f);
                indexText.setVisibility(View.VISIBLE);
            }

            @Override public void onIndexSelected(int index, String data) {
                indexText.setText(data);
                // An offset of 0 leaves the list where it is.
                int offset = adapter.getPositionForPinyin(data);
                if(offset != 0) listView.setSelection(offset);
            }

            @Override public void onTouchUp() {
                // Fades the letter out over 500 ms and hides it when the fade ends; below API 14
                // it is hidden at once.
                if(Build.VERSION.SDK_INT >= 14)
                    indexText.animate()
                            .setDuration(500L)
                            .alpha(0.0f)
                            .setListener(new Animator.AnimatorListener() {
                                @Override public void onAnimationStart(Animator animation) { }
                                @Override public void onAnimationEnd(Animator animation) { indexText.setVisibility(View.GONE); }
                                @Override public void onAnimationCancel(Animator animation) { }
                                @Override public void onAnimationRepeat(Animator animation) { }
                            }).start();
                else indexText.setVisibility(View.GONE);
            }
        });


    }

    /**
     * None of the four loads waits for another, so the sections may fill in any order.
     */
    private void loadAll() {
        loadCityHistory();
        startLocate();
        loadHotCities();
        loadHistoryCities();
    }

    private void loadCityHistory() {
        new SmartAsyncTask<Void, Void, List<CityEntity>>(this) {
            @Override protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override protected List<CityEntity> doInBackground(Void... params) {
                // Builds the full city list off the main thread; onPostExecute hands it to the
                // adapter on the main thread.
                return locateManager.getAllCities();
            }

            @Override protected void onPostExecute(List<CityEntity> cities) {
                super.onPostExecute(cities); adapter.setAllCities(cities);
            }
        }.execute();
    }

    private void startLocate() {
        locateManager.locate(new LocateManager.OnLocateListener() {
            @Override public void onLocated(LocateEntity locateEntity) {
                // Skips the update when the activity is already closing; otherwise the one located
                // city becomes a single-item section.
                if(isFinishing()) return;
                List<CityEntity> located = new ArrayList<CityEntity>(1);
                located.add(locateEntity.city);
                adapter.setLocatedCities(located);
            }
        });
    }

    private void loadHotCities() {
        createBtwVolley()
                .load("http://m.travel.example/scenery/City/getHot")
                .method(Request.Method.GET)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<MovieCity>>() {
                    @Override
                    public void onResponse(ArrayList<MovieCity> instance) {
                        onHotCitiesLoaded(instance);
                    }

                    public void onHotCitiesLoaded(ArrayList<MovieCity> hot) {
                        // Each returned id is looked up in the local city data and unknown ids are
                        // dropped, e.g. five hot cities with one unknown id yield four entries.
                        List<CityEntity> hotCitiesId = new ArrayList<CityEntity>(hot.size());
                        CityEntity cityEntity;
                        for(MovieCity city: hot) {
                            cityEntity=locateManager.getCityById(city.id);
                            if(cityEntity != null) {
                                hotCitiesId.add(cityEntity);
                            }
                        }
                        adapter.setHotCities(hotCitiesId);
                    }

                    @Override public void onStart() {

                    }

                    @Override public void onFinish() {

                    }

                    @Override public void onBtwError(BtwRespError<ArrayList<MovieCity>> e) {
                        // On either kind of failure the hot section is set to an empty list rather
                        // than left unset.
                        adapter.setHotCities(Collections.<CityEntity>emptyList());
                    }

                    @Override public void onNetworkError(VolleyUtils.NetworkError e) {
                        adapter.setHotCities(Collections.<CityEntity>emptyList());
                    }
                })
                .excute();
    }
    /**
     * Sends the selected province and city with empty grade, price and theme filters; with zero
     * retries a failure is reported once, and the loading indicator spans onStart to onFinish.
     */
    final void loadSceneryCount() {

        createBtwVolley()
                .load("http://m.travel.example/scenery/Scenery/getCount")
                .setParam("province_id", provinceId)
                .setParam("city_id", cityId)
                .setParam("grade", "")
                .setParam("minPrice", "")
                .setParam("maxPrice", "")
                .setParam("theme_id","")
                .method(Request.Method.GET)
                .setUIComponent(this)
                .setRetrys(0)
                .setResponseHandler(new BtwVolley.ResponseHandler<BaseListResult<Integer>>() {
                    @Override
                    public void onResponse(BaseListResult<Integer> instance) {
                        onCountLoaded( instance);
                    }

                    public void onCountLoaded(BaseListResult<Integer> value) {

                        Intent intent=new Intent(ScenicSelectCityActivity.this,ScenicListAct.class);
                        // "cityid" carries the newly selected city, while "city_id" carries the
                        // origin city received at launch.
                        intent.putExtra("count",value.getCount());
                        intent.putExtra("provinceid",provinceId);
                        intent.putExtra("cityid",cityId);
                        intent.putExtra("latitude",latitude);
                        intent.putExtra("longitude",longitude);
                        intent.putExtra("city_id",originCityId);
                        intent.putExtra("cityName",cityName);
                        startActivity(intent);
                        // Closes the picker so going back from the list does not return here.
                        finish();

                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().hideLoading();
                    }

                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showLoading();
                    }

                    @Override
                    public void onBtwError(BtwRespError<BaseListResult<Integer>> error) {
                        // Both error paths only show a toast and keep the picker open, so the user
                        // can click another city.
                        UIUtils.showToast(error.errorMessage);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        UIUtils.showToast(R.string.network_error);
                    }
                })
                .excute();
    }

    private void loadHistoryCities() {
        new SmartAsyncTask<Void, Void, List<CityEntity>>(this) {
            @Override protected List<CityEntity> doInBackground(Void... params) {
                // History is read for the current user's mobile; a null or empty result becomes an
                // empty list, and ids with no matching local city are skipped.
                List<CityHistory> dbHistory = CityHistory.getCityHistory(getUserMobile());
                List<CityEntity> history;
                if(dbHistory == null || dbHistory.isEmpty())
                    history = Collections.emptyList();
                else {
                    history = new ArrayList<>(dbHistory.size());
                    CityEntity cityEntity;
                    for(CityHistory h: dbHistory) {
                        cityEntity=locateManager.getCityById(h.cityId);
                        if(cityEntity != null) {
                            history.add(cityEntity);
                        }
                    }
                }
                return history;
            }

            @Override protected void onPostExecute(List<CityEntity> historyCities) {
                super.onPostExecute(historyCities); adapter.setHistoryCities(historyCities);
            }
        }.execute();
    }

    final String getUserMobile() {
        // Returns "" when no one is logged in, and that value then serves as the history key.
        return LoginControl.getInstance(this).isLogin() ? LoginControl.getInstance(this).getLoginInfo().userInfo.mobile : "";
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scenic_select_city);
        // Both coordinates default to 1 when the extra is absent.
        longitude=getIntent().getDoubleExtra("longitude",1);
        latitude=getIntent().getDoubleExtra("latitude",1);
        originCityId=getIntent().getStringExtra("city_id");
        // Must come before setUpListeners, which dereferences the injected views.
        ButterKnife.inject(this);
        locateManager = LocateManager.getInstance(this);
        adapter = new SelectCityAdapter(this);
        // The id from "key_city_id" (0 when absent) is passed to the adapter as the initially
        // selected city.
        int selectedCityId = getIntent().getIntExtra("key_city_id", 0);
        adapter.setSelectedCityId(selectedCityId);


        eventBus = EventBus.getDefault();
        setUpListeners();
        loadAll();
    }
}
