/*
 * Lets the user pick a city, either from a sectioned list with a letter side index or from a
 * search list filtered by the typed text, and then acts on the pick. The city data comes from a
 * bundled CSV asset. onCreate reads the caller's extras, initViews wires the widgets and
 * listeners, and initAdapters then loads and groups the data and binds the sectioned adapter.
 * loadCityData fills the shared fields sectionTitles, sectionCities, sectionOffsets and
 * sectionPositions once; the adapter and the side index then read them. What a pick does depends
 * on the "start" extra: mode 1 posts a CityChangeEvent and closes, a list pick in mode 2 opens the
 * billing page, and otherwise the activity requests a count from the server and opens the scenic
 * list.
 */
package com.beldevio.yh.travel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.event.CityChangeEvent;
import com.beldevio.yh.local.activity.BillingPageActivity;
import com.beldevio.yh.travel.adapter.CityAdapter;
import com.beldevio.yh.travel.adapter.SearchCityAdapter;
import com.beldevio.yh.travel.model.BaseListResult;
import com.beldevio.yh.travel.model.City;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.BladeView;
import com.beldevio.yh.widget.PinnedHeaderListView;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the TextWatcher for the search box and as the click listener for the clear button, so
 * those callbacks live on the activity itself.
 */
public class SelectCityActivity extends MyBaseActivity implements TextWatcher, View.OnClickListener {
    PinnedHeaderListView cityListView; // 有分类显示的列表
    private View cityListContainer; // 列表布局
    private View searchResultContainer; // 搜索的布局
    private ImageButton clearButton;//清除按钮
    private ListView searchListView; // 搜索列表
    private BladeView sideIndexView;//右边字母列表

    CityAdapter cityAdapter;
    SearchCityAdapter searchAdapter;

    EditText searchEditText; //搜索框

    private List<City> cities; // 原始的所有城市数据
    private List<City> pendingCities;
    private List<String> sectionTitles; //字母索引列表
    private Map<String, List<City>> sectionCities; //根据右侧索引将相同的放到一个list中
    /**
     * Holds the starting flat-list index of each section, in sectionTitles order. For example,
     * section A with 3 cities and section B with 2 give offsets 0 and 3.
     */
    private List<Integer> sectionOffsets; //将cities变成一个大list的间隔
    /**
     * Holds the same offsets keyed by section title, so a side index tap can jump straight to a
     * section.
     */
    Map<String, Integer> sectionPositions;//右侧索引在大list中的位置

    /**
     * Used as the log tag, and onDestroy passes it to cancelAll on the request queue.
     */
    String tag = "SelectCityActivity";
    /**
     * Set from the last picked city and read later by the response handlers, which run only after
     * the request returns.
     */
    String provinceId, cityId;
    /**
     * Taken from the "city_id" extra and passed unchanged to the scenic list, separately from the
     * picked "cityid".
     */
    String originCityId;
    /**
     * Read from the "latitude" and "longitude" extras, with 1 as the default when an extra is
     * missing, and forwarded as is.
     */
    double latitude, longitude;

    /**
     * Taken from the "start" extra, default 0. Value 1 posts an event, 2 opens billing (list picks
     * only), and any other value fetches the count and opens the scenic list.
     */
    int startMode;
    EventBus eventBus;
    InputMethodManager inputMethodManager;

