/*
 * Hotel search results for one city, shown either as a list or on a map, with filters, region
 * selection, sort and paging sent to a remote hotel-list endpoint. onCreate reads the search from
 * a web URI or from the launch Intent. initFilterData starts five lookup requests that fill the
 * brand, district, business-zone, station and subway lists. initViews then fires the first
 * loadHotels request. Screens for keyword, date, detail, filters and region return through
 * onActivityResult by request code, and the sort, price/star and radius controls feed back through
 * listeners and an EventBus event. Every change to the query clears allHotels, sets pageIndex and
 * isFull back to 0, and reloads from offset 0. The back key and the toolbar title both return the
 * current dates and price/star to the caller with result code 10200.
 */
package com.beldevio.yh.travel;

import com.beldevio.yh.R;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.model.city.LocateEntity;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.event.HotelMapEvent;
import com.beldevio.yh.travel.adapter.HotelListAdapter;
import com.beldevio.yh.travel.fragment.HotelListFragment;
import com.beldevio.yh.travel.fragment.HotelMapFragment;
import com.beldevio.yh.travel.model.BaseListResult;
import com.beldevio.yh.travel.model.Brand;
import com.beldevio.yh.travel.model.Child;
import com.beldevio.yh.travel.model.ChildBean;
import com.beldevio.yh.travel.model.District;
import com.beldevio.yh.travel.model.GroupBean;
import com.beldevio.yh.travel.model.HotelDetailResult;
import com.beldevio.yh.travel.model.HotelInfoResult;
import com.beldevio.yh.travel.model.MetroResult;
import com.beldevio.yh.travel.model.Radius;
import com.beldevio.yh.travel.model.RegionalPositionInfo;
import com.beldevio.yh.travel.model.Station;
import com.beldevio.yh.utils.LocateManager;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.MyConfig;
import com.beldevio.yh.utils.OrderStatusUtil;
import com.beldevio.yh.utils.TimeUtil;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.beldevio.yh.widget.RadiusDialog;
import com.beldevio.yh.widget.SortordDialog;
import com.beldevio.yh.widget.StarAndPriceDialog;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HotelListActivity extends MyBaseActivity implements View.OnClickListener, StarAndPriceDialog.RefreshStarAndPriceListener {

    /**
     * Sent as "cityId" to every lookup request and as "city_id" to the hotel search.
     */
    private String cityId;
    private String cityIdAlt;
    String leaveDate;
    String checkInDate;
    /**
     * Centre of the search, sent as "latlng". Region choices move it, and the location* pair below
     * keeps the launch coordinates so a region reset can restore them.
     */
    public double searchLatitude;
    public double searchLongitude;
    public double locationLatitude;
    public double locationLongitude;
    /**
     * Encoded and sent as "local_id". Choosing a business zone sets it to "4:<id>", and it is
     * emptied again when any other kind of region is chosen.
     */
    private String localId = "";

    private String keyword;
    /**
     * Keyword actually sent to the server as "key". keyword holds the text shown on the keyword
     * button, and the two can differ after launch.
     */
    private String sKeyword;
    private String logTag = "ScenicListAct";
    public boolean isMapMode = false;

    private Button dateButton;
    private Button keywordButton;
    EventBus eventBus;
    private TextView titleView;
    ImageView filterIcon;
    private int companyRole;
    int locateCityId;
    double latitude;
    double longitude;
    public String cityTitle;
    public int accountLevel;
    public int memberId;

    private String districtId = "";
    String checkinWeek;
    String leaveWeek;

    //记录筛选项数据
    private ArrayList<GroupBean> groupBeans;
    /**
     * Child lists of the filter screen, one per group in the same order as groupBeans. Both are
     * passed to ScreenAct and replaced by what it returns.
     */
    private ArrayList<ArrayList<ChildBean>> childBeanGroups;
    public String regionName;
    LoadingFrameLayout loadingLayout;

    private View emptyView = null;
    private int[] count;
    private Calendar calendar;
    public boolean isLocationMode;
    MetroResult metroResult;

    HotelMapFragment mapFragment;
    private HotelListFragment listFragment;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    public LinearLayout contentLayout;
    public HotelListAdapter hotelAdapter;
    FrameLayout fragmentContainer;
    /**
     * Holds every hotel received since the last reset, page after page. pageHotels holds only the
     * most recent non-empty page.
     */
    public ArrayList<HotelInfoResult> allHotels = new ArrayList<>();
    public ArrayList<HotelInfoResult> pageHotels = new ArrayList<>();

    ArrayList<String> metroLines = new ArrayList<>();
    List<RegionalPositionInfo> districtPositions = new ArrayList<>();
    List<RegionalPositionInfo> businessPositions = new ArrayList<>();
    List<RegionalPositionInfo> stationPositions = new ArrayList<>();
    List<RegionalPositionInfo> metroPositions = new ArrayList<>();
    public String cityName;

    private int groupPosition = 0;
    private int metroPosition = 0;
    private int childPosition = 0;
    private int selectMetroPosition = 0;
    /**
     * Filter selections shared with ScreenAct. In savedChildList, groupId 0 entries are brand
     * choices and groupId 2 entries are radius choices, each positioned after the leading "不限"
     * item.
     */
    private ArrayList<Child> childList = new ArrayList<>();
    ArrayList<Child> savedChildList = new ArrayList<>();

//筛选界面数据保存
    private String hotelBand = "0";//品牌
    private String hotelServer = "";//服务
    private String hotelScore = "";//评分
    private String preBand = "0";
    private String preServer = "";
    private String preScore = "";
    private int hotelRadius = 0;
    private int preRadius = 0;
    boolean isEmptyFilter = false;

    List<Brand> brands = new ArrayList<>();
    ArrayList<ChildBean> brandChildBeans = new ArrayList<>();
    private String provinceId;
    /**
     * Search radius in metres, sent as "d". 0 means no radius limit.
     */
    int radius = 0;
    private String radiusLabel = "";
    /**
     * Star value actually sent to the server. loadHotels recomputes it from star before every
     * request.
     */
    private String starParam = "0";
    String star = "0";
    private String pendingStar = "0";
    /**
     * Price bounds as strings. loadHotels multiplies them by 100. maxPrice "10000" stands for no
     * upper limit, and maxPriceLabel shows "不限" in that case.
     */
    String minPrice = "0";
    String maxPrice = "10000";
    String brandId = "";//品牌
    private String facility = "";//服务设施
    private String score = "";//评分
    private String maxPriceLabel = "不限";

    String priceAndStarInfo = "";
    boolean showReminder = false;

    /**
     * Sort key sent as "sort_type". sortType is the matching index for SortordDialog, and
     * sortLabel is its text on the sort button.
     */
    public String sortKey = "default";
    String sortLabel = "推荐排序";
    int sortType = 0;
    public int pageIndex = 0;
    /**
     * Value taken from the last response and echoed back as "is_full". It is reset to 0 on every
     * new search.
     */
    int isFull = 0;
    /**
     * daySub is the number of nights shown on the date button. lDaySub is the offset in days from
     * today to the check-in day.
     */
    int daySub = 1;
    int lDaySub = 0;

    private LocateManager locateManager;
    /**
     * Moment the activity was created. The date result is measured against it to compute lDaySub.
     */
    private long startTime = Calendar.getInstance().getTimeInMillis();
    String checkinDisplay = TimeUtil.formatChineseDate(Calendar.getInstance());
    String leaveDisplay = "";
    public LinearLayout headerLayout;
    private boolean hasFilterData = false;
    public boolean isFirstLoad = true;
    public boolean backPressed = false;

    /**
     * Called by SortordDialog in list mode. It stores the chosen index, text and key, then reloads
     * the first page with the new sort.
     */
    SortordDialog.RefreshSortordListener sortListener = new SortordDialog.RefreshSortordListener() {
        @Override
        public void onSortChanged(int position, String tab, String text) {
            sortType = position;
            sortLabel = text;
            sortText.setText(sortLabel);
            sortKey = tab;
            setSortType(tab);
        }
    };
    private LinearLayout toolbarTitleLayout;
    private LinearLayout mapBackLayout;
    private ImageView filterIndicator;
    private ImageView priceIndicator;
    TextView sortText;
    private LinearLayout sortLayout;
    private LinearLayout priceLayout;
    private LinearLayout filterLayout;
    private LinearLayout regionLayout;
    private Toolbar toolbar;
    private ImageView radiusIndicator;

    /**
     * Uses one fresh transaction per call. The fragment is created on first use and added to
     * fragment_container only once; later calls just hide the other fragment and show this one.
     */
    private void showFragment(FragType type) {
        // 步骤1：获取FragmentManager
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (type == FragType.LIST) {
            if (listFragment == null) {
                listFragment = HotelListFragment.newInstance();
            }
            if (mapFragment != null && mapFragment.isAdded()) {
                transaction.hide(mapFragment);
            }
            if (listFragment.isAdded()) {
                transaction.show(listFragment).commit();
            } else {
                transaction.add(R.id.fragment_container, listFragment).commit();
            }
        } else {
            if (mapFragment == null) {
                mapFragment = HotelMapFragment.newInstance();
            }
            if (listFragment != null && listFragment.isAdded()) {
                transaction.hide(listFragment);
            }
            // 判断地图分类是否已经加载完成
            if (mapFragment.isAdded()) {
                transaction.show(mapFragment).commit(); // 显示地图分类页面
            } else {
                transaction.add(R.id.fragment_container, mapFragment).commit();
            }
        }

    }

    /**
     * In map mode the sort button becomes the radius selector and shows the radius label. The
     * header and content translations are reset to 0 so both are fully on screen over the map.
     * List mode restores the arrow icon and the sort label.
     */
    private void updateLocationLabel(boolean isMapMode) {
        if (isMapMode) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_loction);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            sortText.setCompoundDrawables(null, drawable, null, null);
            if (TextUtils.isEmpty(radiusLabel)) {
                sortText.setText("搜索半径");
            } else {
                sortText.setText(radiusLabel);
            }
            headerLayout.setTranslationY(0);
            contentLayout.setTranslationY(0);
        } else {
            Drawable drawable1 = getResources().getDrawable(R.drawable.solid_downward_arrow);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            sortText.setCompoundDrawables(null, drawable1, null, null);

            sortText.setText(sortLabel);
        }
    }

    /**
     * Receives the id of the chosen region; any non-zero id shows the indicator.
     */
    private void setRadiusIndicator(int id) {
        if (id != 0){
            radiusIndicator.setVisibility(View.VISIBLE);
        }else{
            radiusIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.tran100));
        titleView.setText("酒店列表");
        // Tapping the title sends the current dates, price and star back to the caller with result
        // 10200 and closes the activity. Unlike the back key, it sends the numeric maxPrice rather
        // than maxPriceLabel.
        toolbarTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("key_words", "");
                data.putExtra("s_keyword", "");
                data.putExtra("date", checkinDisplay);
                data.putExtra("l_date", leaveDisplay);
                data.putExtra("daySub", daySub);
                data.putExtra("l_daySub", lDaySub);
                data.putExtra("checkinweek", checkinWeek);
                data.putExtra("leaveweek", leaveWeek);
                data.putExtra("leavedate", leaveDate);
                data.putExtra("checkindate", checkInDate);
                data.putExtra("is_empty", isEmptyFilter);
                data.putExtra("radius", radius);
                data.putExtra("level", star);
                data.putExtra("minprice", minPrice);
                data.putExtra("mPriceAndStar", priceAndStarInfo);
                data.putExtra("mShowReminder", showReminder);
                data.putExtra("maxprice", maxPrice);
                setResult(10200, data);
                finish();
            }
        });

        // Toggles between the two modes. isLocationFlag is true while the map is shown, and
        // isMapMode follows it so the sort button knows whether to open the radius or the sort
        // dialog.
        mapBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLocationFlag) {
                    isLocationFlag = !isLocationFlag;
                    filterIcon.setImageResource(R.drawable.btn_listicon);
                    isMapMode = false;
                    showFragment(FragType.LIST);
                } else {
                    isLocationFlag = !isLocationFlag;
                    filterIcon.setImageResource(R.drawable.icon_map);
                    isMapMode = true;
                    showFragment(FragType.MAP);
                }
                updateLocationLabel(isMapMode);
            }
        });
    }

    /**
     * Mirrors whether the map fragment is showing. On an Intent launch it starts from
     * isLocationMode.
     */
    public boolean isLocationFlag;

    /**
     * 列表模式和地图模式切换
     */
    private void switchView() {
        // Picks the first fragment from the launch mode. A location search opens on the map.
        if (isLocationMode) {
            filterIcon.setImageResource(R.drawable.icon_map);
            showFragment(FragType.MAP);
        } else {
            filterIcon.setImageResource(R.drawable.btn_listicon);
            showFragment(FragType.LIST);
        }
        // Commits the transaction begun in onCreate. showFragment has already committed its own
        // transaction.
        fragmentTransaction.commit();
    }

    /**
     * Starts the five lookup requests without waiting for them. The brand group at index 0 holds
     * brandChildBeans by reference, so loadBrands fills that group in place when its response
     * arrives.
     */
    private void initFilterData() {
        loadBrands(1);
        loadDistricts();
        loadBusinessZones();
        loadStations();
        loadSubways();
        //筛选内容
        count = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
        childBeanGroups = new ArrayList<>();
        groupBeans = new ArrayList<>();
        childBeanGroups.add(brandChildBeans);
        GroupBean groupBean1 = new GroupBean();
        groupBean1.setTitle("品牌筛选");
        groupBean1.setChildBeans(brandChildBeans);
        groupBeans.add(groupBean1);
        String[] groups = {"设施服务", "距离筛选", "酒店评分"};
        String[][] childs = {{"免费WIFI", "免费宽带", "免费停车场", "收费停车场",
                "免费接机服务", "收费接机服务", "室内游泳池",
                "室外游泳池", "健身房", "商务中心", "会议室", "酒店餐厅"},
                {"500米以内", "1KM以内", "3KM以内", "5KM以内", "10KM以内", "20KM以内"},
                {"3.0分以上", "3.5分以上", "4.0分以上", "4.5分以上"}};
        // Each row is parallel to the same row of childs: the label at [i][j] sends the code at
        // [i][j]. Both arrays must keep equal lengths, or the inner loop throws
        // ArrayIndexOutOfBoundsException.
        String[][] facilities = {{"1", "3", "5", "6", "7", "8", "9", "700", "701", "702", "703", "14"},
                {"500", "1000", "3000", "5000", "10000", "20000"},
                {"30", "35", "40", "45"}};

        // Each static group starts with a preselected "不限" item with code "0", so a real choice
        // sits at index j+1. For example, "1KM以内" is position 2 of the distance group, which
        // matches Child(label, 2, 2) in initViews.
        for (int i = 0; i < childs.length; i++) {
            ArrayList<ChildBean> zones = new ArrayList<>();
            ChildBean childBean = new ChildBean(true, "不限", "0", "", "", true);
            zones.add(childBean);
            for (int j = 0; j < childs[i].length; j++) {
                ChildBean childBean1 = new ChildBean(false, childs[i][j], facilities[i][j], "", "", false);
                zones.add(childBean1);
            }
            childBeanGroups.add(zones);
            GroupBean groupBean = new GroupBean();
            groupBean.setTitle(groups[i]);
            groupBean.setChildBeans(zones);
            groupBeans.add(groupBean);

        }
    }

    /**
     * 设置筛选提示
     */
    private void updateFilterIndicators() {
        // The filter dot shows when any one of facility, radius, brand or score is set. The price
        // dot shows when star is not "0", minPrice is not "0", or maxPriceLabel is not "不限".
        if (!(TextUtils.isEmpty(facility) && radius == 0 && TextUtils.isEmpty(brandId) && TextUtils.isEmpty(score))) {
            filterIndicator.setVisibility(View.VISIBLE);
        } else {
            filterIndicator.setVisibility(View.GONE);
        }
        if (!star.equals("0") || !minPrice.equals("0") || !maxPriceLabel.equals("不限")) {
            priceIndicator.setVisibility(View.VISIBLE);
        } else {
            priceIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * 恢复默认筛选参数
     */
    private void resetFilterParams() {
        // Resets only the price/star values. Brand, facility, score and region are cleared by
        // clearFilters.
        starParam = "0";
        star = "0";
        minPrice = "0";
        maxPrice = "10000";
        maxPriceLabel = "不限";
        priceAndStarInfo = "";
    }

    /**
     * Moves the search centre and drops the hotels collected so far. It does not reload; the
     * caller must call loadHotels itself.
     */
    public void setSearchLocation(double lat, double lng) {
        allHotels.clear();
        searchLatitude = lat;
        searchLongitude = lng;
    }

    /**
     * Fetches up to 100 brands from offset 0 for the city. The loading overlay is shared with the
     * other lookups: each request shows it on start and hides it on finish.
     */
    public void loadBrands(int brandType) {
        createBtwVolley().load("http://m.hotel-search.example/searchService/api/data/brand/list")
                .setParam("type", brandType)
                .setParam("cityId", cityId)
                .setParam("start", 0)
                .setParam("limit", 100)
                .method(0).setTimeout(10000).setRetrys(0).setUIComponent(this).setResponseHandler(new BtwVolley.ResponseHandler<BaseListResult<Brand>>() {
            // Rebuilds both lists in place so group 0 keeps seeing the same list object. "不限" is
            // preselected only when no brandId is set. brandId must be empty or numeric, or
            // Integer.parseInt throws.
            public void onBrandsLoaded(BaseListResult<Brand> result) {
                brands.clear();
                brandChildBeans.clear();
                if (TextUtils.isEmpty(brandId)) {
                    brandChildBeans.add(new ChildBean(true, "不限", "0", "0", "", true));
                } else {
                    brandChildBeans.add(new ChildBean(false, "不限", "0", "0", "", false));
                }
                if (result.getList() != null && !result.getList().isEmpty()) {
                    brands.addAll(result.getList());
                    int count = brands.size();
                    for (int i = 0; i < count; i++) {
                        if (!TextUtils.isEmpty(brandId) && Integer.parseInt(brandId) == brands.get(i).getId()) {
                            brandChildBeans.add(new ChildBean(true, brands.get(i).getName(), String.valueOf(brands.get(i).getId()), "0"));
                            // Position i+1 skips the leading "不限" item. If brandId matches the
                            // third brand (i = 2), the result is Child(name, 3, 0) in the brand
                            // group.
                            savedChildList.add(new Child(brands.get(i).getName(),i+1,0));
                        } else {
                            brandChildBeans.add(new ChildBean(false, brands.get(i).getName(), String.valueOf(brands.get(i).getId()), "0"));
                        }
                    }
                }
            }

            @Override
            public void onBtwError(BtwRespError<BaseListResult<Brand>> error) {
                Toast.makeText(HotelListActivity.this, error.errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                getMaterialUIUtils().hideLoading();
            }

            @Override
            public void onNetworkError(VolleyUtils.NetworkError error) {
                Toast.makeText(HotelListActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseListResult<Brand> obj) {
                onBrandsLoaded(obj);
            }

            @Override
            public void onStart() {
                getMaterialUIUtils().showLoading();
            }
        }).excute();
    }

    /**
     * Builds one page request of 25 hotels starting at offset start. A start of 0 replaces the
     * adapter contents; any other start appends to them.
     */
    public void loadHotels(final int start, String sort) {
        String sortType = sort;
        String facilities = facility;
        String scoreValue = score;

        // Keeps " " if encoding fails. UTF-8 is required on every Java platform, so the catch
        // below does not run in practice.
        String key = " ";
        String localIds = "";
        try {
            key = URLEncoder.encode(TextUtils.isEmpty(sKeyword) ? "" : sKeyword, "UTF-8");
            localIds = URLEncoder.encode(TextUtils.isEmpty(localId) ? "" : localId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DLog.logError(Log.getStackTraceString(e));
        }
        // "0" sends no star filter and "1" sends "0". Any other value has its spaces removed and
        // every "1" turned into "0", so "1, 4" is sent as "0,4".
        if (star.equals("0")) {
            starParam = "";
        } else if (star.equals("1")) {
            starParam = "0";
        } else {
            if (star.contains("1")) {
                String replace = star.replace(" ", "");
                starParam = replace.replace("1", "0");
            } else {
                starParam = star.replace(" ", "");
            }
        }
        String rangeDate = checkInDate + ":" + leaveDate;
        // Scales both bounds by 100 and joins them with a colon: min "150" and max "10000" give
        // "15000:1000000". A non-numeric price string throws NumberFormatException here.
        String rangePrice = Integer.parseInt(minPrice) * 100 + ":" + Integer.parseInt(maxPrice) * 100;
        String range = searchLatitude + "," + searchLongitude;
        createBtwVolley().load("http://m.hotel-search.example/searchService/api/hotel/list")
                .setParam("range_date", rangeDate).setParam("city_id", cityId).setParam("district_id", districtId).setParam("brand_id", brandId)
                .setParam("star", starParam).setParam("range_price", rangePrice)
                .setParam("latlng", range).setParam("facility", facilities)
                .setParam("sort_type", sortType)
                .setParam("d", radius).setParam("local_id", localIds).setParam("score", scoreValue)
                .setParam("account_level", accountLevel).setParam("is_full", isFull)
                .setParam("start", start).setParam("limit", 25)
                .setParam("key", key)
                .setParam("is_vip", companyRole)
                .setParam("meb_id", memberId)
                .method(0).setTimeout(20000).setRetrys(0).setUIComponent(this).setResponseHandler(new BtwVolley.ResponseHandler<BaseListResult<HotelInfoResult>>() {
            // When the page has hotels, it records is_full and start from the response and adds
            // the page to allHotels. An empty page still goes to the adapter, so a first page with
            // no results clears the list. Either way the map markers are refreshed and a
            // HotelMapEvent is posted.
            public void onHotelsLoaded(BaseListResult<HotelInfoResult> result) {
                loadingLayout.setLoading(false);
                hotelListResult = result;
                if (result.getList() != null && !result.getList().isEmpty()) {
                    pageHotels.clear();
                    pageHotels = result.getList();
                    allHotels.addAll(pageHotels);
                    isFull = hotelListResult.getIs_full();
                    pageIndex = hotelListResult.getStart();
                    if (start == 0) {
                        hotelAdapter.setData(pageHotels);
                    } else {
                        hotelAdapter.appendData(result.getList());
                    }
                } else {
                    if (start == 0) {
                        hotelAdapter.setData(result.getList());
                    } else {
                        hotelAdapter.appendData(result.getList());
                    }
                }
                if (mapFragment != null) {
                    mapFragment.refreshMarkers();
                }
                eventBus.post(new HotelMapEvent(true));
            }

            @Override
            public void onBtwError(BtwRespError<BaseListResult<HotelInfoResult>> error) {
                UIUtils.showToast(error.errorMessage);
            }

            // The overlay is shown and hidden only for the first page, so loading later pages does
            // not block the list.
            @Override
            public void onFinish() {
                if (start == 0) {
                    getMaterialUIUtils().hideLoading();
                }
            }

            @Override
            public void onNetworkError(VolleyUtils.NetworkError error) {
                UIUtils.showToast(R.string.error_network);
                // Shows an error state in the loading layout. Its retry button, set in initViews,
                // reloads from offset 0.
                loadingLayout.showErrorMessage("网络连接错误");
            }

            @Override
            public void onResponse(BaseListResult<HotelInfoResult> obj) {
                onHotelsLoaded(obj);
            }

            @Override
            public void onStart() {
                if (start == 0) {
                    getMaterialUIUtils().showLoading();
                }
            }
        }).excute();
    }

    /**
     * Any sort change starts over from the first page, so the new order is not appended to results
     * sorted the old way.
     */
    public void setSortType(String sort) {
        sortKey = sort;
        allHotels.clear();
        //重置加载页码
        pageIndex = 0;
        isFull = 0;
        loadHotels(pageIndex, sort);
    }

    /**
     * Last hotel-list response. onHotelsLoaded reads is_full and start from it.
     */
    BaseListResult<HotelInfoResult> hotelListResult;

    @Override
    public void onSelectionChanged(String min, String max, String star, String priceAndStarStr) {
        priceAndStarInfo = priceAndStarStr;
        minPrice = min;
        maxPriceLabel = max;
        if (minPrice.equals("不限")) {
            minPrice = "0";
        } else {
            minPrice = min;
        }
        if (maxPriceLabel.equals("不限")) {
            maxPrice = "10000";
        } else {
            maxPrice = maxPriceLabel;
        }
        this.star = star;
        allHotels.clear();
        pageIndex = 0;
        isFull = 0;
        updateFilterIndicators();
        loadHotels(pageIndex, sortKey);
    }

    /**
     * Requests the detail of one hotel for the current dates and, on success, opens HotelDetailAct
     * with request 10300. trackId is "android" plus the user's mobile, or a fixed number when no
     * one is logged in, plus the current milliseconds.
     */
    public void loadHotelDetail(final int hotelId) {
        String trackId;
        if (LoginControl.getInstance(HotelListActivity.this).getUser() != null) {
            trackId = "android" + LoginControl.getInstance(HotelListActivity.this).getUser().userInfo.mobile + System.currentTimeMillis();
        } else {
            trackId = "android" + "13800138000" + System.currentTimeMillis();
        }
        createBtwVolley().load("https://m.hotel-search.example/btw_stock/hotel/detail")
                .setParam("hotelId", hotelId)
                .setParam("dateIn", checkInDate)
                .setParam("dateOut", leaveDate)
                .setParam("trackId", trackId)
                .setParam("device", "android")
                .method(0).setTimeout(10000).setRetrys(0).setUIComponent(this).setResponseHandler(new BtwVolley.ResponseHandler<HotelDetailResult>() {
            public void onDetailLoaded(HotelDetailResult result) {
                Intent intent = new Intent(HotelListActivity.this, HotelDetailAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("hoteldetail",result);
                bundle.putString("checkindate",checkInDate);
                bundle.putString("leavedate",leaveDate);
                intent.putExtra("l_daySub", lDaySub);
                intent.putExtra("daySub", daySub);
                intent.putExtra("l_date", leaveDisplay);
                intent.putExtra("date", checkinDisplay);
                intent.putExtra("locationLat", locationLatitude);
                intent.putExtra("locationLng", locationLongitude);
                intent.putExtra("account_type", accountLevel);
                intent.putExtra("checkinweek", checkinWeek);
                intent.putExtra("leaveweek", leaveWeek);
                intent.putExtra("mShowReminder", showReminder);
                intent.putExtras(bundle);
                startActivityForResult(intent, 10300);
            }

            @Override
            public void onBtwError(BtwRespError<HotelDetailResult> error) {
                UIUtils.showToast(error.errorMessage);
            }

            @Override
            public void onFinish() {
                getMaterialUIUtils().hideLoading();
            }

            @Override
            public void onNetworkError(VolleyUtils.NetworkError error) {
                UIUtils.showToast(R.string.error_network);
            }

            @Override
            public void onResponse(HotelDetailResult obj) {
                onDetailLoaded(obj);
            }

            @Override
            public void onStart() {
                getMaterialUIUtils().showLoading();
            }
        }).excute();
    }

    /**
     * 初始化视图
     */
    void initViews() {
        // Retry starts from offset 0 without clearing allHotels or isFull.
        loadingLayout = (LoadingFrameLayout) findViewById(R.id.loading_layout);

        loadingLayout.setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                loadHotels(pageIndex, sortKey);
            }
        });

        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        hotelAdapter = new HotelListAdapter(this, accountLevel);
        dateButton = (Button) findViewById(R.id.hotellist_date);
        // Display dates longer than 6 characters lose their first five characters so the date
        // button stays short.
        if (checkinDisplay.length() > 6) {
            checkinDisplay = checkinDisplay.substring(5);
        }
        if (leaveDisplay.length() > 6) {
            leaveDisplay = leaveDisplay.substring(5);
        }
        dateButton.setText(checkinDisplay + " — " + leaveDisplay + " " + daySub + "晚");
        dateButton.setOnClickListener(this);

        keywordButton = (Button) findViewById(R.id.hotellist_keyword);
        // Treats a missing keyword, or the "5KM以内" value, as no keyword and shows the placeholder.
        if (!TextUtils.isEmpty(keyword) && !"5KM以内".equals(keyword)) {
            keywordButton.setText(keyword);
        } else {
            keywordButton.setText("关键字");
        }
        keywordButton.setOnClickListener(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title_content_tv);//标题
        filterIcon = (ImageView) findViewById(R.id.map_icon);//地图
        toolbarTitleLayout = (LinearLayout) findViewById(R.id.toolbar_title_layout);//回退按钮
        mapBackLayout = (LinearLayout) findViewById(R.id.map_back_layout);//切换地图
        filterIndicator = (ImageView) findViewById(R.id.filter_indicator);
        priceIndicator = (ImageView) findViewById(R.id.price_indicator);
        sortText = (TextView) findViewById(R.id.sort_text);

        isMapMode = false;
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        sortLayout = (LinearLayout) findViewById(R.id.sort_layout);
        sortLayout.setOnClickListener(this);
        priceLayout = (LinearLayout) findViewById(R.id.price_layout);
        priceLayout.setOnClickListener(this);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        filterLayout = (LinearLayout) findViewById(R.id.filter_layout);//筛选
        filterLayout.setOnClickListener(this);
        regionLayout = (LinearLayout) findViewById(R.id.region_layout);//区域
        regionLayout.setOnClickListener(this);
        radiusIndicator = (ImageView) findViewById(R.id.radius_indicator);



        // Stores the city, address and coordinates of each device fix in locateCityId, cityTitle,
        // latitude and longitude. The search centre is not changed here.
        locateManager.setOnLocateListener(new LocateManager.OnLocateListener() {
            @Override
            public void onLocated(LocateEntity locate) {
                locateCityId = locate.city.id;
                cityTitle = locate.address;
                latitude = locate.latitude;
                longitude = locate.longitude;
            }
        });

        // Both branches send the first page request. A location search sorts by distance (sort
        // index 4), while any other search uses the default sort and labels the title as the city
        // centre.
        if (isLocationMode) {
            sortType = 4;
            sortLabel = "距离近到远";
            sortText.setText(sortLabel);
            setSortType("distance");
        } else {
            cityTitle = cityName + "市（市中心）";
            loadHotels(pageIndex, "default");
        }
        // A location search opens in map mode. A known incoming radius becomes the radius label
        // and replaces the radius entry (groupId 2) in savedChildList. Positions 1 to 6 follow the
        // order of the distance group; any other radius leaves the label unchanged.
        if (isLocationMode){
            filterIcon.setImageResource(R.drawable.icon_map);
            isMapMode = true;
            Drawable drawable = getResources().getDrawable(R.drawable.icon_loction);
            sortText.setCompoundDrawables(null, drawable, null, null);
            switch (radius) {
                case 0:
                    sortText.setText("搜索半径");
                    break;
                case 500:
                    sortText.setText("500M以内");
                    radiusLabel = "500M以内";
                    for (int i = 0;i<savedChildList.size();i++){
                        if (savedChildList.get(i).groupId == 2){
                            savedChildList.remove(savedChildList.get(i));
                        }
                    }
                    savedChildList.add(new Child(radiusLabel,1,2));
                    break;
                case 1000:
                    sortText.setText("1KM以内");
                    radiusLabel = "1KM以内";
                    for (int i = 0;i<savedChildList.size();i++){
                        if (savedChildList.get(i).groupId == 2){
                            savedChildList.remove(savedChildList.get(i));
                        }
                    }
                    savedChildList.add(new Child(radiusLabel,2,2));
                    break;
                case 3000:
                    sortText.setText("3KM以内");
                    radiusLabel = "3KM以内";
                    for (int i = 0;i<savedChildList.size();i++){
                        if (savedChildList.get(i).groupId == 2){
                            savedChildList.remove(savedChildList.get(i));
                        }
                    }
                    savedChildList.add(new Child(radiusLabel,3,2));
                    break;
                case 5000:
                    sortText.setText("5KM以内");
                    radiusLabel = "5KM以内";
                    for (int i = 0;i<savedChildList.size();i++){
                        if (savedChildList.get(i).groupId == 2){
                            savedChildList.remove(savedChildList.get(i));
                        }
                    }
                    savedChildList.add(new Child(radiusLabel,4,2));
                    break;
                case 10000:
                    sortText.setText("10KM以内");
                    radiusLabel = "10KM以内";
                    for (int i = 0;i<savedChildList.size();i++){
                        if (savedChildList.get(i).groupId == 2){
                            savedChildList.remove(savedChildList.get(i));
                        }
                    }
                    savedChildList.add(new Child(radiusLabel,5,2));
                    break;
                case 20000:
                    sortText.setText("20KM以内");
                    radiusLabel = "20KM以内";
                    for (int i = 0;i<savedChildList.size();i++){
                        if (savedChildList.get(i).groupId == 2){
                            savedChildList.remove(savedChildList.get(i));
                        }
                    }
                    savedChildList.add(new Child(radiusLabel,6,2));
                    break;
            }
        }
    }

    /**
     * District entries are created with type 2. The region result in onActivityResult uses these
     * type codes: 0 business zone, 1 station, 2 district, 3 metro. Entry 0 is "不限" with id 0.
     */
    public void loadDistricts() {
        createBtwVolley().load("http://m.hotel-search.example/searchService/api/data/district/list")
                .setParam("cityId", cityId)
                .method(0).setTimeout(10000).setRetrys(0).setUIComponent(this).setResponseHandler(new BtwVolley.ResponseHandler<BaseListResult<District>>() {
            public void onDistrictsLoaded(BaseListResult<District> result) {
                districtPositions.clear();
                districtPositions.add(new RegionalPositionInfo(0, 2, "不限", 0, 0, ""));
                if (result.getList() != null && !result.getList().isEmpty()) {
                    for (District district : result.getList()) {
                        districtPositions.add(new RegionalPositionInfo(district.getId(), 2, district.getName(), 0, 0, ""));
                    }
                }
            }

            @Override
            public void onBtwError(BtwRespError<BaseListResult<District>> error) {
                Toast.makeText(HotelListActivity.this, error.errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                getMaterialUIUtils().hideLoading();
            }

            @Override
            public void onNetworkError(VolleyUtils.NetworkError error) {
                Toast.makeText(HotelListActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseListResult<District> obj) {
                onDistrictsLoaded(obj);
            }

            @Override
            public void onStart() {
                getMaterialUIUtils().showLoading();
            }
        }).excute();
    }

    /**
     * Fetches up to 1000 business zones. Each entry keeps its coordinates, but choosing one sends
     * its id rather than moving the centre.
     */
    public void loadBusinessZones() {
        createBtwVolley().load("http://m.hotel-search.example/searchService/api/data/businesszone/list")
                .setParam("cityId", cityId)
                .setParam("start", 0)
                .setParam("limit", 1000)
                .method(0).setTimeout(10000).setRetrys(0).setUIComponent(this).setResponseHandler(new BtwVolley.ResponseHandler<BaseListResult<Station>>() {
            public void onBusinessZonesLoaded(BaseListResult<Station> result) {
                businessPositions.clear();
                businessPositions.add(new RegionalPositionInfo(0, 0, "不限", 0, 0, ""));
                if (result.getList() != null && !result.getList().isEmpty()) {
                    for (Station station : result.getList()) {
                        businessPositions.add(new RegionalPositionInfo(station.getId(), 0, station.getName(), station.getBlat(), station.getBlng(), ""));
                    }
                }
            }

            @Override
            public void onBtwError(BtwRespError<BaseListResult<Station>> error) {
                Toast.makeText(HotelListActivity.this, error.errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                getMaterialUIUtils().hideLoading();
            }

            @Override
            public void onNetworkError(VolleyUtils.NetworkError error) {
                Toast.makeText(HotelListActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseListResult<Station> obj) {
                onBusinessZonesLoaded(obj);
            }

            @Override
            public void onStart() {
                getMaterialUIUtils().showLoading();
            }
        }).excute();
    }

    /**
     * Station entries are created with type 1 and carry coordinates, which become the search
     * centre when a station is chosen.
     */
    public void loadStations() {
        createBtwVolley().load("http://m.hotel-search.example/searchService/api/data/station/list")
                .setParam("cityId", cityId)
                .method(0).setTimeout(10000).setRetrys(0).setUIComponent(this).setResponseHandler(new BtwVolley.ResponseHandler<BaseListResult<Station>>() {
            public void onStationsLoaded(BaseListResult<Station> result) {
                stationPositions.clear();
                stationPositions.add(new RegionalPositionInfo(0, 1, "不限", 0, 0, ""));
                if (result.getList() != null && !result.getList().isEmpty()) {
                    for (Station station : result.getList()) {
                        stationPositions.add(new RegionalPositionInfo(station.getId(), 1, station.getName(), station.getBlat(), station.getBlng(), ""));
                    }
                }
            }

            @Override
            public void onBtwError(BtwRespError<BaseListResult<Station>> error) {
                Toast.makeText(HotelListActivity.this, error.errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                getMaterialUIUtils().hideLoading();
            }

            @Override
            public void onNetworkError(VolleyUtils.NetworkError error) {
                Toast.makeText(HotelListActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseListResult<Station> obj) {
                onStationsLoaded(obj);
            }

            @Override
            public void onStart() {
                getMaterialUIUtils().showLoading();
            }
        }).excute();
    }

    /**
     * Flattens the stations of every line into one type-3 list, tagging each with its line name.
     * metroLines collects the line names in the same order, for the per-line view in
     * RegionalPositionActivity.
     */
    public void loadSubways() {
        createBtwVolley().load("http://m.hotel-search.example/searchService/api/data/subway/list")
                .setParam("cityId", cityId)
                .method(0).setTimeout(10000).setRetrys(0).setUIComponent(this).setResponseHandler(new BtwVolley.ResponseHandler<MetroResult>() {
            public void onMetroLoaded(MetroResult result) {
                metroResult = result;
                metroPositions.clear();
                metroLines.clear();
                metroPositions.add(new RegionalPositionInfo(0, 3, "不限", 0, 0, ""));
                if (result.metroInfos != null && !result.metroInfos.isEmpty()) {
                    int linesSize = result.metroInfos.size();
                    for (int j = 0; j < linesSize; j++) {
                        int size = result.metroInfos.get(j).metros.size();
                        for (int i = 0; i < size; i++) {
                            MetroResult.Metro infos = result.metroInfos.get(j).metros.get(i);
                            metroPositions.add(new RegionalPositionInfo(infos.id, 3, infos.name, infos.blat, infos.blng, result.metroInfos.get(j).line));
                        }
                    }
                    int count = metroResult.metroInfos.size();
                    for (int k = 0; k < count; k++) {
                        metroLines.add(metroResult.metroInfos.get(k).line);
                    }
                }
            }

            @Override
            public void onBtwError(BtwRespError<MetroResult> error) {
                Toast.makeText(HotelListActivity.this, error.errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                getMaterialUIUtils().hideLoading();
            }

            @Override
            public void onNetworkError(VolleyUtils.NetworkError error) {
                Toast.makeText(HotelListActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(MetroResult obj) {
                onMetroLoaded(obj);
            }

            @Override
            public void onStart() {
                getMaterialUIUtils().showLoading();
            }
        }).excute();
    }

    /**
     * 展示星级价格弹出框
     */
    void showStarAndPriceDialog() {
        // Opens the dialog preset to the current price and star, with this activity as listener,
        // so the choice comes back through onSelectionChanged.
        StarAndPriceDialog dialog = new StarAndPriceDialog(HotelListActivity.this, OrderStatusUtil.priceRangeToIndex(minPrice),
                OrderStatusUtil.priceRangeToIndex(maxPriceLabel), star, minPrice, maxPriceLabel,
                priceAndStarInfo, this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Request codes: 10100 keyword, 20100 dates, 10300 hotel detail, 10400 filter screen, 20200
     * region. Each branch runs only when data is returned, so a result without data leaves the
     * search unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new keyword starts a fresh search. Radius, region, every filter, price/star and sort
        // go back to their defaults before the reload, and clearFilters also restarts the five
        // lookup requests.
        if (requestCode == 10100) {
            if (data != null) {
                if (TextUtils.isEmpty(data.getStringExtra("key_words"))) {
                    keywordButton.setText("关键字");
                } else {
                    keywordButton.setText(data.getStringExtra("key_words"));
                }
                keyword = data.getStringExtra("key_words");
                sKeyword = data.getStringExtra("key_words");
                allHotels.clear();
                pageIndex = 0;
                isFull = 0;
                radius = 0;
                regionName = "";
                clearFilters();
                resetFilterParams();
                sortLabel = "推荐排序";
                sortText.setText(sortLabel);
                sortType = 0;
                sortKey = "default";
                loadHotels(pageIndex, sortKey);

                setRadiusIndicator(0);
                updateFilterIndicators();
            }
        }
        if (requestCode == 20100) {
            if (data != null) {
                daySub = data.getIntExtra("key_daysub", 1);
                leaveDisplay = data.getStringExtra("key_leave");
                checkinDisplay = data.getStringExtra("key_checkin");
                leaveDate = data.getStringExtra("key_leavedate");
                checkInDate = data.getStringExtra("key_checkindate");
                showReminder = data.getBooleanExtra("key_show_reminder",false);
                long selectDayTime = data.getLongExtra("key_selectdaytime", 0);
                TimeUtil.lastUpdateMillis = data.getLongExtra("key_selectdaytime",0);
                // Counts whole days between activity creation and the chosen time, truncated
                // toward zero, adding one only when the difference is positive. If the choice is
                // 1.5 × TimeUtil.DAY_MILLIS later, lDaySub = 1 + 1 = 2; a difference of zero or
                // less gets no added day.
                long withinDay = selectDayTime - startTime;
                if (withinDay > 0) {
                    lDaySub = (int) (withinDay / TimeUtil.DAY_MILLIS) + 1;
                } else {
                    lDaySub = (int) (withinDay / TimeUtil.DAY_MILLIS);
                }
                checkinWeek = data.getStringExtra("key_cweek");
                leaveWeek = data.getStringExtra("key_lweek");
                dateButton.setText(checkinDisplay + " — " + leaveDisplay + " " + daySub + "晚");
                allHotels.clear();
                pageIndex = 0;
                isFull = 0;
                updateFilterIndicators();
                loadHotels(pageIndex, sortKey);
            }
        }
        // Returning from the detail screen only copies its dates back and updates the button; the
        // list is not reloaded.
        if (requestCode == 10300) {
            if (data != null) {
                leaveDate = data.getStringExtra("leavedate");
                checkInDate = data.getStringExtra("checkindate");
                daySub = data.getIntExtra("daySub", 0);
                lDaySub = data.getIntExtra("l_daySub", 0);
                checkinWeek = data.getStringExtra("checkinweek");
                leaveWeek = data.getStringExtra("leaveweek");
                checkinDisplay = data.getStringExtra("date");
                leaveDisplay = data.getStringExtra("l_date");
                showReminder = data.getBooleanExtra("mShowReminder",false);
                dateButton.setText(checkinDisplay + " — " + leaveDisplay + " " + daySub + "晚");
            }
        }
        // Copies the filter screen's state, then applies the pre* values to the query. A brand of
        // "0" means none, and the radius is taken only when key_return is true. The score is sent
        // as "<value>:*", so preScore "40" becomes "40:*".
        if (requestCode == 10400) {
            if (data != null) {
                hasFilterData = true;
                groupBeans = ((ArrayList<GroupBean>) data.getSerializableExtra("key_group_data"));
                childBeanGroups = ((ArrayList<ArrayList<ChildBean>>) data.getSerializableExtra("key_child_data"));
                preRadius = data.getIntExtra("key_preverw_hotel_radius", 0);
                hotelRadius = data.getIntExtra("key_hotel_radius", 0);
                preScore = data.getStringExtra("key_preverw_hotel_score");
                hotelScore = data.getStringExtra("key_hotel_score");
                preBand = data.getStringExtra("key_preverw_hotel_band");
                hotelBand = data.getStringExtra("key_hotel_band");
                preServer = data.getStringExtra("key_preverw_hotel_server");
                hotelServer = data.getStringExtra("key_hotel_server");
                childList = ((ArrayList<Child>)data.getSerializableExtra("key_child_list"));
                savedChildList = ((ArrayList<Child>)data.getSerializableExtra("key_save_child_list"));

                boolean resetLocation = data.getBooleanExtra("key_return", false);
                facility = preServer;
                if ("0".equals(preBand)) {
                    brandId = "";
                } else {
                    brandId = preBand;
                }
                if (resetLocation) {
                    radius = preRadius;
                }
                if (!TextUtils.isEmpty(preScore)) {
                    score = String.format("%1$s:*", preScore);
                } else {
                    score = "";
                }
                if (TextUtils.isEmpty(keyword)) {
                    keywordButton.setText("关键字");
                } else {
                    keywordButton.setText(keyword);
                }
                updateFilterIndicators();
                allHotels.clear();
                pageIndex = 0;
                isFull = 0;
                loadHotels(pageIndex, sortKey);
            }
        }

        // Remembers the list positions so the region screen reopens with the same selection. Then
        // it applies the chosen region. The result must carry key_region_position_info, because
        // its fields are read without a null check.
        if (requestCode == 20200) {
            if (data != null) {
                groupPosition = data.getIntExtra("key_group_position", 0);
                metroPosition = data.getIntExtra("key_metro_position", 0);
                childPosition = data.getIntExtra("key_child_position", 0);
                selectMetroPosition = data.getIntExtra("key_select_metro_position", 0);

                RegionalPositionInfo regionalPositionInfo = data.getParcelableExtra("key_region_position_info");
                // Id 0 is the "不限" entry at the head of every region list. It restores the launch
                // coordinates with the default sort.
                if (regionalPositionInfo.id != 0){
                    switch (regionalPositionInfo.type) {
                        // A business zone is sent as "4:<id>" in local_id, with the centre back at
                        // the launch location.
                        case 0:
                            districtId = "";
                            localId = String.format("4:%1$s", regionalPositionInfo.id);
                            searchLatitude = locationLatitude;
                            searchLongitude = locationLongitude;
                            regionName = "";
                            sortLabel = "推荐排序";
                            sortText.setText(sortLabel);
                            sortType = 0;
                            sortKey = "default";
                            break;
                        // A station centres the search on its coordinates and sorts by distance.
                        // Metro (case 3) does the same and prefixes the name with "地铁".
                        case 1:
                            districtId = "";
                            localId = "";
                            searchLatitude = regionalPositionInfo.blat;
                            searchLongitude = regionalPositionInfo.blng;
                            regionName = regionalPositionInfo.name;
                            sortLabel = "距离近到远";
                            sortText.setText(sortLabel);
                            sortType = 4;
                            sortKey = "distance";
                            break;
                        case 2:
                            localId = "";
                            districtId = String.valueOf(regionalPositionInfo.id);
                            searchLatitude = locationLatitude;
                            searchLongitude = locationLongitude;
                            regionName = "";
                            sortLabel = "推荐排序";
                            sortText.setText(sortLabel);
                            sortType = 0;
                            sortKey = "default";
                            break;
                        case 3:
                            localId = "";
                            districtId = "";
                            searchLatitude = regionalPositionInfo.blat;
                            searchLongitude = regionalPositionInfo.blng;
                            regionName = String.format("地铁%1$s",regionalPositionInfo.name);
                            sortLabel = "距离近到远";
                            sortText.setText(sortLabel);
                            sortType = 4;
                            sortKey = "distance";
                            break;
                    }
                }else{
                    localId = "";
                    districtId = "";
                    searchLatitude = locationLatitude;
                    searchLongitude = locationLongitude;
                    regionName = "";
                    sortLabel = "推荐排序";
                    sortText.setText(sortLabel);
                    sortType = 0;
                    sortKey = "default";
                }

                updateFilterIndicators();
                // Shows the radius indicator whenever a real region (non-zero id) is chosen.
                setRadiusIndicator(regionalPositionInfo.id);
                allHotels.clear();
                pageIndex = 0;
                isFull = 0;
                loadHotels(pageIndex, sortKey);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hotellist_keyword:
                // The placeholder "关键字" means no keyword, so an empty string is sent to the
                // keyword screen.
                String keywords = keywordButton.getText().toString().equals("关键字") ? "" : keywordButton.getText().toString();
                Intent intent = new Intent(this, KeyWordsAct.class);
                intent.putExtra("key_words", keywords);
                intent.putExtra("key_cityid", cityId);
                intent.putExtra("checkindate", checkInDate);
                intent.putExtra("leavedate", leaveDate);
                intent.putExtra("l_daySub", lDaySub);
                intent.putExtra("daySub", daySub);
                intent.putExtra("l_date", leaveDisplay);
                intent.putExtra("date", checkinDisplay);
                intent.putExtra("locationLat", locationLatitude);
                intent.putExtra("locationLng", locationLongitude);
                intent.putExtra("account_type", accountLevel);
                startActivityForResult(intent, 10100);
                break;
            case R.id.hotellist_date:
                // Opening the date screen is skipped when IsFastClick.isFastClick() returns true,
                // which stops a double tap from starting it twice.
                if (!IsFastClick.isFastClick()) {
                    Intent intent3 = new Intent(this, SelectDateAct.class);
                    intent3.putExtra("mShowReminder", showReminder);
                    intent3.putExtra("daySub", daySub);
                    intent3.putExtra("daystart", lDaySub);
                    intent3.putExtra("reminder", checkinDisplay + " 至 " + leaveDisplay + " " + String.format(getResources().getString(R.string.select_date_tips3), daySub));
                    startActivityForResult(intent3, 20100);
                }
                break;
            case R.id.car_message_back:
                backPressed = true;
                break;
            case R.id.sort_layout:
                // In map mode the same button opens the radius dialog. A radius change is applied
                // by the Radius event handler below.
                if (isMapMode){//map
                    RadiusDialog dialog;
                    dialog = new RadiusDialog(this, radius);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(true);
                }else {//list
                    SortordDialog dialog;
                    dialog = new SortordDialog(HotelListActivity.this, sortType, true, sortListener);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(true);
                }
                break;
            case R.id.price_layout:
                if (!IsFastClick.isFastClick()) {
                    showStarAndPriceDialog();
                }
                break;
            case R.id.filter_layout:
                // Sends the current and pre* filter state so ScreenAct can rebuild its selections.
                // Its result returns as request 10400.
                Intent intentScreenAct = new Intent(this, ScreenAct.class);
                intentScreenAct.putExtra("key_group_data", groupBeans);
                intentScreenAct.putExtra("key_child_data", childBeanGroups);
                intentScreenAct.putExtra("key_child_list", childList);
                intentScreenAct.putExtra("key_preverw_hotel_band", preBand);
                intentScreenAct.putExtra("key_preverw_hotel_score", preScore);
                intentScreenAct.putExtra("key_preverw_hotel_server", preServer);
                intentScreenAct.putExtra("key_preverw_hotel_radius", preRadius);
                intentScreenAct.putExtra("key_hotel_band", hotelBand);
                intentScreenAct.putExtra("key_hotel_score", hotelScore);
                intentScreenAct.putExtra("key_hotel_server", hotelServer);
                intentScreenAct.putExtra("key_hotel_radius", hotelRadius);
                intentScreenAct.putExtra("key_save_child_list", savedChildList);
                startActivityForResult(intentScreenAct, 10400);
                break;
            case R.id.region_layout:
                Intent regionIntent = new Intent(this, RegionalPositionActivity.class);
                Bundle bundle = new Bundle();
                // These casts hold because all four fields are created as ArrayList.
                bundle.putParcelableArrayList("key_distric_list", (ArrayList<? extends Parcelable>) districtPositions);
                bundle.putParcelableArrayList("key_station_list", (ArrayList<? extends Parcelable>) stationPositions);
                bundle.putParcelableArrayList("key_business_list", (ArrayList<? extends Parcelable>) businessPositions);
                bundle.putParcelableArrayList("key_all_metro_list", (ArrayList<? extends Parcelable>) metroPositions);
                bundle.putStringArrayList("key_lines_list",metroLines);
                bundle.putInt("key_group_position",groupPosition);
                bundle.putInt("key_metro_position",metroPosition);
                bundle.putInt("key_child_position",childPosition);
                bundle.putInt("key_select_metro_position",selectMetroPosition);
                regionIntent.putExtras(bundle);
                startActivityForResult(regionIntent, 20200);
                break;
        }
    }

    /**
     * Selects which fragment showFragment brings to the front.
     */
    private enum FragType {
        LIST, MAP;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.act_hotellist);
        ButterKnife.inject(this);
        locateManager = LocateManager.getInstance(this);
        eventBus = EventBus.getDefault();
        // Registers for EventBus so onEventMainThread(Radius) receives radius changes. onDestroy
        // unregisters.
        eventBus.register(this);

        Log.v(logTag, "onCreate");

        Intent intent = getIntent();
        YHApplication.getInstance().defaultStatus = 0;
        //Web启动
        Uri uri = intent.getData();
        // A web launch passes the search as URI query parameters. account_type, mem_id, longitude
        // and latitude must all be present and numeric, or parseInt/parseDouble throws. The leave
        // date shown is tomorrow.
        if (uri != null) {
            cityId = uri.getQueryParameter("city_id");
            cityIdAlt = uri.getQueryParameter("cityid");
            checkInDate = uri.getQueryParameter("today");
            leaveDate = uri.getQueryParameter("tomorrow");
            accountLevel = Integer.parseInt(uri.getQueryParameter("account_type"));
            memberId = Integer.parseInt(uri.getQueryParameter("mem_id"));
            searchLongitude = Double.parseDouble(uri.getQueryParameter("longitude"));
            locationLongitude = Double.parseDouble(uri.getQueryParameter("longitude"));
            searchLatitude = Double.parseDouble(uri.getQueryParameter("latitude"));
            locationLatitude = Double.parseDouble(uri.getQueryParameter("latitude"));
            cityName = uri.getQueryParameter("city_name");
            brandId = uri.getQueryParameter("brand_id");
            calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
            leaveDisplay = TimeUtil.formatChineseDate(calendar);
        } else {
            radius = intent.getIntExtra("radius", 0);
            provinceId = intent.getStringExtra("provinceid");
            cityId = intent.getStringExtra("cityid");
            cityName = intent.getStringExtra("city_name");
            cityIdAlt = intent.getStringExtra("city_id");
            // A missing coordinate defaults to 1, so both the search centre and the launch
            // location default to (1, 1).
            searchLongitude = intent.getDoubleExtra("longitude", 1);
            searchLatitude = intent.getDoubleExtra("latitude", 1);
            locationLongitude = intent.getDoubleExtra("longitude", 1);
            locationLatitude = intent.getDoubleExtra("latitude", 1);
            accountLevel = intent.getIntExtra("account_type", 2);
            memberId = intent.getIntExtra("mem_id", 0);

            checkInDate = intent.getStringExtra("checkindate");
            checkinWeek = intent.getStringExtra("checkinweek");
            leaveWeek = intent.getStringExtra("leaveweek");
            daySub = intent.getIntExtra("daySub", 1);
            lDaySub = intent.getIntExtra("l_daySub", 0);
            checkinDisplay = intent.getStringExtra("date");
            leaveDisplay = intent.getStringExtra("l_date");
            leaveDate = intent.getStringExtra("leavedate");
            keyword = intent.getStringExtra("keword");
            sKeyword = intent.getStringExtra("s_keword");
            minPrice = intent.getStringExtra("minprice");
            priceAndStarInfo = intent.getStringExtra("mPriceAndStar");
            maxPrice = intent.getStringExtra("maxprice");
            isEmptyFilter = intent.getBooleanExtra("is_empty", false);
            showReminder = intent.getBooleanExtra("mShowReminder",false);
            isLocationMode = intent.getBooleanExtra("is_location", false);
            isLocationFlag = isLocationMode;
            // The Intent must carry "maxprice", since equals is called on it directly. "10000" is
            // shown as "不限".
            if (maxPrice.equals("10000")) {
                maxPriceLabel = "不限";
            } else {
                maxPriceLabel = maxPrice;
            }
            star = intent.getStringExtra("star");
            brandId = intent.getStringExtra("brandId");
            districtId = intent.getStringExtra("districtId");
            localId = intent.getStringExtra("localId");
            companyRole = intent.getIntExtra("key_company_role",0);
        }

        // This transaction must exist before switchView, which commits it.
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // Filter groups are created before initViews, because the views' first search and later
        // clearFilters calls rely on groupBeans existing. The views must exist before switchView
        // and the label and indicator updates touch them.
        initFilterData();
        initViews();
        initToolbar();
        switchView();
        updateLocationLabel(isMapMode);
        updateFilterIndicators();
    }

    @Override
    public void onDestroy() {
        Log.e(logTag, "onDestroy");
        super.onDestroy();
        eventBus.unregister(this);
        childList.clear();
        savedChildList.clear();
        MyConfig.putValue(this, "screen_sp", "sub_group_position", 0);
        MyConfig.putValue(this, "screen_sp", "is_savy", true);
        YHApplication.getRequestQueue(YHApplication.getInstance()).cancelAll(logTag);
    }

    /**
     * Runs on the main thread because of the EventBus onEventMainThread naming. "不限" clears the
     * radius label and removes every radius entry (groupId 2), walking backwards so removals do
     * not shift unvisited items. Any other value replaces the radius entry at the event's
     * position. Both paths reload from page 0.
     */
    public void onEventMainThread(Radius radius) {
        this.radius = radius.radius;
        if (radius.radiusStr.equals("不限")) {
            sortText.setText("搜索半径");
            radiusLabel = "";
            for (int i = savedChildList.size() - 1; i >= 0; i--) {
                if (savedChildList.get(i).groupId == 2) {
                    savedChildList.remove(i);
                }
            }
        } else {
            radiusLabel = radius.radiusStr;
            sortText.setText(radius.radiusStr);
            for (int i = 0;i<savedChildList.size();i++){
                if (savedChildList.get(i).groupId == 2){
                    savedChildList.remove(savedChildList.get(i));
                }
            }
            savedChildList.add(new Child(radiusLabel, radius.position,2));
        }
        allHotels.clear();
        pageIndex = 0;
        isFull = 0;
        updateFilterIndicators();
        loadHotels(pageIndex, sortKey);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent it = new Intent();
            it.putExtra("key_words", "");
            it.putExtra("s_keyword", "");
            it.putExtra("date", checkinDisplay);
            it.putExtra("l_date", leaveDisplay);
            it.putExtra("daySub", daySub);
            it.putExtra("l_daySub", lDaySub);
            it.putExtra("checkinweek", checkinWeek);
            it.putExtra("leaveweek", leaveWeek);
            it.putExtra("leavedate", leaveDate);
            it.putExtra("checkindate", checkInDate);
            it.putExtra("is_empty", isEmptyFilter);
            it.putExtra("level", star);
            it.putExtra("minprice", minPrice);
            it.putExtra("maxprice", maxPriceLabel);
            it.putExtra("mPriceAndStar", priceAndStarInfo);
            it.putExtra("mShowReminder", showReminder);
            setResult(10200, it);
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The lifecycle overrides below only log under logTag and then defer to the base class.
     */
    @Override
    public void onPause() {
        Log.e(logTag, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.e(logTag, "onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.e(logTag, "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.e(logTag, "onStop");
        super.onStop();
    }

    /**
     * Resets every filter and region choice. brandId and savedChildList are cleared before
     * initFilterData, so when the brands arrive "不限" is preselected and no stale brand entry
     * remains. initFilterData also builds new group lists and restarts the five lookup requests.
     */
    void clearFilters() {
        groupBeans.clear();
        childBeanGroups.clear();
        savedChildList.clear();
        childList.clear();
        brandId = "";
        facility = "";
        districtId = "";
        localId = "";
        score = "";
        groupPosition = 0;
        metroPosition = 0;
        childPosition = 0;
        selectMetroPosition = 0;
        pendingStar = "0";
        initFilterData();
        preBand = "0";
        hotelBand = "0";
        hotelServer = "";
        preServer = "";
        preRadius = 0;
        hotelRadius = 0;
        preScore = "";
        hotelScore = "";
    }

}
