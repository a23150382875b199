/*
 * Lets the user pick a province, then a city, then an area from three lists loaded over HTTP, and
 * returns the chosen names and codes to the caller. reload fetches provinces, and each response
 * handler picks the first entry as the default and requests the next level, so one reload runs
 * three requests in order. A tap on a province or a city restarts the chain from that level. A tap
 * on an area, or a city tap that finds no areas, puts six extras in a RESULT_OK intent and
 * finishes. The String fields hold the current choice across these asynchronous callbacks.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.personal.adapter.AreaAdapter;
import com.beldevio.yh.personal.adapter.CityAdapter;
import com.beldevio.yh.personal.adapter.ProvinceAdapter;
import com.beldevio.yh.personal.model.region.AreaResult;
import com.beldevio.yh.personal.model.region.CityResult;
import com.beldevio.yh.personal.model.region.ProvinceResult;
import com.beldevio.yh.widget.LoadingFrameLayout;

public class AdministrativeAreaActivity extends MyBaseActivity{

    //Views
    LinearLayout navBack;
    Toolbar toolbar;
    ListView provinceList;
    ListView cityList;
    ListView areaList;
    LoadingFrameLayout loadingFrameLayout;

    //Vars
    ProvinceAdapter provinceAdapter;
    ProvinceResult provinceResult;
    CityAdapter cityAdapter;
    CityResult cityResult;
    AreaAdapter areaAdapter;
    AreaResult areaResult;
    String provinceName, provinceId, cityName, cityId, areaName, areaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_administrative_area);
        // This must follow setContentView, because the views are looked up in that layout. It must
        // also come before setupToolbar and setupViews, which use the injected fields.
        ButterKnife.inject(this);

        setupToolbar();
        setupViews();
    }

    /**
     * 配置toolbar
     */
    private void setupToolbar() {
        // The title is blanked, and navBack closes the screen without setting a result, so the
        // caller receives no extras.
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.toobar_color));
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 配置几个listview
     */
    private void setupViews() {
        // Adapters are attached before reload so that the first responses have lists to fill.
        provinceAdapter = new ProvinceAdapter(this);
        provinceList.setAdapter(provinceAdapter);
        cityAdapter = new CityAdapter(this);
        cityList.setAdapter(cityAdapter);
        areaAdapter = new AreaAdapter(this);
        areaList.setAdapter(areaAdapter);

        reload();

        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceAdapter.setSelected(position);
                // The previous province's cities and areas are cleared in place and handed back to
                // their adapters, so stale rows vanish while the new cities load.
                if (cityResult != null) {
                    cityResult.list.clear();
                    cityAdapter.setCities(cityResult.list);
                }
                if (areaResult != null) {
                    areaResult.list.clear();
                    areaAdapter.setAreas(areaResult.list);
                }
                // provinceResult must already hold the list the user tapped. The city and area
                // fields are reset to the first entries by loadCities and loadAreas when they
                // answer.
                provinceName    = provinceResult.list.get(position).regionName;
                provinceId      = provinceResult.list.get(position).regionCode;
                loadCities(provinceResult.list.get(position).regionCode);
                cityAdapter.setSelectedPosition(0);//每次选择新的省，默认选中第一个市
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // cityResult holds the cities of the current province and position indexes that
                // list. The label 1 passed below lets a city with no areas end the picker.
                cityAdapter.setSelectedPosition(position);
                cityName    = cityResult.list.get(position).regionName;
                cityId      = cityResult.list.get(position).regionCode;
                loadAreas(cityResult.list.get(position).regionCode, 1);//1标志着加载完之后若该市没有区则直接finish自身
            }
        });
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //finish自身并且传回区域信息
                areaName    = areaResult.list.get(position).regionName;
                areaId      = areaResult.list.get(position).regionCode;
                // Each Id extra carries the region's regionCode, and each name carries its
                // regionName.
                Intent data = new Intent();
                data.putExtra("provinceName", provinceName);
                data.putExtra("provinceId", provinceId);
                data.putExtra("cityName", cityName);
                data.putExtra("cityId", cityId);
                data.putExtra("areaName", areaName);
                data.putExtra("areaId", areaId);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        loadingFrameLayout.setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    /**
     * 重新加载
     */
    final void reload() {
        // The loading view stays up until loadAreas finishes or a province turns out to have no
        // cities. Any failure replaces it with a message whose retry button runs reload, which
        // restarts from provinces.
        loadingFrameLayout.showLoading();
        provinceAdapter.setSelected(0);//每次重新加载，默认选中第一个省
        loadProvinces();
    }

    /**
     * 加载省份
     */
    private void loadProvinces() {
        createBtwVolley().load("http://m.region.example/region_data/province").method(Request.Method.GET).setUIComponent(this).setResponseHandler(new BtwVolley.ResponseHandler<ProvinceResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onBtwError(BtwRespError e) {
                loadingFrameLayout.showErrorMessage(e.errorMessage);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onNetworkError(VolleyUtils.NetworkError error) {
                // Network failures show a fixed string resource instead of a server message.
                loadingFrameLayout.showErrorMessage(getResources().getString(R.string.get_region_data_league_error));
            }

            @Override
            public void onResponse(ProvinceResult response) {
                // provinceResult is kept because province taps index into it by list position.
                provinceResult = response;
                provinceAdapter.setProvinces(provinceResult.list);
                provinceName = response.list.get(0).regionName;
                provinceId   = response.list.get(0).regionCode;
                loadCities(provinceResult.list.get(0).regionCode);
            }
        }).excute();
    }

    /**
     * 加载某个省（@code）的所有市
     * @param code
     */
    private void loadCities(String code) {
        // code is the selected province's regionCode, sent as the code parameter of a GET.
        createBtwVolley().load("http://m.region.example/region_data/city").method(Request.Method.GET).setParam("code", code).setUIComponent(this).setResponseHandler(new BtwVolley.ResponseHandler<CityResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onBtwError(BtwRespError e) {
                loadingFrameLayout.showErrorMessage(e.errorMessage);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onNetworkError(VolleyUtils.NetworkError error) {
                loadingFrameLayout.showErrorMessage(getResources().getString(R.string.get_region_data_league_error));
            }

            @Override
            public void onResponse(CityResult response) {
                // cityResult is kept so that city taps can index it and province taps can clear
                // it.
                cityResult = response;
                cityAdapter.setCities(response.list);
                // A province without cities leaves the city fields empty and loads no areas.
                if (response.list.isEmpty()) {
                    cityName = "";
                    cityId   = "";
                    loadingFrameLayout.setLoading(false);
                    return;
                }
                cityName = response.list.get(0).regionName;
                cityId   = response.list.get(0).regionCode;
                loadAreas(response.list.get(0).regionCode, 0);//0标志着加载完之后不能直接finish，以防止市级没有区的情况。
            }
        }).excute();
    }

    /**
     * 加载区域
     * @param code
     * @param label
     */
    final void loadAreas(final String code, final int label) {
        // label plays no part in the request itself; it only decides what onResponse does with an
        // empty list.
        createBtwVolley().load("http://m.region.example/region_data/area").method(Request.Method.GET).setParam("code", code).setUIComponent(this).setResponseHandler(new BtwVolley.ResponseHandler<AreaResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onBtwError(BtwRespError e) {
                loadingFrameLayout.showErrorMessage(e.errorMessage);
            }

            @Override
            public void onFinish() {
                // Hides the loading view when the area request ends, which is the last step of
                // each chain.
                loadingFrameLayout.setLoading(false);
            }

            @Override
            public void onNetworkError(VolleyUtils.NetworkError error) {
                loadingFrameLayout.showErrorMessage(getResources().getString(R.string.get_region_data_league_error));
            }

            @Override
            public void onResponse(AreaResult response) {
                areaResult = response;
                areaAdapter.setAreas(response.list);
                // An empty area list ends the picker only when label is 1, meaning a city was
                // tapped. With label 0, the default load, the list is simply left empty. So
                // opening on a province whose first city has no areas does not close the screen at
                // once.
                if (response.list.isEmpty()) {
                    if (label == 1) {//判断是否因为选择市而加载区域
                        areaName    = "";
                        areaId      = "";
                        Intent data = new Intent();
                        data.putExtra("provinceName", provinceName);
                        data.putExtra("provinceId", provinceId);
                        data.putExtra("cityName", cityName);
                        data.putExtra("cityId", cityId);
                        data.putExtra("areaName", areaName);
                        data.putExtra("areaId", areaId);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } else {
                    // The first area's name becomes the default, and an area tap overwrites it
                    // with the chosen one.
                    areaName = response.list.get(0).regionName;
                }
            }
        }).excute();
    }
}
