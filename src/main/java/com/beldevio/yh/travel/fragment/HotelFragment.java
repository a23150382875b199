/*
 * Drives a hotel search form: it builds default check-in and leave dates, finds the user's
 * location, and tracks the chosen city, keyword and price/star filters. It also shows a
 * user/company header and a rotating banner carousel. onCreateView sets the dates, binds the
 * views, loads banners, requests member info and starts a location fix, in that order. Buttons
 * launch other screens, whose answers return through onActivityResult keyed by codes 10100, 20100
 * and 10200, and the search button packs all of this state into one intent. City changes arrive
 * over EventBus and are saved in the "citySP" preferences, which startLocate reads back on the
 * next view creation. Banner auto-scroll runs on an executor created in onStart and shut down in
 * onStop, and it moves the pager through bannerHandler.
 */
package com.beldevio.yh.travel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.Constants;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley.ResponseHandler;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils.NetworkError;
import com.beldevio.yh.common.model.city.CityEntity;
import com.beldevio.yh.common.model.city.LocateEntity;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.db.model.CityHistory;
import com.beldevio.yh.event.CityChangeEvent;
import com.beldevio.yh.event.FragmentChangeEvent;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.travel.HotelListActivity;
import com.beldevio.yh.travel.HotelSelectCityActivity;
import com.beldevio.yh.travel.IsFastClick;
import com.beldevio.yh.travel.KeyWordsAct;
import com.beldevio.yh.travel.SelectDateAct;
import com.beldevio.yh.travel.WebActivity;
import com.beldevio.yh.travel.model.UMengBannerParm;
import com.beldevio.yh.utils.LocateManager;
import com.beldevio.yh.utils.LocateManager.OnLocateListener;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.MyConfig;
import com.beldevio.yh.utils.NetUtil;
import com.beldevio.yh.utils.OrderStatusUtil;
import com.beldevio.yh.utils.TimeUtil;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.StarAndPriceDialog;
import com.beldevio.yh.widget.StarAndPriceDialog.RefreshStarAndPriceListener;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button, telling them apart by view id in onClick. As a
 * RefreshStarAndPriceListener it receives the price/star choice from StarAndPriceDialog through
 * onSelectionChanged.
 */
