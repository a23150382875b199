/*
 * Shows nearby hotels in one container as either a list fragment or a map fragment, switched by a
 * toolbar toggle. The hotel list, coordinates, account type and stay dates come from the launching
 * intent. loadDetail requests a hotel's details with the current dates and, on success, opens
 * HotelDetailAct for result 10300. onActivityResult then copies the returned dates and labels back
 * into the same fields, so the next detail request uses them.
 */
package com.beldevio.yh.travel;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.travel.adapter.HotelListAdapter;
import com.beldevio.yh.travel.fragment.RimHotelListFragment;
import com.beldevio.yh.travel.fragment.RimHotelMapFragment;
import com.beldevio.yh.travel.model.HotelDetailResult;
import com.beldevio.yh.travel.model.HotelInfoResult;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.TimeUtil;
import com.beldevio.yh.utils.UIUtils;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("ResourceAsColor")
public class RimHotelListAct extends MyBaseActivity {

    private Toolbar toolbar;
    private TextView titleView;
    private LinearLayout backButton;

    private LinearLayout mapButton;
    ImageView toggleIcon;

    FrameLayout fragmentContainer;
    public HotelListAdapter listAdapter;

    public ArrayList<HotelInfoResult> hotelList = new ArrayList<HotelInfoResult>();

    public double mapLat, mapLng, locationLat, locationLng;
    public String hotelName;
    private boolean locationMode = false;
    private boolean emptyFlag = false;
    String checkInDate, leaveDate, checkInWeek, leaveWeek;
    enum FragType {
        LIST,
        MAP
    }

    String tag = "ScenicListAct";

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private RimHotelListFragment listFragment;
    private RimHotelMapFragment mapFragment;

