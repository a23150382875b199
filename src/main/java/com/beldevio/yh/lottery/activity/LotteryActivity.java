/*
 * Hosts the lottery screen: a three-tab indicator swaps fragments in one container, and a
 * navigation-bar text opens the rules screen. onCreate reads the starting tab from the intent's
 * "tab" extra, finds the views and wires the listeners, then builds the fragment switcher and
 * shows and selects that tab. The switcher is created only in initFragments, so anything that
 * calls switchTab has to run after it.
 */
package com.beldevio.yh.lottery.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.lottery.fragment.LotteryAnnouncementFragment;
import com.beldevio.yh.lottery.fragment.LotteryMyFragment;
import com.beldevio.yh.lottery.fragment.TwoToneBallFragment;
import com.beldevio.yh.utils.SimpleFragmentSwitcher;
import com.beldevio.yh.widget.IOSTabIndicator;
import com.beldevio.yh.widget.NavigationBar;

public class LotteryActivity extends MyBaseActivity {
    private IOSTabIndicator tabIndicator;
    private NavigationBar navigationBar;
    private SimpleFragmentSwitcher fragmentSwitcher;
    private TextView rulesButton;
    /**
     * Starting tab index. Values 0 to 2 each map to a fragment, and createFragment returns null
     * for any other value.
     */
    private int tab = 0;
    private int flag;


    /**
     * Every tab uses the same container; createFragment decides which fragment a given index
     * produces.
     */
    private void switchTab(int idx) {
        fragmentSwitcher.switchTo(R.id.lottery_container, idx);
    }

    private void initViews() {
        tabIndicator = (IOSTabIndicator) findViewById(R.id.lottery_main_tab_indicator);
        navigationBar = (NavigationBar) findViewById(R.id.lottery_main_navigation_bar);

        rulesButton = (TextView) findViewById(R.id.navigation_bar_rules);

    }

    /**
     * Tabs are labelled here, before initFragments runs, so the labels already exist when
     * initFragments selects the starting tab.
     */
    private void setListeners() {
        setupTabs();

        rulesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LotteryActivity.this, LotteryRules.class);
                LotteryActivity.this.startActivity(intent);
            }
        });
    }

    private void setupTabs() {
        // The label order sets the indices passed to onTabClick: 0 is the two-tone ball, 1 is the
        // draw announcements, 2 is my lottery. These match the cases in createFragment.
        tabIndicator.setTabs("双色球", "开奖公告", "我的彩票");

        tabIndicator.setOnTabClickListener(new IOSTabIndicator.OnTabClickListener() {
            @Override
            public Boolean onTabClick(int idx, Button tab) {
                switchTab(idx);
                return true;
            }
        });
    }

    private void initFragments() {
        // An anonymous subclass supplies the fragment for each index, and its case order follows
        // the tab labels.
        fragmentSwitcher = new SimpleFragmentSwitcher(getFragmentManager()) {
            @Override
            public Fragment createFragment(int tabIndex) {
                MyBaseFragment fragment;
                switch (tabIndex) {
                    case 0:
                        fragment = TwoToneBallFragment.newInstance();
                        break;
                    case 1:
                        fragment = LotteryAnnouncementFragment.newInstance();
                        break;
                    case 2:
                        fragment = LotteryMyFragment.newInstance();
                        break;
                    default:
                        fragment = null;
                }
                return fragment;
            }
        };
        // Shows the starting fragment and then marks the same tab as selected, so the content and
        // the indicator agree.
        switchTab(tab);

        tabIndicator.selectTab(tab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lottery);
        // Falls back to 0, the first tab, when the extra is absent.
        tab = getIntent().getIntExtra("tab", 0);
        flag = getIntent().getIntExtra("flag", 0);

        initViews();
        setListeners();

        initFragments();
    }

}
