/*
 * Shows a searchable, letter-indexed list of cities; tapping a real city records it in the user's
 * city history, broadcasts a CityChangeEvent on the default EventBus and closes the screen.
 * onCreate binds the views, creates the adapter, then setupViews wires the listeners and loadData
 * fills the adapter. loadData draws on four sources: all cities and recent cities through
 * background tasks, the current location through LocateManager, and hot cities over the network.
 * These finish independently and in any order, and each passes its list to its own adapter setter.
 * The recent list is also kept in historyCities so the index bar can jump past it.
 */
package com.beldevio.yh.travel;

import android.animation.Animator;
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

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity.SmartAsyncTask;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley.ResponseHandler;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils.NetworkError;
import com.beldevio.yh.common.model.city.CityEntity;
import com.beldevio.yh.common.model.city.LocateEntity;
import com.beldevio.yh.db.model.CityHistory;
import com.beldevio.yh.event.CityChangeEvent;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.movie.activity.HotelSelectCityAdapter;
import com.beldevio.yh.travel.model.BaseListResult;
import com.beldevio.yh.travel.model.HotelCity;
import com.beldevio.yh.utils.LocateManager;
import com.beldevio.yh.utils.LocateManager.OnLocateListener;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.widget.IndexSideBar;
import com.beldevio.yh.widget.IndexSideBar.OnIndexListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * @description 全国城市选择界面
 **/
public class HotelSelectCityActivity extends MyBaseActivity {
    /**
     * Filled by HotelSelectCityActivity$$ViewInjector during ButterKnife.inject in onCreate, so
     * these are null until then.
     */
    SearchView searchView;
    ExpandableStickyListHeadersListView cityListView;
    IndexSideBar indexSideBar;
    TextView indexHintView;
    Toolbar toolbar;
    LinearLayout navBackButton;

    CityEntity selectedCity;
    /**
     * Set only when loadHistoryCities posts its result; while it is still null, onIndexSelected
     * treats the history as empty.
     */
    List<CityEntity> historyCities;
    LocateManager locateManager;
    HotelSelectCityAdapter cityAdapter;
    EventBus eventBus;