    /**
     * Each fragment is created at most once and then reused: the other fragment is hidden, this
     * one is added on first display and shown afterwards. Every call builds its own transaction
     * and commits it in both branches.
     */
    private void showFragment(FragType type) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (type == FragType.LIST) {
            if (listFragment == null) {
                listFragment = RimHotelListFragment.newInstance();
                // The list fragment receives hotelList only at creation; later reassignments of
                // the field do not reach it.
                listFragment.setHotels(hotelList);
            }
            if (mapFragment!=null && mapFragment.isAdded() ) transaction.hide(mapFragment);
            if (!listFragment.isAdded()) transaction.add(R.id.fragment_content, listFragment).commit();
            else transaction.show(listFragment).commit();
        } else {
            if (mapFragment == null) mapFragment = RimHotelMapFragment.newInstance();
            if(listFragment!=null && listFragment.isAdded()) transaction.hide(listFragment);
            if (!mapFragment.isAdded()) transaction.add(R.id.fragment_content, mapFragment).commit();
            else  transaction.show(mapFragment).commit();
        }

    }

    private void setupViews() {
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.teg_white));

        titleView.setText("附近酒店");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mapMode, mapShown and the toggle icon are changed together so that the icon is
                // toggle_list while the map is showing and toggle_map while the list is showing.
                if (mapMode) {
                    mapMode = !mapMode;
                    toggleIcon.setImageResource(R.drawable.toggle_map);
                    mapShown = false;
                    showFragment(FragType.LIST);
                } else {
                    mapMode = !mapMode;
                    toggleIcon.setImageResource(R.drawable.toggle_list);
                    mapShown = true;
                    showFragment(FragType.MAP);
                }
            }
        });
    }

    /**
     * locationMode, from the "is_location" extra, picks the first fragment. mapMode is set
     * here to match it.
     */
    private void updateToggle() {
        mapMode = locationMode;
        if (locationMode) {
            toggleIcon.setImageResource(R.drawable.toggle_list);
            showFragment(FragType.MAP);
        } else {
            toggleIcon.setImageResource(R.drawable.toggle_map);
            showFragment(FragType.LIST);
        }
        // Commits the transaction begun in onCreate; showFragment has already committed its own
        // separate transaction.
        transaction.commit();
    }


    /**
     * Builds trackId from "android", the logged-in user's mobile or the default number, and the
     * current time in milliseconds. It sends the request with a 10000 ms timeout and no retries.
     * Loading is shown in onStart and hidden in onFinish, and failures only show a toast.
     */
    public void loadDetail(final int hotelId) {
        // 未登录时用默认号码生成trackId
        String trackId = "android13800138000"+System.currentTimeMillis();;
        if(LoginControl.getInstance(this).getLoginResult()!=null){
            trackId = "android" + LoginControl.getInstance(this).getLoginResult().userInfo.mobile + System.currentTimeMillis();
        }

        createBtwVolley().
                load("https://m.travel.example/stock/hotel/detail").
                setParam("hotelId", hotelId).
                setParam("dateIn", checkInDate).
                setParam("dateOut", leaveDate).
                setParam("trackId", trackId).
                setParam("device", "android").
                method(0).
                setTimeout(10000).
                setRetrys(0).
                setUIComponent(this).
                setResponseHandler(new BtwVolley.ResponseHandler<HotelDetailResult>() {
                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().hideLoading();
                    }

                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showLoading();
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError e) {
                        UIUtils.showToast(R.string.message_network_level_error);
                    }

                    @Override
                    public void onBtwError(BtwRespError<HotelDetailResult> e) {
                        UIUtils.showToast(e.errorMessage);
                    }

                    @Override
                    public void onResponse(HotelDetailResult o) {
                        openDetail(o);
                    }

                    // Forwards the current dates, week names and labels, and sends mapLat and
                    // mapLng under the locationLat and locationLng keys. Request code 10300 is the
                    // one onActivityResult checks.
                    public void openDetail(HotelDetailResult hotelDetailResult) {
                        Intent intent = new Intent(RimHotelListAct.this, HotelDetailAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("hoteldetail",hotelDetailResult);
                        bundle.putString("checkindate",checkInDate);
                        bundle.putString("leavedate",leaveDate);
                        intent.putExtra("l_daySub",leaveDaySub);
                        intent.putExtra("daySub",dayCount);
                        intent.putExtra("l_date",leaveDateLabel);
                        intent.putExtra("date",dateLabel);
                        intent.putExtra("locationLat",mapLat);
                        intent.putExtra("locationLng",mapLng);
                        intent.putExtra("account_type",accountType);
                        intent.putExtra("checkinweek",checkInWeek);
                        intent.putExtra("leaveweek", leaveWeek);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 10300);
                    }
                }).
                excute();
    }

    public int accountType;
    int dayCount=1, leaveDaySub = 0;
    String dateLabel = TimeUtil.formatChineseDate(Calendar.getInstance()), leaveDateLabel = "";

    void bindViews() {
        // A label longer than six characters keeps everything from index 5 onward; for example, an
        // 11-character label is cut to its last 6 characters.
        if(dateLabel.length() > 6) {
            dateLabel = dateLabel.substring(5);
        }
        if(leaveDateLabel.length() > 6) {
            leaveDateLabel = leaveDateLabel.substring(5);
        }
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_content);

        listAdapter = new HotelListAdapter(this, accountType);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_name);
        toggleIcon = (ImageView) findViewById(R.id.toggle_icon);
        backButton = (LinearLayout)findViewById(R.id.go_back);
        mapButton = (LinearLayout)findViewById(R.id.toggle_button);

        // Resets loading each time the views are bound.
        loading = false;
    }
    public boolean mapMode;
    public boolean mapShown=false,loading;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10300) {
            // With no result data the dates stay as they were; with data, any missing extra
            // becomes null, or 0 for the day counts.
            if (data != null) {
                leaveDate = data.getStringExtra("leavedate");
                checkInDate = data.getStringExtra("checkindate");
                dayCount = data.getIntExtra("daySub", 0);
                leaveDaySub = data.getIntExtra("l_daySub", 0);
                checkInWeek = data.getStringExtra("checkinweek");
                leaveWeek = data.getStringExtra("leaveweek");
                dateLabel= data.getStringExtra("date");
                leaveDateLabel= data.getStringExtra("l_date");
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hotelstb);

        Intent intent = getIntent();
        hotelList = (ArrayList<HotelInfoResult>) intent.getSerializableExtra("rimhotelList");
        // The same extras fill both the location fields and the map fields, each defaulting to 1.0
        // when absent.
        locationLng = intent.getDoubleExtra("locationLng", 1.0);
        locationLat = intent.getDoubleExtra("locationLat", 1.0);

        hotelName = intent.getStringExtra("name");
        mapLng = intent.getDoubleExtra("locationLng", 1.0);
        mapLat = intent.getDoubleExtra("locationLat", 1.0);
        accountType= intent.getIntExtra("account_type", 2);
        checkInDate = intent.getStringExtra("checkindate");

        checkInWeek = intent.getStringExtra("checkinweek");
        leaveWeek = intent.getStringExtra("leaveweek");
        dayCount = intent.getIntExtra("daySub", 1);

        leaveDaySub = intent.getIntExtra("l_daySub", 0);
        dateLabel = intent.getStringExtra("date");
        leaveDateLabel = intent.getStringExtra("l_date");
        leaveDate = intent.getStringExtra("leavedate");

        emptyFlag = intent.getBooleanExtra("is_empty", false);
        locationMode = intent.getBooleanExtra("is_location", false);

        // The order matters here. The transaction must exist before updateToggle commits it.
        // accountType is read before bindViews builds listAdapter with it, and bindViews runs
        // before setupViews and updateToggle, which use the bound views.
        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        bindViews();
        setupViews();

        updateToggle();
    }

}
