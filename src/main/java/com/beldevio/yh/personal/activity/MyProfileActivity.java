/*
 * Shows a profile area with four tabs, titled from my_surplus, my_trip, order and my, that swap
 * fragments in fragment_container through a SimpleFragmentSwitcher. onCreate reads the starting
 * tab and asset sub-tab from the Intent and sends a logged-out user to the login screen. It then
 * finds the views, sets up the navigation bar and tab titles, and finally builds the switcher and
 * selects the starting tab. Tab clicks pass the clicked index to switchFragment.
 */
package com.beldevio.yh.personal.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.beldevio.yh.R;
import com.beldevio.yh.base.BaseActivity;
import com.beldevio.yh.personal.fragment.MyAssetFragment;
import com.beldevio.yh.personal.fragment.MyConsumprionFragment;
import com.beldevio.yh.personal.fragment.MyProfileFragment;
import com.beldevio.yh.personal.fragment.MyTravelFragment;
import com.beldevio.yh.travel.AppSettingAct;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.SimpleFragmentSwitcher;
import com.beldevio.yh.widget.IOSTabIndicator;
import com.beldevio.yh.widget.NavigationBar;

public class MyProfileActivity extends BaseActivity {

    public static final String CLASS_NAME = MyProfileActivity.class.getName();

    private IOSTabIndicator tabIndicator;
    private NavigationBar navigationBar;
    private SimpleFragmentSwitcher fragmentSwitcher;
    /**
     * Starting tab, taken from the tab extra in onCreate; 0 when absent.
     */
    private int tabIndex = 0;
    /**
     * Read from the sub_tab extra; only the value 1 changes anything, picking MyAssetFragment(1)
     * for tab 0.
     */
    int subTabIndex = 0;

    private void switchFragment(int tabIndex) {
        fragmentSwitcher.switchTo(R.id.fragment_container, tabIndex);
    }

    private void initViews() {
        tabIndicator = (IOSTabIndicator) findViewById(R.id.tab_indicator_1);
        navigationBar = (NavigationBar) findViewById(R.id.tool_bar);
    }

    private void initNavigationBar() {
        navigationBar.setDividerVisitable(false);
        navigationBar.setStyle(3);

        // The action icon is made INVISIBLE but still gets its image and settings listener. An
        // INVISIBLE view receives no taps, so the listener only matters once something shows the
        // icon.
        navigationBar.actionIcon.setVisibility(View.INVISIBLE);
        navigationBar.actionIcon.setImageResource(R.mipmap.ic_navigation_setting);
        navigationBar.actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyProfileActivity.this, AppSettingAct.class);
                startActivity(intent);
            }
        });

        // Called here so the tab titles and click listener exist before initFragments selects the
        // starting tab.
        initTabIndicator();
    }

    private void initFragments() {
        fragmentSwitcher = new SimpleFragmentSwitcher(getFragmentManager()) {
            @Override
            public Fragment createFragment(int position) {
                Fragment fragment;
                switch (position) {
                    case 0:
                        // A subTabIndex of 1 gives MyAssetFragment(1); any other value, such as 0
                        // or 2, gives MyAssetFragment(0).
                        if (subTabIndex == 1) {
                            fragment = new MyAssetFragment(1);
                        }else{
                            fragment = new MyAssetFragment(0);
                        }
                        break;
                    case 1:
                        fragment = new MyTravelFragment();
                        break;
                    case 2:
                        fragment = new MyConsumprionFragment();
                        break;
                    case 3:
                        fragment = new MyProfileFragment();
                        break;
                    // Positions outside 0 to 3 yield null.
                    default:
                        fragment = null;
                }
                return fragment;
            }
        };

        // A tab extra of 2, for example, passes index 2 both to the switcher, whose createFragment
        // maps it to MyConsumprionFragment, and to the indicator.
        switchFragment(tabIndex);
        tabIndicator.selectTab(tabIndex);
    }

    private void initTabIndicator() {
        // Titles are given in the same order as createFragment's positions 0 to 3.
        tabIndicator.setTabs(getText(R.string.my_surplus).toString(), getText(R.string.my_trip).toString(), getText(R.string.order).toString(),
                getText(R.string.my).toString());
        tabIndicator.setOnTabClickListener(new IOSTabIndicator.OnTabClickListener() {
            @Override
            public Boolean onTabClick(int i, Button button) {
                switchFragment(i);
                return true;
            }
        });
    }

    private Boolean isLoggedIn() {
        return LoginControl.getInstance(this).isLoggedIn();
    }

    private void requireLogin() {
        // finish() does not end onCreate early, so the view and fragment setup after this call
        // still runs for a logged-out user.
        if (!isLoggedIn()) {
            startActivity(new Intent(this, LoginAndRegistActivity.class));
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_fragment);

        tabIndex = getIntent().getIntExtra("tab", 0);
        subTabIndex = getIntent().getIntExtra("sub_tab",0);

        requireLogin();

        initViews();
        initNavigationBar();
        initFragments();
    }
}