public class HotelFragment extends MyBaseFragment implements OnClickListener,
        RefreshStarAndPriceListener {
    /**
     * Tag whose pending requests onDestroy cancels on the application request queue.
     */
    static String fragmentTag = "HotelFragment";
    /* 城市选择按钮 */
    private Button cityButton;
    /* 定位按钮 */
    private Button locateButton;
    /* 日期选择按钮 */
    private Button dateButton;
    /* 入住日期按钮 */
    Button checkinButton;
    /* 退房日期按钮 */
    Button leaveButton;
    /* 搜索按钮 */
    Button searchButton;
    /* 关键字选择按钮 */
    Button keywordButton;
    /* 价格星级选择按钮 */
    Button priceStarButton;
    /* 关键字搜索图标 */
    ImageView keywordIcon;
    /* 关键字清除图标 */
    ImageView keywordClearIcon;
    /* 价格星级选择图标 */
    ImageView priceIcon;
    /* 价格星级选择清除图标 */
    ImageView priceClearIcon;
    /* 入住时间 */
    TextView checkinDayText;
    /* 退房时间 */
    TextView leaveDayText;
    /* 入住时星期数 */
    TextView checkinWeekText;
    /* 退房时星期数 */
    TextView leaveWeekText;
    /* 住宿晚数 */
    TextView nightsText;
    /* 用户名 */
    TextView userNameText;
    /* 登录提示 */
    TextView loginHintText;
    /* 公司 */
    TextView companyText;
    /* 城市 */
    TextView cityText, nearbyText;
    /* banner广告栏 */
    private FrameLayout bannerContainer;
    /* banner广告栏滑动视图 */
    ViewPager bannerPager;
    /**
     * Holds one dot view per banner. loadBanners removes and re-adds the dots on every call.
     */
    private ViewGroup indicatorGroup;
    /**
     * Registered in onCreate and unregistered in onDestroy. It delivers CityChangeEvent and
     * FragmentChangeEvent to the two onEventMainThread methods.
     */
    private EventBus eventBus;
    /**
     * Free-text keyword returned by the keyword screen, sent to the list as "s_keword". It is
     * cleared when that screen returns a brand, area or district pick instead.
     */
    String sKeyword;
    /**
     * Filled only inside openHotelList from the keyword button's text. It stays empty while the
     * button shows the placeholder or a radius label.
     */
    String keyword;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: SUNDAY is 1, so it maps to index 0, "周日".
     */
    private String[] weekNames = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
    /**
     * Today, today+1 and today+2, captured once by initDates. They serve only to produce the fixed
     * date strings used for the relative labels.
     */
    private Calendar todayCalendar;
    private Calendar tomorrowCalendar;
    private Calendar dayAfterCalendar;
    /**
     * Obtained in onCreate and again in onCreateView. It is used for the automatic fix in
     * startLocate and for the locate button.
     */
    private LocateManager locateManager;
    /* 入住时间 */
    private String checkinDate;
    /**
     * Weekday label of the check-in date. It starts as today's and is replaced by values from the
     * date picker or the list screen.
     */
    private String checkinWeek;
    /* 退房时间 */
    private String leaveDate;
    /**
     * Today+2 formatted with "-". refreshDateLabels compares against it to show "后天".
     */
    private String dayAfterDate;
    /**
     * Weekday label of the leave date, starting as tomorrow's.
     */
    private String leaveWeek;
    /**
     * Fixed by initDates and never advanced. Comparing checkinDate and leaveDate with these
     * strings chooses the "今天/明天" labels, and banner pages also receive them.
     */
    String todayDate;
    String tomorrowDate;

    /**
     * Street address from the last location fix. The locate button refuses to run while it is
     * empty or contains "null". A CityChangeEvent whose name equals it switches to nearby mode.
     */
    String address;
    String cityName;
    /**
     * City id used for searches, kept as a string. onClick parses it with Integer.parseInt, so it
     * must stay numeric. Saved preferences or a location fix replace the initial value.
     */
    String cityId = "28";
    /**
     * Id of the city from the last location fix, "0" until one arrives. It is sent as "city_id",
     * next to cityId sent as "cityid".
     */
    String locatedCityId = "0";
    /**
     * Created in onCreate. loadUserInfo fills its userInfo, which refreshUserInfo reads, and
     * LoginControl persists it.
     */
    UserInfoResult userInfoResult;
    /**
     * Passed back and forth between the date picker and the list screen. This fragment only
     * carries it along.
     */
    private boolean showReminder = false;
    /* 住宿天数 */
    int daySub = 1;
    /* 起始时间 */
    int dayStart = 0;
    /* 附近几公里 */
    int radius = 0;
    /**
     * Taken from userInfo.mebType, and reset to 2 when logged out. With 2, companyRole is forced
     * to 0, banners are limited to user_type "all", and the header uses the default company text.
     */
    int accountType = 2;
    /* 员工角色 */
    int companyRole = 0;
    /* 用户id */
    int memberId = 0;
    /**
     * Millisecond time at fragment creation. It is the baseline for dayStart in onActivityResult,
     * and initDates copies it into TimeUtil.lastUpdateMillis.
     */
    long startTime = Calendar.getInstance().getTimeInMillis();
    /**
     * Display forms of the dates. refreshDateLabels falls back to them when a date is not today,
     * tomorrow or the day after.
     */
    String checkinDisplayDate = "";
    String leaveDisplayDate = "";
    /**
     * "0" and "不限" together mean no price bound. openHotelList sends "不限" as "0" for the minimum
     * and "10000" for the maximum.
     */
    String minPrice = "0";
    String maxPrice = "不限";
    String starLevel = "0";
    // 关键字过滤,品牌id
    String brandId = "";
    // 地区id
    String localId = "";
    // 商圈id
    String districtId = "";
    /**
     * Summary label of the price/star choice. Empty means no filter, which shows the neutral
     * button look; otherwise the button turns orange with this text.
     */
    String priceAndStar = "";
    /**
     * True while searching around the located position (nearby mode), in which radius is set to
     * 5000.
     */
    boolean isLocation = false;
    double spareDoubleR = 0;
    double spareDoubleS = 0;
    double spareDoubleT = 0;
    /* 纬度 */
    double latitude = 0;
    double spareDoubleV = 0;
    /* 经度 */
    double longitude = 0;
    /**
     * Set true when the keyword screen returns a category pick, false for free text. It is sent as
     * "is_empty".
     */
    boolean isEmptyResult = false;

    /**
     * Built from the first location fix and handed, serialized, to the city picker. It stays null
     * until a fix with a city arrives.
     */
    CityEntity cityEntity;

    /**
     * A new executor is created on each onStart and shut down on each onStop.
     */
    private ScheduledExecutorService scrollExecutor;
    /**
     * Written by ScrollTask on the executor thread and by onPageSelected. bannerHandler reads it
     * to move the pager.
     */
    int currentBannerIndex = 0;
    /**
     * A Handler built without a Looper binds to the looper of the thread creating the fragment. It
     * moves the pager there, because ScrollTask runs off that thread.
     */
    Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            bannerPager.setCurrentItem(currentBannerIndex);
        }
    };
    /**
     * Index-aligned with banners: dot i belongs to banner i, which onPageSelected relies on.
     */
    List<View> indicatorDots;
    /**
     * Scratch object filled for each parsed banner entry inside loadBanners.
     */
    private UMengBannerParm currentBanner;
    /**
     * Banners currently shown. The adapter, ScrollTask and the click handler all read from this
     * list.
     */
    List<UMengBannerParm> banners;

    public static HotelFragment newInstance() {
        return new HotelFragment();
    }

    /**
     * Fetches member info asynchronously. Only onResponse does any work; errors and the other
     * callbacks are empty, so a failed request leaves the current header and account state
     * untouched. It runs from onCreateView and from every onResume.
     */
    private void loadUserInfo() {
        createBtwVolley().load("https://m.hotel-member.example/member_v2/info/get").method(0).setUIComponent(this).setResponseHandler(new ResponseHandler<UserInfoResult.UserInfo>() {

            @Override
            public void onNetworkError(NetworkError error) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onBtwError(BtwRespError<UserInfoResult.UserInfo> error) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(UserInfoResult.UserInfo response) {
                handleUserInfo(response);
            }

            @Override
            public void login() {
            }

            // Order matters: store the info, derive accountType, memberId and companyRole, then
            // reload banners, because the banner filter reads accountType. Next it stores
            // companyPayWays in Constants.primaryCounter, persists through LoginControl and
            // redraws the header.
            public void handleUserInfo(UserInfoResult.UserInfo userInfo) {
                getMaterialUIUtils().hideLoading();
                userInfoResult.userInfo = userInfo;

                accountType = userInfo.mebType;
                memberId = userInfo.mebId;
                // Account type 2 never carries a company role, whatever the server sends.
                if(accountType==2){
                    companyRole = 0;
                }else{
                    companyRole = userInfo.companyRole;
                }
                loadBanners();
                Constants.primaryCounter = userInfo.companyPayWays;
                LoginControl.getInstance(getActivity()).saveUserInfoResult(userInfoResult);
                refreshUserInfo();
            }
        }).excute();
    }

    /**
     * Called by StarAndPriceDialog. A minimum of "不限" is stored as "0". The maximum keeps "不限",
     * which openHotelList later converts to "10000". An empty summary label restores the neutral
     * button look; anything else shows the label in orange.
     */
    @Override
    public void onSelectionChanged(String minprice, String maxprice,
                                   String level, String priceAndStar) {
        this.minPrice = minprice;
        this.maxPrice = maxprice;
        this.priceAndStar = priceAndStar;
        if (this.minPrice.equals("不限")) {
            this.minPrice = "0";
        } else {
            this.minPrice = minprice;
        }

        this.starLevel = level;
        if (TextUtils.isEmpty(priceAndStar)) {
            priceStarButton.setText("价格/星级");
            priceStarButton.setTextColor(getResources().getColor(
                    R.color.neutralIconColor));
            priceIcon.setImageResource(R.drawable.price_star);
            priceClearIcon
                    .setImageResource(R.drawable.clear_neutral_drawable);
        } else {
            priceStarButton.setText(priceAndStar);
            priceStarButton.setTextColor(getResources().getColor(
                    R.color.orangeThemeColor));
            priceIcon.setImageResource(R.drawable.price_star_orange);
            priceClearIcon.setImageResource(R.drawable.clear_orange_drawable);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    /**
     * Asks LocateManager for one fix. The callback does nothing if the fragment is detached, the
     * activity is finishing, or the fix has no city. A saved city preference takes priority over
     * the fresh fix for cityId and coordinates.
     */
    void startLocate() {
        locateManager.requestLocation(new OnLocateListener() {
            @Override
            public void onLocated(LocateEntity le) {

                if (getActivity() != null) {
                    if (!getActivity().isFinishing() && le != null && le.city != null) {
                        // An empty located city name falls back to "北京" and records no history.
                        // Otherwise the city id goes into CityHistory under the logged-in mobile
                        // number, or "" when logged out.
                        if (TextUtils.isEmpty(le.city.name)) {
                            cityName = "北京";
                        } else {
                            cityName = le.city.name;
                            CityHistory.add(LoginControl.getInstance(
                                    getActivity()).isLogin() ? LoginControl
                                    .getInstance(getActivity())
                                    .getUserInfoResult().userInfo.mobile
                                    : "", le.city.id);
                        }

                        latitude = le.latitude;
                        longitude = le.longitude;
                        locatedCityId = String.valueOf(le.city.id);
                        address = le.address;

                        // This entity takes its name from the street address, not from the city
                        // name.
                        cityEntity = new CityEntity();
                        cityEntity.provinceId = le.city.provinceId;
                        cityEntity.baiduId = le.city.baiduId;
                        cityEntity.id = Integer.parseInt(locatedCityId);
                        cityEntity.name = address;

                        // A saved city_name exists. When is_city is false the saved entry came
                        // from the locate button, so nearby mode is restored with a 5000 radius
                        // and the "5KM以内" look. Otherwise the saved city name is shown.
                        if (!TextUtils.isEmpty(MyConfig.getString(getActivity(), "citySP",
                                "city_name"))) {
                            if (!MyConfig.getBoolean(getActivity(), "citySP", "is_city")) {
                                cityText.setText("我附近的酒店");
                                nearbyText
                                        .setText(MyConfig.getString(getActivity(),
                                                "citySP", "city_name"));
                                nearbyText.setVisibility(View.VISIBLE);
                                isLocation = true;
                                radius = 5000;
                                keywordButton.setText("5KM以内");
                                keywordButton.setTextColor(getResources()
                                        .getColor(R.color.orangeThemeColor));
                                keywordIcon
                                        .setImageResource(R.drawable.location_orange);
                                keywordClearIcon
                                        .setImageResource(R.drawable.clear_orange_drawable);
                            } else {
                                cityText.setText(MyConfig.getString(getActivity(),
                                        "citySP", "city_name"));
                            }
                            // cityId and coordinates come from the preferences, replacing the
                            // fresh fix. The coordinates read back as float because they are
                            // stored as float.
                            cityId = String.valueOf(MyConfig.getString(getActivity(),
                                    "citySP", "city_id"));
                            latitude = MyConfig.getFloat(getActivity(), "citySP",
                                    "city_lat");
                            longitude = MyConfig.getFloat(getActivity(), "citySP",
                                    "city_lon");
                        } else {
                            // No saved city. An empty address gives plain city mode with radius 0;
                            // any address gives nearby mode. Either way cityId becomes the located
                            // id and the coordinates are saved, but city_name is not.
                            if (TextUtils.isEmpty(address)) {
                                cityText.setText(cityName);
                                isLocation = false;
                                nearbyText.setVisibility(View.GONE);
                                radius = 0;
                            } else {
                                isLocation = true;
                                cityText.setText("我附近的酒店");
                                nearbyText.setText(address);
                                nearbyText.setVisibility(View.VISIBLE);
                                isLocation = true;
                                radius = 5000;
                                keywordButton.setText("5KM以内");
                                keywordButton.setTextColor(getResources()
                                        .getColor(R.color.orangeThemeColor));
                                keywordIcon
                                        .setImageResource(R.drawable.location_orange);
                                keywordClearIcon
                                        .setImageResource(R.drawable.clear_orange_drawable);
                            }
                            cityId = locatedCityId;
                            MyConfig.put(getActivity(), "citySP", "city_lat",
                                    (float) latitude);
                            MyConfig.put(getActivity(), "citySP", "city_lon",
                                    (float) longitude);
                        }
                    }
                }
            }
        });
    }

    /**
     * Computes today, tomorrow and the day after as "-"-separated strings. It sets the default
     * stay from today to tomorrow plus both weekday labels and display dates. daySub and dayStart
     * are reset by onCreateView right after this call.
     */
    void initDates() {
        TimeUtil.lastUpdateMillis = startTime;
        todayCalendar = Calendar.getInstance();
        // Example: on a Wednesday DAY_OF_WEEK is 4, giving index 3 "周三", and tomorrow gives 5,
        // index 4 "周四".
        checkinWeek = weekNames[todayCalendar.get(Calendar.DAY_OF_WEEK) - 1];
        // 获取明天的时间
        tomorrowCalendar = Calendar.getInstance();
        tomorrowCalendar.add(Calendar.DATE, 1);
        dayAfterCalendar = Calendar.getInstance();
        dayAfterCalendar.add(Calendar.DATE, 2);
        leaveWeek = weekNames[tomorrowCalendar.get(Calendar.DAY_OF_WEEK) - 1];
        todayDate = TimeUtil.formatDateWithSeparator(todayCalendar, "-");
        checkinDate = todayDate;
        tomorrowDate = TimeUtil.formatDateWithSeparator(tomorrowCalendar, "-");
        dayAfterDate = TimeUtil.formatDateWithSeparator(dayAfterCalendar, "-");
        leaveDate = tomorrowDate;
        checkinDisplayDate = TimeUtil.formatChineseDate(Calendar.getInstance());
        leaveDisplayDate = TimeUtil.formatChineseDate(tomorrowCalendar);

    }

    /**
     * Rebuilds the carousel from the online "activities" parameter, a JSON array of objects with
     * banner_url, html_url and user_type. With accountType 2 only entries whose user_type is "all"
     * are kept; other accounts keep every entry. It then adds one dot per banner with the first
     * highlighted, and installs a fresh adapter and page listener.
     */
    void loadBanners() {
        banners.clear();
        // 移除上次加载时添加的指示点
        for (View dot : indicatorDots) {
            // The old dots are removed from the layout before the list is cleared, since the list
            // holds the only references to them.
            indicatorGroup.removeView(dot);
        }
        indicatorDots.clear();
        MobclickAgent.updateOnlineConfig(getActivity());
        String config = MobclickAgent.getConfigParams(getActivity(), "activities");

        try {
            // An empty or missing parameter leaves banners empty, which hides the container below.
            // A missing key makes getString throw, ending the loop while keeping the entries
            // already added.
            if (!TextUtils.isEmpty(config)) {
                JSONArray array = new JSONArray(config);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) (array.get(i));
                    currentBanner = new UMengBannerParm();
                    currentBanner.bannerUrl = object.getString("banner_url");
                    currentBanner.htmlUrl = object.getString("html_url");
                    currentBanner.userType = object.getString("user_type");
                    // Example: three entries, two with user_type "all", and accountType 2 give two
                    // banners and two visible dots. Any other account type gives three.
                    if(accountType==2){
                        if(currentBanner.userType.equals("all")){
                            banners.add(currentBanner);
                        }
                    }else{
                        banners.add(currentBanner);
                    }

                }
            }
        } catch (JSONException e) {
            DLog.logError(Log.getStackTraceString(e));
        }
        for (int i = 0; i < banners.size(); i++) {
            ImageView dotView = new ImageView(getActivity());
            // Dot size 10 by 10, in pixels as ViewGroup.LayoutParams takes them.
            dotView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            indicatorDots.add(dotView);
            if (i == 0)
                indicatorDots.get(i).setBackgroundResource(
                        R.drawable.ic_dot_colored);
            else
                indicatorDots.get(i).setBackgroundResource(
                        R.drawable.ic_dot_window);
            indicatorGroup.addView(dotView);
        }

        // No banners hides the whole container. A single banner hides only the dots, since there
        // is nothing to switch between.
        if (banners.isEmpty()) {
            bannerContainer.setVisibility(View.GONE);
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
        }
        if (banners.size() <= 1) {
            indicatorGroup.setVisibility(View.GONE);
        } else {
            indicatorGroup.setVisibility(View.VISIBLE);
        }
        // A new listener per call also resets its currentPage to 0, matching the freshly
        // highlighted first dot.
        bannerPager.setAdapter(new MyAdapter());
        bannerPager
                .setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * One page per banner. Each page is a new ImageView added to the container and returned as its
     * own key, so isViewFromObject compares identity and destroyItem removes that view.
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView pageView = new ImageView(getActivity());
            pageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // An empty bannerUrl shows a bundled placeholder drawable instead of loading through
            // Picasso.
            if (!TextUtils.isEmpty(banners.get(position).bannerUrl))
                Picasso.with(getActivity()).load(banners.get(position).bannerUrl)
                        .fit().centerInside()
                        .into(pageView);
            else
                pageView.setImageResource(R.drawable.demo_ad_banner);

            // Opens the banner's html_url in WebActivity. It passes the fixed today/tomorrow
            // dates, account type, member id, both city ids, the shown city text and the
            // coordinates.
            pageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            WebActivity.class);
                    intent.putExtra("url", banners.get(position).htmlUrl);
                    intent.putExtra("today", todayDate);
                    intent.putExtra("tomorrow", tomorrowDate);
                    intent.putExtra("account_type", accountType);
                    intent.putExtra("mem_id", memberId);

                    intent.putExtra("cityid", cityId);
                    intent.putExtra("city_id", locatedCityId);
                    intent.putExtra("city_name", cityText.getText().toString());
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    startActivity(intent);
                }
            });

            container.addView(pageView);
            return pageView;
        }
    }

    /**
     * Keeps the highlighted dot on the selected page and wraps between the first and last page.
     * isScrolling records whether the last state before idle was a settle or a drag.
     */
    class MyPageChangeListener implements
            ViewPager.OnPageChangeListener {
        private int currentPage;
        private boolean isScrolling;

        MyPageChangeListener() {
            currentPage = 0;
            isScrolling = false;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The wrap runs only on reaching idle with isScrolling false, meaning no settle phase
            // followed the last drag. Auto-scroll and flings pass through SETTLING, which sets the
            // flag, so they never wrap here. Example: on the last of three pages, idle after a
            // plain drag jumps to page 0 without animation.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    if (bannerPager.getCurrentItem() == bannerPager.getAdapter()
                            .getCount() - 1 && !isScrolling) {
                        bannerPager.setCurrentItem(0, false);
                    } else if (bannerPager.getCurrentItem() == 0 && !isScrolling) {
                        bannerPager.setCurrentItem(bannerPager
                                .getAdapter().getCount() - 1, false);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isScrolling = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    isScrolling = true;
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Sharing the index lets ScrollTask continue from the page the user chose. The
            // previous dot is cleared before the new one is lit.
            currentBannerIndex = position;
            indicatorDots.get(currentPage).setBackgroundResource(
                    R.drawable.ic_dot_window);
            indicatorDots.get(position).setBackgroundResource(
                    R.drawable.ic_dot_colored);
            currentPage = position;
        }

    }

    /**
     * Runs on the executor thread, first after one second and then every five seconds. It advances
     * the index modulo the banner count and posts an empty message so bannerHandler moves the
     * pager on its own thread. Example: count 3 and index 2 give index 0. With no banners it does
     * nothing, so the modulo never divides by zero.
     */
    class ScrollTask implements Runnable {
        @Override
        public void run() {
            synchronized (bannerPager) {
                int count = banners.size();
                if (count > 0) {
                    currentBannerIndex = (currentBannerIndex + 1) % count;
                    bannerHandler.obtainMessage().sendToTarget();
                }
            }
        }

    }

    /**
     * 刷新时间显示
     */
    void refreshDateLabels() {

        // Check-in can show today, tomorrow or the day after. Leave starts at tomorrow, so today
        // is not tested for it. Dates outside those get their display form.
        if (todayDate.equals(checkinDate)) {
            checkinDayText.setText("今天 ");
        } else if (tomorrowDate.equals(checkinDate)) {
            checkinDayText.setText("明天 ");
        } else if (dayAfterDate.equals(checkinDate)) {
            checkinDayText.setText("后天 ");
        } else {
            checkinDayText.setText(checkinDisplayDate);
        }
        if (tomorrowDate.equals(leaveDate)) {
            leaveDayText.setText("明天 ");
        } else if (dayAfterDate.equals(leaveDate)) {
            leaveDayText.setText("后天 ");
        } else {
            leaveDayText.setText(leaveDisplayDate);
        }
        checkinWeekText.setText(checkinWeek);
        leaveWeekText.setText(leaveWeek);
        // R.string.nights is a format taking the night count.
        nightsText.setText(String.format(
                getResources().getString(R.string.nights), daySub));

    }

    /**
     * 刷新用户信息
     */
    void refreshUserInfo() {
        // Shows the header only when logged in and the member info has arrived; the name falls
        // back to the mobile number when empty. Any account type other than 2 gets the company
        // line, and type 2 gets the default line on a blue background.
        if (LoginControl.getInstance(getActivity()).isLogin() && userInfoResult.userInfo != null) {
            if (!TextUtils.isEmpty(userInfoResult.userInfo.name)) {
                userNameText.setText(String.format(getResources().getString(
                        R.string.user_name), userInfoResult.userInfo.name));
            } else {
                userNameText.setText(String.format(getResources().getString(
                        R.string.user_name), userInfoResult.userInfo.mobile));
            }

            loginHintText.setVisibility(View.GONE);
            userNameText.setVisibility(View.VISIBLE);

            if (userInfoResult.userInfo.mebType != 2) {
                // The orange background is set only for a nonzero company role; otherwise the
                // background is left as it was. Both backgrounds are views of the host activity,
                // not of this fragment.
                if (userInfoResult.userInfo.companyRole != 0) {// 有公司角色时显示橙色
                    getActivity()
                            .findViewById(R.id.user_background)
                            .setBackgroundColor(
                                    getResources().getColor(
                                            R.color.medOrangeThemeColor));
                }
                // The highlight bounds come from finding " 橙色 " in the same formatted text. The
                // R.string.user_company format therefore has to contain that marker for the span
                // range to be valid.
                SpannableString s = new SpannableString(String.format(
                        getResources().getString(R.string.user_company),
                        userInfoResult.userInfo.companyName));
                String tempString = String.format(
                        getResources().getString(R.string.user_company),
                        userInfoResult.userInfo.companyName);
                s.setSpan(
                        new BackgroundColorSpan(getResources().getColor(
                                R.color.orangeSpanColor)), tempString
                                .indexOf(" 橙色 "), tempString.indexOf(" 橙色 ")
                                + " 橙色 ".length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                companyText.setText(s);
            } else {
                getActivity().findViewById(R.id.user_background)
                        .setBackgroundColor(
                                getResources().getColor(
                                        R.color.medBlueThemeColor));
                companyText.setText(String.format(getResources().getString(
                        R.string.user_company_default), "示例酒店"));

            }
        } else {
            // Logged-out state: member id, account type and role return to their defaults. Banners
            // reload so entries not marked "all" disappear.
            loginHintText.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.GONE);
            companyText.setText("优选生活 便捷商务");
            memberId = 0;

            accountType = 2;
            companyRole = 0;
            loadBanners();
        }
    }

    /**
     * Puts the keyword button back to its placeholder and clears every keyword-related field. It
     * does not touch radius or isLocation, so callers set those themselves.
     */
    void resetKeyword() {
        keywordButton.setText("酒店名/地名");
        keywordButton.setTextColor(getResources().getColor(
                R.color.neutralIconColor));
        keywordIcon.setImageResource(R.drawable.keyword_search);
        keywordClearIcon
                .setImageResource(R.drawable.clear_neutral_drawable);
        isEmptyResult = false;
        sKeyword = "";
        keyword = "";
        brandId = "";
        localId = "";
        districtId = "";
    }

    /**
     * Restores the price/star button and the same defaults the fields start with.
     */
    void resetPriceStar() {
        List<String> tempFilter = new ArrayList<String>();
        priceStarButton.setText("价格/星级");
        priceStarButton.setTextColor(getResources().getColor(
                R.color.neutralIconColor));
        priceIcon.setImageResource(R.drawable.price_star);
        priceClearIcon
                .setImageResource(R.drawable.clear_neutral_drawable);
        priceAndStar = "";
        minPrice = "0";
        maxPrice = "不限";
        starLevel = "0";
    }

    /**
     * OrderStatusUtil.priceRangeToIndex turns the current min and max strings into the dialog's
     * preselected positions. The dialog reports back to onSelectionChanged.
     */
    void showStarAndPriceDialog() {
        StarAndPriceDialog dialog = new StarAndPriceDialog(getActivity(),
                OrderStatusUtil.priceRangeToIndex(minPrice),
                OrderStatusUtil.priceRangeToIndex(maxPrice),
                starLevel, minPrice, maxPrice, priceAndStar, this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Gathers every search field into one intent for the hotel list. The keyword comes from the
     * button text, with the placeholder and any "KM以内" radius label both treated as no keyword.
     */
    void openHotelList() {
        if (keywordButton.getText().toString().equals("酒店名/地名")
                || keywordButton.getText().toString().contains("KM以内")) {
            keyword = "";
        } else {
            keyword = keywordButton.getText().toString();
        }
        Intent intent = new Intent(getActivity(), HotelListActivity.class);
        intent.putExtra("count", 0);
        intent.putExtra("leavedate", leaveDate);
        intent.putExtra("checkindate", checkinDate);
        intent.putExtra("l_daySub", dayStart);
        intent.putExtra("daySub", daySub);
        intent.putExtra("date", checkinDisplayDate);
        intent.putExtra("l_date", leaveDisplayDate);
        intent.putExtra("cityid", cityId);
        intent.putExtra("city_id", locatedCityId);
        intent.putExtra("city_name", cityText.getText().toString());
        intent.putExtra("latitude", latitude);

        // The keys "keword" and "s_keword" are spelled exactly as written; the receiving screen
        // has to read these spellings.
        intent.putExtra("keword", keyword);
        intent.putExtra("s_keword", sKeyword);
        intent.putExtra("radius", radius);
        // Example: the defaults "0" and "不限" are sent as "0" and "10000".
        intent.putExtra("minprice", minPrice.equals("不限") ? "0" : minPrice);
        intent.putExtra("maxprice", maxPrice.equals("不限") ? "10000" : maxPrice);
        intent.putExtra("mPriceAndStar", priceAndStar);
        intent.putExtra("mShowReminder", showReminder);
        intent.putExtra("is_empty", isEmptyResult);
        intent.putExtra("checkinweek", checkinWeek);
        intent.putExtra("leaveweek", leaveWeek);
        intent.putExtra("is_location", isLocation);
        intent.putExtra("star", starLevel);

        intent.putExtra("longitude", longitude);
        intent.putExtra("brandId", brandId);
        intent.putExtra("localId", localId);
        intent.putExtra("districtId", districtId);
        intent.putExtra("account_type", accountType);
        intent.putExtra("mem_id", memberId);
        intent.putExtra("key_company_role", companyRole);
        // The list's answer is recognized in onActivityResult by resultCode 10200, not by this
        // request code.
        startActivityForResult(intent, 10200);

    }

    /**
     * Three independent checks, each requiring data: requestCode 10100 is the keyword screen, and
     * resultCodes 20100 and 10200 are the date picker and the hotel list. Several can match one
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10100 && data != null) {
            // An empty "key_words" restores the placeholder look; otherwise the returned text is
            // shown in orange.
            if (TextUtils.isEmpty(data.getStringExtra("key_words"))) {
                keywordButton.setText("酒店名/地名");
                keywordButton.setTextColor(getResources().getColor(
                        R.color.neutralIconColor));
                keywordIcon.setImageResource(R.drawable.keyword_search);
                keywordClearIcon
                        .setImageResource(R.drawable.clear_neutral_drawable);
            } else {
                keywordButton.setText(data.getStringExtra("key_words"));
                keywordButton.setTextColor(getResources().getColor(
                        R.color.orangeThemeColor));
                keywordIcon.setImageResource(R.drawable.location_orange);
                keywordClearIcon
                        .setImageResource(R.drawable.clear_orange_drawable);
            }
            // A tab of 0 or more means a category pick: 0 stores a brand id, 1 an area id prefixed
            // with "4:", and 2 a district id. Example: tab 1 with key_id "15" gives localId
            // "4:15". A missing tab reads as -1 and is treated as free text.
            if (data.getIntExtra("tab", -1) >= 0) {
                switch (data.getIntExtra("tab", -1)) {
                    case 0:
                        brandId = data.getStringExtra("key_id");
                        break;
                    case 1:
                        localId = "4:" + data.getStringExtra("key_id");
                        break;
                    case 2:
                        districtId = data.getStringExtra("key_id");
                        break;
                }
                sKeyword = "";
                isEmptyResult = true;
            } else {
                sKeyword = data.getStringExtra("key_words");
                isEmptyResult = false;
            }
        }
        if (resultCode == 20100 && data != null) {
            daySub = data.getIntExtra("key_daysub", 1);
            leaveDisplayDate = data.getStringExtra("key_leave");
            checkinDisplayDate = data.getStringExtra("key_checkin");
            leaveDate = data.getStringExtra("key_leavedate");
            checkinDate = data.getStringExtra("key_checkindate");
            showReminder = data.getBooleanExtra("key_show_reminder", false);
            // dayStart counts whole days from fragment creation to the selected check-in time.
            // With D as TimeUtil.DAY_MILLIS, a difference of 1.5·D gives 1+1 = 2. A difference of
            // -0.4·D truncates to 0.
            long temp = data.getLongExtra("key_selectdaytime", 0)
                    - startTime;
            TimeUtil.lastUpdateMillis = data.getLongExtra(
                    "key_selectdaytime", 0);
            long differentDay = TimeUtil.DAY_MILLIS;
            dayStart = temp > 0 ? (int) (temp / differentDay) + 1
                    : (int) (temp / differentDay);
            checkinWeek = data.getStringExtra("key_cweek");
            leaveWeek = data.getStringExtra("key_lweek");
            refreshDateLabels();
        }
        // The hotel list hands back its whole search state, and this branch overwrites every date,
        // keyword and price/star field with it. daySub defaults to 0 here, while the date branch
        // defaults it to 1.
        if (resultCode == 10200 && data != null) {
            if (TextUtils.isEmpty(data.getStringExtra("key_words"))) {
                keywordButton.setText("酒店名/地名");
                keywordButton.setTextColor(getResources().getColor(
                        R.color.neutralIconColor));
                keywordIcon.setImageResource(R.drawable.keyword_search);
                keywordClearIcon
                        .setImageResource(R.drawable.clear_neutral_drawable);
            } else {
                keywordButton.setText(data.getStringExtra("key_words"));
                keywordButton.setTextColor(getResources().getColor(
                        R.color.orangeThemeColor));
                keywordIcon.setImageResource(R.drawable.location_orange);
                keywordClearIcon
                        .setImageResource(R.drawable.clear_orange_drawable);
            }
            sKeyword = data.getStringExtra("s_keyword");
            isEmptyResult = data.getBooleanExtra("is_empty", false);
            showReminder = data.getBooleanExtra(
                    "mShowReminder", false);
            leaveDate = data.getStringExtra("leavedate");
            checkinDate = data.getStringExtra("checkindate");
            daySub = data.getIntExtra("daySub", 0);
            dayStart = data.getIntExtra("l_daySub", 0);
            checkinWeek = data.getStringExtra("checkinweek");
            leaveWeek = data.getStringExtra("leaveweek");
            checkinDisplayDate = data.getStringExtra("date");
            leaveDisplayDate = data.getStringExtra("l_date");
            starLevel = data.getStringExtra("level");
            minPrice = data.getStringExtra("minprice");
            maxPrice = data.getStringExtra("maxprice");
            priceAndStar = data.getStringExtra(
                    "mPriceAndStar");
            if (TextUtils.isEmpty(priceAndStar)) {
                priceStarButton.setText("价格/星级");
                priceStarButton.setTextColor(getResources().getColor(
                        R.color.neutralIconColor));
                priceIcon.setImageResource(R.drawable.price_star);
                priceClearIcon
                        .setImageResource(R.drawable.clear_neutral_drawable);
            } else {
                priceStarButton.setText(priceAndStar);
                priceStarButton.setTextColor(getResources().getColor(
                        R.color.orangeThemeColor));
                priceIcon.setImageResource(R.drawable.price_star_orange);
                priceClearIcon
                        .setImageResource(R.drawable.clear_orange_drawable);
            }

            refreshDateLabels();

            // These lines also relabel checkinButton and leaveButton, which refreshDateLabels does
            // not touch.
            if (todayDate.equals(checkinDate)) {
                checkinButton.setText("今天 ");
            } else if (tomorrowDate.equals(checkinDate)) {
                checkinButton.setText("明天 ");
            } else if (dayAfterDate.equals(checkinDate)) {
                checkinButton.setText("后天 ");
            } else {
                checkinButton.setText(checkinDisplayDate);
            }
            if (tomorrowDate.equals(leaveDate)) {
                leaveButton.setText("明天 ");
            } else if (dayAfterDate.equals(leaveDate)) {
                leaveButton.setText("后天 ");
            } else {
                leaveButton.setText(leaveDisplayDate);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes every registered click by view id. Three of the launched screens are started for
        // a result, and the city picker is not.
        switch (v.getId()) {
            case R.id.city:
                Intent intent = new Intent(getActivity(),
                        HotelSelectCityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cityEntity", cityEntity);
                // Throws NumberFormatException if cityId is not numeric, for example if an event
                // delivered a non-numeric id.
                intent.putExtra("key_city_id", Integer.parseInt(cityId));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.locate:
                // Requires both network checks to pass. It then tests the address from the
                // previous fix, not a new one: an empty address or one containing "null" only
                // shows the failure toast.
                if (NetUtil.isNetworkAvailable(getActivity()) && NetUtil.isNetworkConnected(getActivity())) {
                    UIUtils.showToast("定位中");
                    if (TextUtils.isEmpty(address)) {
                        UIUtils.showToast("获取当前位置失败，请手动选择城市");
                    } else {
                        if (address.contains("null")) {
                            UIUtils.showToast("获取当前位置失败，请手动选择城市");
                        } else {
                            // The fix arrives later. When it does, it sets nearby coordinates, the
                            // city and the address, and saves them with is_city false so
                            // startLocate restores nearby mode next time.
                            locateManager.requestLocation(new OnLocateListener() {
                                @Override
                                public void onLocated(LocateEntity le) {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        latitude = le.latitude;
                                        longitude = le.longitude;
                                        locatedCityId = String
                                                .valueOf(le.city.id);
                                        address = le.address;

                                        cityId = locatedCityId;
                                        cityText.setText("我附近的酒店");
                                        nearbyText.setText(address);
                                        nearbyText
                                                .setVisibility(View.VISIBLE);
                                        MyConfig.put(getActivity(), "citySP",
                                                "city_name", address);
                                        MyConfig.put(getActivity(), "citySP",
                                                "city_id", cityId);
                                        MyConfig.put(getActivity(), "citySP",
                                                "is_city", false);
                                        MyConfig.put(getActivity(), "citySP",
                                                "city_lat", (float) latitude);
                                        MyConfig.put(getActivity(), "citySP",
                                                "city_lon",
                                                (float) longitude);
                                    }
                                }
                            });
                            // Nearby mode applies at once, before the new fix returns.
                            // resetKeyword must run before the "5KM以内" text is set, because it
                            // would otherwise overwrite that label with the placeholder.
                            isLocation = true;
                            radius = 5000;
                            resetKeyword();
                            resetPriceStar();
                            keywordButton.setText("5KM以内");
                            keywordButton.setTextColor(getResources()
                                    .getColor(R.color.orangeThemeColor));
                            keywordIcon
                                    .setImageResource(R.drawable.location_orange);
                            keywordClearIcon
                                    .setImageResource(R.drawable.clear_orange_drawable);
                        }
                    }
                } else {
                    UIUtils.showToast("没有定位权限，请在设置中更改定位服务配置");
                }
                break;
            case R.id.date:
                // IsFastClick skips repeated taps. The picker receives the current stay and a
                // reminder line such as "display check-in 至 display leave" followed by the nights
                // text.
                if (!IsFastClick.isFastClick()) {
                    Intent x = new Intent(getActivity(), SelectDateAct.class);
                    x.putExtra("mShowReminder", showReminder);
                    x.putExtra("daySub", daySub);
                    x.putExtra("daystart", dayStart);
                    x.putExtra("reminder", checkinDisplayDate + " 至 "
                            + leaveDisplayDate
                            + " "
                            + String.format(
                            getResources().getString(
                                    R.string.nights), daySub));
                    startActivityForResult(x, 20100);
                }
                break;
            case R.id.keyword_select:
                if (!IsFastClick.isFastClick()) {
                    // The placeholder text is sent as an empty keyword so the keyword screen
                    // starts blank.
                    String key_words = keywordButton.getText().toString()
                            .equals("酒店名/地名") ? "" : keywordButton.getText()
                            .toString();
                    Intent x = new Intent(getActivity(), KeyWordsAct.class);
                    x.putExtra("key_words", key_words);
                    x.putExtra("key_cityid", cityId);
                    // KeyWordsAct opens a picked hotel's detail for these dates
                    x.putExtra("checkindate", checkinDate);
                    x.putExtra("leavedate", leaveDate);
                    x.putExtra("date", checkinDisplayDate);
                    x.putExtra("l_date", leaveDisplayDate);
                    x.putExtra("account_type", accountType);
                    startActivityForResult(x, 10100);
                }
                break;
            case R.id.keyword_clear:
                // Clearing the keyword also removes the radius filter but leaves isLocation as it
                // is.
                radius = 0;
                resetKeyword();
                break;
            case R.id.price_star_select:
                if (!IsFastClick.isFastClick()) {
                    showStarAndPriceDialog();
                }
                break;
            case R.id.price_star_clear:
                resetPriceStar();
                break;
            case R.id.search:
                // Searching needs both network checks to pass; otherwise only a toast is shown.
                if (NetUtil.isNetworkAvailable(getActivity()) && NetUtil.isNetworkConnected(getActivity())) {

                    openHotelList();
                } else {
                    UIUtils.showToast("网络未连接，请开户网络，或拔打示例酒店客服电话400-000-0000");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The empty UserInfoResult is created here so loadUserInfo and refreshUserInfo can use it
        // before any response arrives.
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        userInfoResult = new UserInfoResult();
        locateManager = LocateManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters. initDates runs before any date comparison, and both lists exist before
        // loadBanners. refreshUserInfo shows the stored login state while loadUserInfo is still
        // pending. startLocate comes last because its callback writes to the keyword and city
        // views bound above it.
        View v = inflater.inflate(R.layout.fragment_hotel, container, false);
        // Recolors a view of the host activity, not of this fragment's layout.
        getActivity().findViewById(R.id.bottom_view).setBackgroundColor(
                getResources().getColor(R.color.medBlueThemeColor));
        locateManager = LocateManager
                .getInstance(getActivity());
        initDates();
        daySub = 1;
        dayStart = 0;

        /* 城市选择按钮 */
        cityButton = (Button) v.findViewById(R.id.city);
        cityButton.setOnClickListener(this);
        cityText = (TextView) v.findViewById(R.id.tv_city);
        nearbyText = (TextView) v.findViewById(R.id.tv_city_detail);
        /* 定位按钮 */
        locateButton = (Button) v.findViewById(R.id.locate);
        locateButton.setOnClickListener(this);
        /* 日期选择按钮 */
        dateButton = (Button) v.findViewById(R.id.date);
        dateButton.setOnClickListener(this);
        /* 入住与退房时间 */
        checkinDayText = (TextView) v.findViewById(R.id.checkin_day);
        leaveDayText = (TextView) v.findViewById(R.id.leave_day);
        checkinWeekText = (TextView) v.findViewById(R.id.chekin_week);
        checkinWeekText.setText(checkinWeek);
        leaveWeekText = (TextView) v.findViewById(R.id.leave_week);
        leaveWeekText.setText(leaveWeek);
        nightsText = (TextView) v.findViewById(R.id.night_counter);
        nightsText.setText(String.format(getResources().getString(R.string.
                nights), daySub));
        /* 用户名 */
        userNameText = (TextView) v.findViewById(R.id.user_name);
        /* 登录提示 */
        loginHintText = (TextView) v.findViewById(R.id.skip_login);
        /* 公司与等级 */
        companyText = (TextView) v.findViewById(R.id.user_company);
        bannerContainer = (FrameLayout) v.findViewById(R.id.banner_layout);
        bannerPager = (ViewPager) v.findViewById(R.id.banner_pager);
        indicatorGroup = (ViewGroup) v.findViewById(R.id.dots_layout);
        indicatorDots = new ArrayList<>();
        banners = new ArrayList<>();
        loadBanners();
        loadUserInfo();
        refreshUserInfo();
        checkinButton = (Button) v.findViewById(R.id.checkin_date);
        // Right after initDates, checkinDate equals todayDate and leaveDate equals tomorrowDate.
        // The first branch of each chain is taken, showing "今天 " and "明天 ".
        if (todayDate.equals(checkinDate)) {
            checkinDayText.setText("今天 ");
        } else if (dayAfterDate.equals(checkinDate)) {
            checkinDayText.setText("后天 ");
        } else if (tomorrowDate.equals(checkinDate)) {
            checkinDayText.setText("明天 ");
        } else {
            checkinButton.setText(checkinDisplayDate);
            checkinDayText.setText(checkinDisplayDate.substring(5));
        }
        checkinButton.setOnClickListener(this);
        leaveButton = (Button) v.findViewById(R.id.leave_date);
        if (tomorrowDate.equals(leaveDate)) {
            leaveDayText.setText("明天 ");
        } else if (dayAfterDate.equals(leaveDate)) {
            leaveDayText.setText("后天 ");
        } else {
            leaveButton.setText(leaveDisplayDate);
            leaveDayText.setText(leaveDisplayDate.substring(5));
        }
        leaveButton.setOnClickListener(this);
        /* 关键字选择按钮 */
        keywordButton = (Button) v.findViewById(R.id.keyword_select);
        keywordButton.setOnClickListener(this);
        keywordIcon = (ImageView) v.findViewById(R.id.keyword_icon);
        keywordClearIcon = (ImageView) v.findViewById(R.id.keyword_clear);
        keywordClearIcon.setOnClickListener(this);
        /* 搜索按钮 */
        searchButton = (Button) v.findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        /* 价格星级选择按钮 */
        priceStarButton = (Button) v.findViewById(R.id.price_star_select);
        priceIcon = (ImageView) v.findViewById(R.id.price_icon);
        priceClearIcon = (ImageView) v.findViewById(R.id.price_star_clear);
        priceClearIcon.setOnClickListener(this);
        // Fields outlive the view, so a recreated view restores the earlier price/star choice here
        // instead of always showing defaults.
        if (TextUtils.isEmpty(priceAndStar)) {
            priceStarButton.setText("价格/星级");
            priceStarButton.setTextColor(getResources().getColor(
                    R.color.neutralIconColor));
            priceIcon.setImageResource(R.drawable.price_star);
            priceClearIcon
                    .setImageResource(R.drawable.clear_neutral_drawable);
        } else {
            priceStarButton.setText(priceAndStar);
            priceStarButton.setTextColor(getResources().getColor(
                    R.color.orangeThemeColor));
            priceIcon.setImageResource(R.drawable.price_star_orange);
            priceClearIcon.setImageResource(R.drawable.clear_orange_drawable);
        }
        priceStarButton.setOnClickListener(this);
        startLocate();

        return v;
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and cancels requests tagged with fragmentTag, so no further
        // events or tagged responses reach this fragment.
        super.onDestroy();

        eventBus.unregister(this);

        YHApplication.getRequestQueue(YHApplication.getInstance())
                .cancelAll(fragmentTag);

        isEmptyResult = false;
    }

    /* 城市变更事件 */
    public void onEventMainThread(final CityChangeEvent event) {
        // Adopts the picked city and saves name, id and coordinates, the preferences that
        // startLocate reads back. A name equal to the last located address means nearby mode with
        // a 5000 radius and is_city false. Any other name means city mode with radius 0 and
        // is_city true. Both paths reset the keyword and price/star filters.
        cityId = event.cityId;
        latitude = event.latitude;
        longitude = event.longitude;
        String name = event.cityName;
        cityName = event.cityName;
        cityText.setText(name);
        MyConfig.put(getActivity(), "citySP", "city_name", name);
        MyConfig.put(getActivity(), "citySP", "city_id", cityId);
        MyConfig.put(getActivity(), "citySP", "city_lat",
                (float) latitude);
        MyConfig.put(getActivity(), "citySP", "city_lon",
                (float) longitude);
        if (name.equals(address)) {
            isLocation = true;
            cityText.setText("我附近的酒店");
            nearbyText.setText(name);
            nearbyText.setVisibility(View.VISIBLE);
            radius = 5000;
            resetKeyword();
            resetPriceStar();
            keywordButton.setText("5KM以内");
            keywordButton.setTextColor(getResources()
                    .getColor(R.color.orangeThemeColor));
            keywordIcon.setImageResource(R.drawable.location_orange);
            keywordClearIcon
                    .setImageResource(R.drawable.clear_orange_drawable);
            MyConfig.put(getActivity(), "citySP", "is_city",
                    false);
        } else {
            isLocation = false;
            nearbyText.setVisibility(View.GONE);
            radius = 0;
            resetKeyword();
            resetPriceStar();
            MyConfig.put(getActivity(), "citySP", "is_city",
                    true);
        }
    }

    /**
     * Index 2 repaints the header and bottom bar blue. refreshUserInfo then runs, which may
     * repaint the header orange for a company role.
     */
    public void onEventMainThread(final FragmentChangeEvent event) {
        if (event.fragmentIndex == 2) {
            getActivity().findViewById(R.id.user_background)
                    .setBackgroundColor(
                            getResources().getColor(
                                    R.color.medBlueThemeColor));
            getActivity()
                    .findViewById(R.id.bottom_view)
                    .setBackgroundColor(
                            getResources().getColor(
                                    R.color.medBlueThemeColor));
            refreshUserInfo();
        }
    }

    /**
     * 重载生命周期函数
     */
    @Override
    public void onResume() {
        // Requests fresh member info and redraws the header with what is stored now. Date labels
        // are recomputed against the today/tomorrow strings fixed at view creation.
        super.onResume();
        loadUserInfo();
        refreshUserInfo();
        refreshDateLabels();

    }

    @Override
    public void onStart() {
        // A shut-down executor cannot accept new tasks, so each start builds a new one. Its first
        // tick comes after one second and later ones every five seconds.
        scrollExecutor = Executors.newSingleThreadScheduledExecutor();
        scrollExecutor.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stops further ticks. A message already posted to bannerHandler can still move the pager
        // once.
        scrollExecutor.shutdown();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
