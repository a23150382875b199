/*
 * Movie home screen with film and cinema tabs and the current city in the toolbar. Two sources
 * share cityId: a location fix started in onCreate sets it only while it is still 0, and a
 * CityChangeEvent from the event bus always overwrites it. The city label opens
 * MovieSelectCityActivity with the current id; tab taps only switch fragments in
 * movie_index_container.
 */
package com.beldevio.yh.movie.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.model.city.LocateEntity;
import com.beldevio.yh.event.CityChangeEvent;
import com.beldevio.yh.movie.fragment.SelectCinemaFragment;
import com.beldevio.yh.movie.fragment.SelectMovieFragment;
import com.beldevio.yh.utils.LocateManager;
import com.beldevio.yh.utils.SimpleFragmentSwitcher;
import com.beldevio.yh.widget.IOSTabIndicator;

import de.greenrobot.event.EventBus;

/**
 * 电影首页：影片和影院两个标签页，标题栏右侧是当前城市，点击后选择城市。
 */
public class MovieIndexActivity extends MyBaseActivity {
    private Toolbar toolbar;
    private LinearLayout backButton;
    private TextView cityText;
    private IOSTabIndicator tabIndicator;
    private SimpleFragmentSwitcher fragmentSwitcher;
    private EventBus eventBus;
    /**
     * 0 means no city is known yet; it stays 0 until a location fix or a picked city arrives.
     */
    int cityId = 0;

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton = (LinearLayout) findViewById(R.id.toolbar_back_layout);
        cityText = (TextView) findViewById(R.id.movie_index_city);
        tabIndicator = (IOSTabIndicator) findViewById(R.id.movie_index_tab_indicator);

        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorMoviePrimary));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MovieIndexActivity.this, MovieSelectCityActivity.class);
                // Before any city is known this passes 0.
                intent.putExtra("key_city_id", cityId);
                startActivity(intent);
            }
        });
    }

    private void setupTabs() {
        tabIndicator.setTabs("影片", "影院");
        tabIndicator.setOnTabClickListener(new IOSTabIndicator.OnTabClickListener() {
            @Override
            public Boolean onTabClick(int idx, Button tab) {
                // Each tap asks the switcher for that index's fragment; index 0 is films, anything
                // else cinemas.
                fragmentSwitcher.switchTo(R.id.movie_index_container, idx);
                return true;
            }
        });
        fragmentSwitcher = new SimpleFragmentSwitcher(getFragmentManager()) {
            @Override
            public Fragment createFragment(int tabIndex) {
                // The cinema tab has no film, so it also shows the favourite cinemas.
                return tabIndex == 0 ? new SelectMovieFragment() : SelectCinemaFragment.newInstance(0, 0);
            }
        };
        // The film tab shows first, and the indicator is set to match.
        fragmentSwitcher.switchTo(R.id.movie_index_container, 0);
        tabIndicator.selectTab(0);
    }

    private void showLocatedCity() {
        LocateManager.getInstance(this).locate(new LocateManager.OnLocateListener() {
            @Override
            public void onLocated(LocateEntity locate) {
                // A city picked in the meantime is kept.
                if (cityId == 0 && locate.city != null) {
                    // A fix without a city changes neither the id nor the label.
                    cityId = locate.city.id;
                    cityText.setText(locate.city.name);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_index);
        eventBus = EventBus.getDefault();
        // Registration lets onEventMainThread receive each CityChangeEvent while this activity
        // lives; onDestroy undoes it.
        eventBus.register(this);
        initViews();
        setupTabs();
        showLocatedCity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed activity and lets the bus drop its
        // reference to it.
        eventBus.unregister(this);
    }

    /**
     * The city picked in MovieSelectCityActivity; the two tabs reload for it themselves.
     */
    public void onEventMainThread(CityChangeEvent event) {
        // cityId arrives as decimal text, so "131" becomes 131; being non-zero, it also makes a
        // later location fix leave the city alone.
        cityId = Integer.valueOf(event.cityId);
        cityText.setText(event.cityName);
    }
}
