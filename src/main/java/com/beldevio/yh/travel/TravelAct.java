/*
 * Hosts a two-tab screen whose tab clicks swap a hotel or a scenic-ticket fragment into
 * R.id.container through a SimpleFragmentSwitcher. onCreate reads the starting tab from the "tab"
 * extra (default 0), then runs initViews, initTabs and initFragments in that order. The order
 * matters: bindTabIndicator and initFragments both use tabIndicator, which initViews assigns. The
 * switcher builds each fragment on demand from its id through createFragment.
 */
package com.beldevio.yh.travel;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.Button;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.travel.fragment.HotelFragment;
import com.beldevio.yh.travel.fragment.ScenicFragment;
import com.beldevio.yh.utils.SimpleFragmentSwitcher;
import com.beldevio.yh.widget.IOSTabIndicator;
import com.beldevio.yh.widget.NavigationBar;

public class TravelAct extends MyBaseActivity {
	private IOSTabIndicator tabIndicator;
	private NavigationBar navigationBar;
	private SimpleFragmentSwitcher fragmentSwitcher;

	private int tab = 0;
	private int flag;

	private void initViews() {
		tabIndicator = (IOSTabIndicator) findViewById(R.id.tab_indicator);
		navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
	}

	private void initTabs() {
		bindTabIndicator();
	}

	private void bindTabIndicator() {
		// Clicks pass the tab id to switchTab, and createFragment maps ids 0 and 1 to the hotel
		// and scenic fragments.
		tabIndicator.setTabs("酒店预订", "景点门票");
		tabIndicator.setOnTabClickListener(new IOSTabIndicator.OnTabClickListener() {

			@Override
			public Boolean onTabClick(int id, Button btn) {
				switchTab(id);
				return true;
			}
		});
	}

	private void initFragments() {
		fragmentSwitcher = new SimpleFragmentSwitcher(getFragmentManager()) {
			@Override
			public Fragment createFragment(int id) {
				// Any id other than 0 or 1 leaves fragment null, and null is what the switcher
				// receives.
				MyBaseFragment fragment = null;
				switch (id) {
				case 0:
					fragment = HotelFragment.newInstance();
					break;
				case 1:
					fragment = ScenicFragment.newInstance();
					break;
				}
				return fragment;
			}
		};
		// The starting tab is shown in the container and marked on the indicator, so both agree;
		// with no "tab" extra, both use 0.
		switchTab(tab);
		tabIndicator.selectTab(tab);
	}

	private void switchTab(int index) {
		fragmentSwitcher.switchTo(R.id.container, index);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_travel);
		tab = getIntent().getIntExtra("tab", 0);
		flag=getIntent().getIntExtra("flag",0);
		initViews();
		initTabs();
		initFragments();
	}
}
