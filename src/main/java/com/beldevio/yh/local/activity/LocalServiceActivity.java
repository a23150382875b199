/*
 * Two-tab screen for phone top-up and utility payments. onCreate reads the "tab" extra into the
 * tab field before setupTabs, which builds the fragment switcher, clamps the value, then shows and
 * highlights that tab. Later taps on the indicator go through switchTab, which only asks the
 * switcher to show the fragment for the tapped index in local_service_container.
 */
package com.beldevio.yh.local.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.local.fragment.SDMServiceFragment;
import com.beldevio.yh.local.fragment.TelChargeFragment;
import com.beldevio.yh.utils.SimpleFragmentSwitcher;
import com.beldevio.yh.widget.IOSTabIndicator;

/**
 * 本地服务：话费充值和水电煤缴费两个标签页。extra "tab" 选择打开时的标签（0 话费，1 水电煤）。
 * Both fragments read the logged-in user's mobile, so callers open this screen after a login.
 */
public class LocalServiceActivity extends MyBaseActivity {
    private Toolbar toolbar;
    private LinearLayout backButton;
    private IOSTabIndicator tabIndicator;
    private SimpleFragmentSwitcher fragmentSwitcher;
    /**
     * Start tab; after setupTabs it holds only 0 or 1.
     */
    private int tab = 0;

    private void switchTab(int idx) {
        fragmentSwitcher.switchTo(R.id.local_service_container, idx);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton = (LinearLayout) findViewById(R.id.toolbar_back_layout);
        tabIndicator = (IOSTabIndicator) findViewById(R.id.local_service_tab_indicator);

        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.main_color));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupTabs() {
        tabIndicator.setTabs("话费充值", "水电煤");
        tabIndicator.setOnTabClickListener(new IOSTabIndicator.OnTabClickListener() {
            @Override
            public Boolean onTabClick(int idx, Button tab) {
                switchTab(idx);
                return true;
            }
        });
        fragmentSwitcher = new SimpleFragmentSwitcher(getFragmentManager()) {
            @Override
            public Fragment createFragment(int tabIndex) {
                // Index 1 builds the utility fragment; every other index builds the top-up
                // fragment.
                return tabIndex == 1 ? SDMServiceFragment.newInstance() : TelChargeFragment.newInstance();
            }
        };
        // Any value other than 1 opens the top-up tab.
        if (tab != 1) {
            // For example an extra of 2 or -1 becomes 0, so the highlighted tab and the shown
            // fragment agree.
            tab = 0;
        }
        switchTab(tab);
        tabIndicator.selectTab(tab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_service);
        // Must be read before setupTabs, which clamps and shows it; with the calls swapped the
        // screen would always open tab 0.
        tab = getIntent().getIntExtra("tab", 0);
        initViews();
        setupTabs();
    }
}