    private void setupViews() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.travel_bg_color));
        toolbar.setTitle("");
        navBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adviewAdapterView, View view, int position, long id) {
                // The row id, cast to int, is used as the adapter index, not the position.
                CityEntity cityEntity = (CityEntity) cityAdapter.getItem((int) id);
                // A null item skips recording but still finishes; an item with id 0 returns early,
                // so nothing is recorded or posted and the screen stays open.
                if (cityEntity != null) {
                    if (cityEntity.id == 0) {
                        return;
                    }
                    cityAdapter.setSelectedCityId(cityEntity.id);
                    // History is stored under getUserMobile(), so logged-in users each keep their
                    // own list.
                    CityHistory.add(getUserMobile(), cityEntity.id);
                    // The id goes out as a string with the city's coordinates; listeners elsewhere
                    // react to the change after this screen closes.
                    eventBus.post(new CityChangeEvent(cityEntity.name, String.valueOf(cityEntity.id), cityEntity.latitude, cityEntity.longitude));
                }
                finish();
            }
        });
        // 修改搜索框内输入文字的颜色
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(getResources().getColor(R.color.white));
        // The search field is shown expanded rather than as an icon, and focus is cleared
        // afterwards so it does not start focused.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                // Returning true only when the query is empty consumes the close, so the field
                // stays expanded and just loses focus.
                boolean ret = false;
                if (TextUtils.isEmpty(searchView.getQuery())) {
                    searchView.clearFocus();
                    ret = true;
                }
                return ret;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering already happens on every text change, so a submit only drops focus;
                // returning false leaves the default submit handling in place.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text restores the full list and the index bar. Any other text filters
                // through the adapter, scrolls to the top and hides the bar with INVISIBLE, which
                // keeps its space in the layout.
                if (TextUtils.isEmpty(newText)) {
                    cityAdapter.clearSearch();
                    indexSideBar.setVisibility(View.VISIBLE);
                } else {
                    cityAdapter.searchCities(newText);
                    cityListView.setSelection(0);
                    indexSideBar.setVisibility(View.INVISIBLE);
                }
                return false;
            }
        });
        indexSideBar.setOnIndexListener(new OnIndexListener() {
            @Override
            public void onTouchDown() {
                // Any running fade-out is cancelled before alpha and visibility are reset, so the
                // values set here are the ones left on the hint.
                if (Build.VERSION.SDK_INT >= 14) {
                    indexHintView.animate().cancel();
                }
                indexHintView.setAlpha(1.0f);
                indexHintView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTouchUp() {
                if (Build.VERSION.SDK_INT >= 14) {
                    // On API 14 and up the hint fades to transparent over 500 ms and is set GONE
                    // when the fade ends; older versions hide it at once.
                    indexHintView.animate().setDuration(500).alpha(0.0f).setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator arg0) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            indexHintView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator arg0) {

                        }
                    }).start();
                } else {
                    indexHintView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onIndexSelected(int index, String text) {
                // Indexes 0 and 1 jump to fixed rows. Index 2 jumps past the history block, e.g. 3
                // history cities gives row 4; before historyCities is loaded it counts as empty. Other
                // letters scroll only when getPositionForPinyin returns non-zero.
                switch (index) {
                case 0:
                    indexHintView.setText(text);
                    cityListView.setSelection(0);
                    break;
                case 1:
                    indexHintView.setText(text);
                    cityListView.setSelection(1);
                    break;
                case 2:
                    indexHintView.setText(text);
                    cityListView.setSelection((historyCities == null ? 0 : historyCities.size()) + 1);
                    break;
                default:
                    indexHintView.setText(text);
                    int pos = cityAdapter.getPositionForPinyin(text);
                    if (pos == 0) {
                        return;
                    } else {
                        cityListView.setSelection(pos);
                    }
                    break;
                }
            }
        });
    }

    /**
     * All four loads start back to back without waiting on one another.
     */
    private void loadData() {
        loadCityList();
        locateCity();
        loadHotCities();
        loadHistoryCities();
    }

    private void loadCityList() {
        new SmartAsyncTask<Void, Void, List<CityEntity>>(this) {

            @Override
            protected List<CityEntity> doInBackground(Void... params) {
                // The full list is read off the main thread; onPostExecute hands it to the adapter
                // on the UI side.
                return locateManager.getAllCities();
            }

            @Override
            protected void onPostExecute(List<CityEntity> result) {
                super.onPostExecute(result);
                cityAdapter.setAllCities(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

        }.execute();
    }

    private void locateCity() {
        locateManager.requestLocation(new OnLocateListener() {

            @Override
            public void onLocated(LocateEntity entity) {
                // The location can arrive after the user has left, so a finishing activity ignores
                // it.
                if (!isFinishing()) {
                    List<CityEntity> list = new ArrayList<CityEntity>(1);
                    CityEntity cityEntity = new CityEntity();
                    cityEntity.provinceId = entity.city.provinceId;
                    cityEntity.baiduId = entity.city.baiduId;
                    cityEntity.id = entity.city.id;
                    cityEntity.latitude = entity.city.latitude;
                    cityEntity.longitude = entity.city.longitude;
                    // The shown name prefers the located address and falls back to the city name
                    // only when the address is empty; the id and coordinates always come from the
                    // located city.
                    if (TextUtils.isEmpty(entity.address)) {
                        cityEntity.name = entity.city.name;
                    } else {
                        cityEntity.name = entity.address;
                    }
                    list.add(cityEntity);
                    // The adapter gets a one-element list.
                    cityAdapter.setCurrentCities(list);
                }
            }
        });
    }

    private void loadHotCities() {
        // The trackId is "android" plus the current time in milliseconds, e.g. 1234 ms gives
        // "android1234", so successive requests carry different ids.
        String trackId = "android" + System.currentTimeMillis();
        createBtwVolley().load("http://m.travel-shop.example/btw_stock/hotel/city/hot_list").setParam("trackId", trackId).method(0).setUIComponent(this).setResponseHandler(new ResponseHandler<BaseListResult<HotelCity>>() {

            public void handleHotCities(BaseListResult<HotelCity> result) {
                // Each hot city id from the response is resolved to the full entity held by
                // LocateManager; ids it does not know are dropped, so the list can be shorter than
                // the response.
                List<CityEntity> list = new ArrayList<CityEntity>(result.getCitylist().size());
                for (HotelCity city : result.getCitylist()) {
                    CityEntity entity = locateManager.getCityById(city.getCity_id());
                    if (entity != null) {
                        list.add(entity);
                    }
                }
                cityAdapter.setHotCities(list);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(BaseListResult<HotelCity> result) {
                handleHotCities(result);
            }

            @Override
            public void onNetworkError(NetworkError error) {
                // Network errors and server errors both set an empty hot list.
                cityAdapter.setHotCities(Collections.<CityEntity> emptyList());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onBtwError(BtwRespError<BaseListResult<HotelCity>> error) {
                cityAdapter.setHotCities(Collections.<CityEntity> emptyList());
            }
        }).excute();

    }

    private void loadHistoryCities() {
        new SmartAsyncTask<Void, Void, List<CityEntity>>(this) {

            // Read on the UI side in onPreExecute, then resolved to city entities in
            // doInBackground.
            private List<CityHistory> historyList;

            @Override
            protected List<CityEntity> doInBackground(Void... params) {
                List<CityEntity> historys;
                // A null or empty history gives an empty list; otherwise stored order is kept and
                // ids that LocateManager cannot resolve are skipped.
                if (historyList == null || historyList.isEmpty()) {
                    historys = Collections.emptyList();
                } else {
                    historys = new ArrayList<CityEntity>(historyList.size());
                    for (CityHistory history : historyList) {
                        CityEntity city = locateManager.getCityById(history.cityId);
                        if (city != null) {
                            historys.add(city);
                        }
                    }
                }
                return historys;
            }

            @Override
            protected void onPostExecute(List<CityEntity> result) {
                super.onPostExecute(result);
                // Stored before it is handed to the adapter, so that index jumps use the same
                // count the adapter shows.
                historyCities = result;
                cityAdapter.setRecentCities(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                historyList = CityHistory.getCityHistory(getUserMobile());
            }

        }.execute();
    }

    /**
     * Returns the logged-in account's mobile, or the empty string when no one is logged in.
     */
    final String getUserMobile() {
        String userMobile = "";
        if (LoginControl.getInstance(this).isLoggedIn()) {
            userMobile = LoginControl.getInstance(this).getAccount().userInfo.mobile;
        }
        return userMobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcity);
        selectedCity = (CityEntity) getIntent().getSerializableExtra("cityEntity");
        // Injection must follow setContentView so that the bound ids exist in the layout.
        ButterKnife.inject(this);
        locateManager = LocateManager.getInstance(this);
        // The adapter has to exist before setupViews, which attaches it to the list.
        cityAdapter = new HotelSelectCityAdapter(this);
        // A missing extra gives 0, the same id the tap handler refuses to treat as a city.
        int cityId = getIntent().getIntExtra("key_city_id", 0);
        cityAdapter.setSelectedCityId(cityId);
        eventBus = EventBus.getDefault();
        setupViews();
        loadData();
    }
}
