/*
 * Home screen with three tabs. Clicks on the tab views and the "tab" extra both go through
 * switchTab, which shows that index's fragment in main_content, marks only the matching tab view
 * selected and posts a FragmentChangeEvent with the index. Before any tab is built, the hotel,
 * scenery, cinema and lottery switches are read from the Umeng online config and stored through
 * PrefsManager.
 */
package com.beldevio.yh.homePage.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.event.FragmentChangeEvent;
import com.beldevio.yh.homePage.fragment.MemberMallFragment;
import com.beldevio.yh.homePage.fragment.PersonCenterFragment;
import com.beldevio.yh.travel.fragment.HotelFragment;
import com.beldevio.yh.travel.model.UMengOnLineParm;
import com.beldevio.yh.utils.PrefsManager;
import com.beldevio.yh.utils.SimpleFragmentSwitcher;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 首页: 会员中心(0)、商城(1)、酒店(2)三个标签, 由 "tab" 参数选择首个显示的标签
 */
public class HomePageAct extends MyBaseActivity implements View.OnClickListener {
    /**
     * An id's position in this array is its tab index, so the order must follow the cases in
     * createFragment.
     */
    private static final int[] TAB_IDS = {R.id.tab_person_center, R.id.tab_member_mall, R.id.tab_hotel};

    private SimpleFragmentSwitcher fragmentSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        // 商城界面在创建时读取在线参数, 须先保存
        saveOnlineParm();
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        fragmentSwitcher = new SimpleFragmentSwitcher(getFragmentManager()) {
            @Override
            public Fragment createFragment(int index) {
                switch (index) {
                    case 0:
                        return PersonCenterFragment.newInstance();
                    case 1:
                        return MemberMallFragment.newInstance();
                    // Any other index lands here: an extra of 5 shows the hotel fragment, while
                    // switchTab marks no tab view selected.
                    default:
                        return HotelFragment.newInstance();
                }
            }
        };
        switchTab(getIntent().getIntExtra("tab", 0));
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                switchTab(i);
            }
        }
    }

    private void switchTab(int index) {
        fragmentSwitcher.switchTo(R.id.main_content, index);
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        // Posted on every call, including the first one from onCreate and a click on the tab
        // already shown.
        EventBus.getDefault().post(new FragmentChangeEvent(index));
    }

    /**
     * 友盟在线参数: 各入口的开关, 未设置时为开启
     */
    private void saveOnlineParm() {
        UMengOnLineParm parm = new UMengOnLineParm();
        parm.hotel = onlineFlag("hotel");
        parm.scenery = onlineFlag("scenery");
        parm.cinema = onlineFlag("cinema");
        parm.lottery = onlineFlag("lottery");
        PrefsManager.getInstance(this).setUMengOnlineParm(parm);
    }

    private int onlineFlag(String key) {
        String value = MobclickAgent.getConfigParams(this, key);
        // Missing or empty text counts as 1; other text is parsed as a decimal integer, so "0"
        // gives 0.
        return TextUtils.isEmpty(value) ? 1 : Integer.parseInt(value);
    }
}
