/*
 * Hosts two tabs, btw coins and coupons, under a keyword tab indicator and swaps the matching
 * child fragment into the container. The indicator tabs are set up first, then the switcher, which
 * creates one fragment per index and opens initialTab. onViewCreated shows that tab again once the
 * view exists. Tab clicks go through showTab, so the indicator and the switcher share one index
 * numbering.
 */
package com.beldevio.yh.personal.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.utils.SimpleFragmentSwitcher;
import com.beldevio.yh.widget.KeywordPagerIndicator;

/**
 * 我的资产 -- 币 + 卡券
 */
public class MyAssetFragment extends MyBaseFragment {

    public static final String CLASS_NAME = MyAssetFragment.class.getName();

    private KeywordPagerIndicator pagerIndicator;

    /**
     * Index of the tab opened first: 0 for btw coins, 1 for coupons, matching createFragment and
     * the indicator's tab order.
     */
    public int initialTab = 0;

    public MyAssetFragment() {
    }

    public MyAssetFragment(int initialTab) {
        this.initialTab = initialTab;
    }

    private SimpleFragmentSwitcher fragmentSwitcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_asset, container, false);
        pagerIndicator = (KeywordPagerIndicator) v.findViewById(R.id.pagerIndicator);
        initIndicator();
        initSwitcher();
        return v;
    }

    private void initSwitcher() {
        fragmentSwitcher = new SimpleFragmentSwitcher(getFragmentManager()) {
            @Override
            public Fragment createFragment(int position) {
                MyBaseFragment fragment;
                switch (position) {
                    case 0:
                        fragment = new MyBtwCoinFragment();
                        break;
                    case 1:
                        fragment = new MyCouponFragment();
                        break;
                    // Any index other than 0 or 1 yields a null fragment.
                    default:
                        fragment = null;
                        break;
                }
                return fragment;
            }
        };

        showTab(initialTab);
        // Keeps the indicator highlight in step with the tab shown, since showTab only switches
        // fragments.
        pagerIndicator.selectTab(initialTab);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        showTab(initialTab);
    }

    final void showTab(int index) {
        // Needs initSwitcher to have run first; fragmentSwitcher is null until onCreateView has
        // called it.
        fragmentSwitcher.switchTo(R.id.fragmentContainer, index);
    }

    private void initIndicator() {
        pagerIndicator.setTabs(getString(R.string.btw_coin_title), getString(R.string.coupon_title));
        pagerIndicator.setOnTabClickListener(new KeywordPagerIndicator.OnTabClickListener() {
            @Override
            public Boolean onTabClick(int index, TextView tv) {
                showTab(index);
                return true;
            }
        });
    }
}
