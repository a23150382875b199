/*
 * Abstract base screen for picking a city from a sticky-header list with a search box and an
 * alphabetical side index. onCreate binds the views, creates the LocateManager and
 * SelectCityAdapter, and marks the city passed as "key_city_id" as selected, then wires the
 * toolbar and list. Subclasses fill the adapter through showCities, addCities, replaceCities and
 * filterCities, and may run locateCity and hook setItemClickListener. Tapping a row whose city id
 * is non-zero updates the selection, calls that hook, posts a CityChangeEvent on the default
 * EventBus and finishes.
 */
package com.beldevio.yh.common.activity;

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
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.adapter.SelectCityAdapter;
import com.beldevio.yh.common.model.city.CityEntity;
import com.beldevio.yh.common.model.city.LocateEntity;
import com.beldevio.yh.event.CityChangeEvent;
import com.beldevio.yh.utils.LocateManager;
import com.beldevio.yh.widget.IndexSideBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public abstract class SelectCityActivity extends MyBaseActivity {
    // 视图由 SelectCityActivity$$ViewInjector 注入
    SearchView searchView;
    ExpandableStickyListHeadersListView cityListView;
    IndexSideBar indexSideBar;
    TextView indexHintText;
    LinearLayout navBackLayout;
    Toolbar toolbar;
    TextView barTitleText;

    public SelectCityAdapter cityAdapter;
    public LocateManager locateManager;
    AdapterView.OnItemClickListener itemClickListener;
    /**
     * Set to the default bus in onCreate; every CityChangeEvent from this screen goes there.
     */
    EventBus eventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_select_list);
        ButterKnife.inject(this);
        locateManager = LocateManager.create(this);
        cityAdapter = new SelectCityAdapter(this);
        // Defaults to 0 when the extra is absent, and 0 is also the city id the click handler
        // ignores.
        int selectedCityId = getIntent().getIntExtra("key_city_id", 0);
        cityAdapter.setSelectedCityId(selectedCityId);

        eventBus = EventBus.getDefault();
        setupToolbar();
        setupCityList();
    }

    private void setupToolbar() {
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.main_color));
        navBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupCityList() {
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The long id, not the position, is cast to an index for getItem. A row whose
                // entity id is 0 does nothing, and the screen stays open.
                CityEntity city = (CityEntity) cityAdapter.getItem((int) id);
                if (city.id != 0) {
                    cityAdapter.setSelectedCityId(city.id);
                    // The subclass hook runs before the event is posted and the screen closes.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(parent, view, position, id);
                    }
                    // The event carries the city name and the id as a string, with the last two
                    // arguments passed as 0.
                    eventBus.post(new CityChangeEvent(city.name, String.valueOf(city.id), 0, 0));
                    finish();
                }
            }
        });
        // Resolves the SearchView's inner text field by its framework resource name at runtime so
        // its text can be set white.
        int searchId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchTextView = (TextView) searchView.findViewById(searchId);
        searchTextView.setTextColor(getResources().getColor(R.color.white));

        // 展开搜索框但不获取焦点
        searchView.setIconified(false);
        searchView.clearFocus();

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true consumes the close when the query is empty, so the box only loses
                // focus and stays expanded. With text, false leaves the close to SearchView.
                if (TextUtils.isEmpty(searchView.getQuery())) {
                    searchView.clearFocus();
                    return true;
                }
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // Only drops focus; false leaves the submit to SearchView's own handling, since
                // filtering already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text restores the full list and the index bar. Otherwise the adapter
                // filters, the list scrolls to the top, and the bar is hidden with INVISIBLE,
                // which keeps its layout space.
                if (TextUtils.isEmpty(newText)) {
                    cityAdapter.exitSearch();
                    indexSideBar.setVisibility(View.VISIBLE);
                } else {
                    cityAdapter.search(newText);
                    cityListView.setSelection(0);
                    indexSideBar.setVisibility(View.INVISIBLE);
                }
                return false;
            }
        });
        indexSideBar.setOnIndexListener(new IndexSideBar.OnIndexListener() {
            @Override
            public void onTouchDown() {
                // Stops any fade still running from the last touch-up before the hint is reset to
                // fully opaque and visible. animate() is guarded by API 14 here just as in
                // onTouchUp.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    indexHintText.animate().cancel();
                }
                indexHintText.setAlpha(1);
                indexHintText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onIndexSelected(int select, String lastLetter) {
                indexHintText.setText(lastLetter);
                int position = cityAdapter.getPositionForPinyin(lastLetter);
                // A lookup result of 0 is not scrolled to, so the list stays where it is for such
                // a letter.
                if (position != 0) {
                    cityListView.setSelection(position);
                }
            }

            @Override
            public void onTouchUp() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // Fades the hint out over 500 ms and hides it only when the fade ends. Below
                    // API 14 it is hidden at once.
                    indexHintText.animate()
                            .setDuration(500)
                            .alpha(0)
                            .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            indexHintText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                } else {
                    indexHintText.setVisibility(View.GONE);
                }
            }
        });
    }

    protected void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Each of these four methods passes its list straight to one adapter setter: showCities to
     * setAllCities, addCities to setLocatedCities, replaceCities to setHistoryCities and
     * filterCities to setHotCities.
     */
    public void showCities(List<CityEntity> cities) {
        cityAdapter.setAllCities(cities);
    }

    protected void addCities(List<CityEntity> cities) {
        cityAdapter.setLocatedCities(cities);
    }

    public void replaceCities(List<CityEntity> cities) {
        cityAdapter.setHistoryCities(cities);
    }

    public void filterCities(List<CityEntity> cities) {
        cityAdapter.setHotCities(cities);
    }

    protected void locateCity() {
        // 定位
        locateManager.locate(new LocateManager.OnLocateListener() {
            @Override
            public void onLocate(LocateEntity entity) {
                // The callback can arrive after the screen began closing, and this check keeps it
                // from touching the adapter then. Otherwise the single located city is wrapped in
                // a one-element list and handed to addCities.
                if (!isFinishing()) {
                    List<CityEntity> cities = new ArrayList<CityEntity>(1);
                    cities.add(entity.city);
                    addCities(cities);
                }
            }
        });
    }
}