    /**
     * Must run before initAdapters, which sets an adapter on cityListView and shows sideIndexView.
     * Both views are looked up here.
     */
    private void initViews() {
        searchEditText = (EditText) findViewById(R.id.search_src_text);
        searchEditText.addTextChangedListener(this);
        clearButton = (ImageButton) findViewById(R.id.search_close_btn);
        clearButton.setOnClickListener(this);

        cityListContainer = findViewById(R.id.city_list_layout);
        searchResultContainer = findViewById(R.id.search_locale);
        cityListView = (PinnedHeaderListView) findViewById(R.id.cityList);
        cityListView.setEmptyView(findViewById(R.id.empty_city));
        sideIndexView = (BladeView) findViewById(R.id.mLetterListView);
        sideIndexView.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                // Letters that have no city have no entry in the map, so tapping them does
                // nothing.
                if (sectionPositions.get(s) != null) {
                    cityListView.setSelection(sectionPositions.get(s));
                }
            }
        });
        // Stays hidden until initAdapters has filled sectionPositions and makes the index visible.
        sideIndexView.setVisibility(View.GONE);

        searchListView = (ListView) findViewById(R.id.searchCityList);
        searchListView.setEmptyView(findViewById(R.id.empty_locale));
        // Hidden until onTextChanged sees non-empty text.
        searchResultContainer.setVisibility(View.GONE);
        searchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //隐藏输入法
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work after the keyboard is hidden.
                return false;
            }
        });

        // 添加点击事件
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //点击后的处理
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(tag, cityAdapter.getCity(position).toString());
                // position is a flat index across all sections, and the adapter's getCity resolves
                // it to a city.
                City city = cityAdapter.getCity(position);
                provinceId = city.getProvinceId();
                cityId = city.id;
                String cityName = city.getName();

                if (startMode == 1) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("city", cityName);
                    bundle.putString("cityid", cityId);
                    message.setData(bundle);
                    //发送消息
                    eventBus.post(new CityChangeEvent(cityName, cityId,0,0));
                    finish();
                } else if (startMode == 2) {
                    // Mode 2 needs the caller to supply a "bundle" extra that holds chargeType.
                    // That value is copied into a new bundle beside the chosen city's name and id.
                    Bundle bundle = getIntent().getBundleExtra("bundle");
                    int chargeType = bundle.getInt("chargeType");
                    Intent intentFromOrder = new Intent(SelectCityActivity.this, BillingPageActivity.class);
                    Bundle b = new Bundle();
                    b.putString("cityName", cityName);
                    b.putString("sdmCityId", cityId);
                    b.putInt("chargeType", chargeType);
                    intentFromOrder.putExtra("bundle", b);
                    startActivity(intentFromOrder);
                    // Finishing here means that pressing back from the billing page skips the
                    // picker.
                    finish();
                } else {
                    //默认跳转
                    createBtwVolley().load("http://m.citytrips.example/scenery/Scenery/getCount")
                            .setParam("province_id", provinceId).setParam("city_id", cityId)
                            .setParam("grade", "").setParam("minPrice", "").setParam("maxPrice", "")
                            .setParam("theme_id", "").method(0).setUIComponent(SelectCityActivity.this)
                            .setRetrys(0).setResponseHandler(new BtwVolley.ResponseHandler<BaseListResult<Integer>>() {
                        // Shows the loading indicator while the count request runs. The request
                        // sends the picked province and city ids with the other filters left empty
                        // and no retries; onFinish hides the indicator.
                        @Override
                        public void onStart() {
                            getMaterialUIUtils().showLoading();
                        }

                        @Override
                        public void onResponse(BaseListResult<Integer> response) {
                            // Only its count is forwarded.
                            BaseListResult<Integer> result = response;
                            // The scenic list opens only on a successful response. Network and
                            // server errors show a toast and leave the picker open.
                            showScenicList(result);
                        }

                        // Unlike modes 1 and 2, this path does not call finish, so pressing back
                        // returns to the picker.
                        public void showScenicList(BaseListResult<Integer> result) {
                            Intent intent = new Intent(SelectCityActivity.this, ScenicListAct.class);
                            intent.putExtra("count", result.getCount());
                            intent.putExtra("provinceid", provinceId);
                            intent.putExtra("cityid", cityId);
                            intent.putExtra("latitude", latitude);
                            intent.putExtra("longitude", longitude);
                            intent.putExtra("city_id", originCityId);
                            startActivity(intent);
                        }

                        @Override
                        public void onNetworkError(VolleyUtils.NetworkError error) {
                            // Network failures show a fixed string resource, while server errors
                            // show the message returned by the server.
                            UIUtils.showToast(R.string.load_network_error);
                        }

                        @Override
                        public void onBtwError(BtwRespError<BaseListResult<Integer>> error) {
                            UIUtils.showToast(error.errorMessage);

                        }

                        @Override
                        public void onFinish() {
                            getMaterialUIUtils().hideLoading();
                        }
                    }).excute();
                }
            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //点击后的处理
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position indexes the filtered search results, so searchAdapter resolves it
                // rather than cityAdapter.
                Log.i(tag, searchAdapter.getCity(position).toString());
                onCitySelected(searchAdapter.getCity(position));
            }
        });
    }

    /**
     * Handles a pick from the search list with the same ids and extras as the list handler. It has
     * no mode 2 branch, so in mode 2 it falls through to the count request, and its empty onStart
     * and onFinish show no loading indicator.
     */
    private void onCitySelected(City city) {
        provinceId = city.getProvinceId();
        cityId = city.id;
        String cityName = city.getName();

        if (startMode == 1) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("city", cityName);
            bundle.putString("cityid", cityId);
            message.setData(bundle);
            //发送消息
            eventBus.post(new CityChangeEvent(cityName, cityId,0,0));
            finish();
        } else {
            //跳转至景点列表
            createBtwVolley().load("http://m.citytrips.example/scenery/Scenery/getCount")
                    .setParam("province_id", provinceId).setParam("city_id", cityId)
                    .setParam("grade", "").setParam("minPrice", "").setParam("maxPrice", "")
                    .setParam("theme_id", "").method(0).setUIComponent(SelectCityActivity.this)
                    .setRetrys(0).setResponseHandler(new BtwVolley.ResponseHandler<BaseListResult<Integer>>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onNetworkError(VolleyUtils.NetworkError error) {
                    UIUtils.showToast(R.string.load_network_error);
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onResponse(BaseListResult<Integer> response) {
                    BaseListResult<Integer> result = response;
                    // As on the list path, this activity stays open underneath the scenic list.
                    showScenicList(result);
                }

                public void showScenicList(BaseListResult<Integer> result) {
                    Intent intent = new Intent(SelectCityActivity.this, ScenicListAct.class);
                    intent.putExtra("count", result.getCount());
                    intent.putExtra("provinceid", provinceId);
                    intent.putExtra("cityid", cityId);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("city_id", originCityId);
                    startActivity(intent);
                }

                @Override
                public void onBtwError(BtwRespError<BaseListResult<Integer>> error) {
                    UIUtils.showToast(error.errorMessage);
                }
            }).excute();
        }
    }

    /**
     * Creates the shared collections before loadCityData fills them, then passes those instances
     * to CityAdapter together with the flat city list.
     */
    private void initAdapters() {
        // Fetched here because the touch and clear handlers set in initViews call it; those
        // handlers fire only on user input, which comes after onCreate.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        cities = new ArrayList<>();
        sectionTitles = new ArrayList<>();
        sectionCities = new HashMap<>();
        sectionOffsets = new ArrayList<>();
        sectionPositions = new HashMap<>();
        pendingCities = new ArrayList<>();

        loadCityData();

        cityAdapter = new CityAdapter(this, cities, sectionCities, sectionTitles, sectionOffsets);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnScrollListener(cityAdapter);

        // Inflates the pinned header with the list as its parent for layout parameters, but does
        // not attach it, because the third argument is false.
        cityListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.city_list_title, cityListView, false));

        //在adapter加载完毕后显示侧边栏
        sideIndexView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载全部城市列表
     */
    private void loadCityData() {
        // Running flat-list index; after each section it grows by that section's size.
        int offset = 0;
        BufferedReader bufferedReader = null;
        try {

            // Each line of the asset holds comma-separated fields in this order: id, baiduid,
            // name, pinyin, province_id.
            InputStream inputStream = getAssets().open("appcity.csv");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            City city;
            while ((line = bufferedReader.readLine()) != null) {
                city = new City();
                // A line with fewer than five fields throws here. The catch then ends reading, and
                // the cities added so far are kept and grouped below.
                city.id = line.split(",")[0];
                city.baiduid = line.split(",")[1];
                city.name = line.split(",")[2];
                city.pinyin = line.split(",")[3];
                city.province_id = line.split(",")[4];
                // Cities whose baiduid is "0" are left out of every list.
                if (!city.baiduid.equals("0")) {
                    cities.add(city);
                }
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();


        } catch (Exception e) {
            // Any read error is only logged, and grouping still runs over whatever was read.
            DLog.error(Log.getStackTraceString(e));
        } finally {
            // Closing a BufferedReader that is already closed has no effect, so this also covers
            // the normal path, where the reader was closed above.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
        }

        for (City city : cities) {
            // Needs a non-empty pinyin, because substring(0, 1) throws on an empty string, and
            // this loop is outside the try.
            String pinyinFirst = city.getPinyin().substring(0, 1);
            List<City> pendingCities;
            // A first character that matches the pattern becomes its own section key with its case
            // kept, so "b" and "B" would form separate sections. Any other first character goes to
            // "#".
            if (pinyinFirst.matches("^[a-z,A-Z].*$")) {
                if (sectionTitles.contains(pinyinFirst)) {
                    pendingCities = sectionCities.get(pinyinFirst);
                    pendingCities.add(city);
                } else {
                    sectionTitles.add(pinyinFirst);
                    pendingCities = new ArrayList<>();
                    pendingCities.add(city);
                    sectionCities.put(pinyinFirst, pendingCities);
                }
            } else {
                if (sectionTitles.contains("#")) {
                    pendingCities = sectionCities.get("#");
                    pendingCities.add(city);
                } else {
                    sectionTitles.add("#");
                    pendingCities = new ArrayList<>();
                    pendingCities.add(city);
                    sectionCities.put("#", pendingCities);
                }
            }
        }

        // Only the titles are sorted, and in String order, so "#" comes before uppercase and
        // uppercase before lowercase. Cities keep their CSV order inside each section.
        Collections.sort(sectionTitles);

        // Example: titles [#, A, B] with sizes 2, 5 and 3 give offsets 0, 2 and 7 in both
        // sectionOffsets and sectionPositions.
        for (int i = 0; i < sectionTitles.size(); i++) {
            sectionPositions.put(sectionTitles.get(i), offset);
            sectionOffsets.add(offset);
            offset = offset + sectionCities.get(sectionTitles.get(i)).size();
        }
    }




    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /*搜索栏文字变化时触发*/
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke rebuilds the search adapter over the full city list, so each filter
        // starts from all cities.
        searchAdapter = new SearchCityAdapter(this, cities);
        searchListView.setAdapter(searchAdapter);
        searchListView.setTextFilterEnabled(true);

        // Empty input, or an empty city list, shows the sectioned list and hides the clear button.
        if (cities.isEmpty() || TextUtils.isEmpty(s)) {
            //未搜索
            cityListContainer.setVisibility(View.VISIBLE);
            searchResultContainer.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.GONE);
        } else {
            //搜索中
            clearButton.setVisibility(View.VISIBLE);
            cityListContainer.setVisibility(View.INVISIBLE);
            searchResultContainer.setVisibility(View.VISIBLE);

            //将输入的值传给adpter并调用filter方法
            searchAdapter.getFilter().filter(s);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_close_btn:
                // Setting the text to "" triggers onTextChanged with empty text, which brings back
                // the full list.
                if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                    searchEditText.setText("");
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_scenery_collect);

        eventBus = EventBus.getDefault();
        Intent intent = getIntent();
        // Missing extras default to 1 for the coordinates, null for city_id and 0 for the start
        // mode.
        longitude = intent.getDoubleExtra("longitude", 1);
        latitude = intent.getDoubleExtra("latitude", 1);
        originCityId = intent.getStringExtra("city_id");
        startMode = intent.getIntExtra("start", 0);
        // Views must exist before initAdapters binds data to them.
        initViews();
        initAdapters();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels queued requests whose tag equals this activity's tag string when the screen is
        // destroyed.
        YHApplication.getRequestQueue(YHApplication.getInstance()).cancelAll(tag);
    }
}
