/*
 * Shows one hotel's detail screen: header image, star and score, contact and facility rows,
 * bookable room types in an expandable list, and up to three nearby hotels, all driven by the
 * HotelDetailResult held in hotelDetail. onCreate takes that result and the stay dates from the
 * launching Intent, then initViews fills every view and starts the nearby-hotel request. Any later
 * change of dates, login or favourite state calls loadHotelDetail, whose response replaces
 * hotelDetail and runs initViews again. Stay dates live in paired fields: a compact form sent to
 * servers (checkInDate, leaveDate) and a display form (checkInDay, leaveDay), plus day offsets
 * from createTime that preselect the calendar pickers. Pickers post their choice to dateHandler,
 * the full-range date screen answers through onActivityResult, and leaving by back hands the
 * current dates to the caller as a result.
 */
package com.beldevio.yh.travel;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.utils.DeviceInfo;
import com.beldevio.yh.common.utils.StringUtil;
import com.beldevio.yh.movie.activity.PhotoViewActivity;
import com.beldevio.yh.movie.widget.MyScrollView;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.travel.adapter.PinnedHeaderExpandableAdapter;
import com.beldevio.yh.travel.model.BaseResult;
import com.beldevio.yh.travel.model.HotelDetailResult;
import com.beldevio.yh.travel.model.HotelInfoResult;
import com.beldevio.yh.utils.DensityUtil;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.OrderStatusUtil;
import com.beldevio.yh.utils.TimeUtil;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.PinnedHeaderExpandableListView;
import com.beldevio.yh.widget.calendar.CalendarPickerView;
import com.beldevio.yh.widget.calendar.CalendarUtil;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

public class HotelDetailAct extends MyBaseActivity implements View.OnClickListener, MyScrollView.OnScrollListener {
    private String tag = "hotelDetailAct";
    String checkInWeek;
    String leaveWeek;
    /**
     * Compact check-in and leave dates; these are the values sent as dateIn/dateOut and
     * range_date, while checkInDay and leaveDay hold the display text.
     */
    String checkInDate;
    String leaveDate;
    ScrollView scrollView;
    /**
     * Room types currently offered; onDetailLoaded refills it with only types whose low price is
     * above zero, and refreshRoomList filters again so the first fill from onCreate, which takes
     * the list unfiltered, is handled the same way.
     */
    ArrayList<HotelDetailResult.RommType> roomTypes = new ArrayList<HotelDetailResult.RommType>();
    private HotelDetailResult.RommType selectedRoomType;
    /**
     * One list of rates per room group, index-aligned with the room types handed to the adapter,
     * so group i's children are groupedRates.get(i).
     */
    private ArrayList<List<HotelDetailResult.RommType.RoomRates>> groupedRates = new ArrayList<List<HotelDetailResult.RommType.RoomRates>>();
    ArrayList<HotelInfoResult> nearbyHotels = new ArrayList<HotelInfoResult>();
    private MyScrollView mainScroll;
    private TextView hotelNameView;
    private TextView imageCountView;
    private TextView commentCountView;
    private Button commentButton;
    private RatingBar ratingBar;
    private TextView starView;
    private TextView scoreView;
    private TextView scoreLabelView;
    TextView checkInDateView;
    TextView leaveDateView;
    private TextView buildTimeView;
    private TextView daySumView;
    /**
     * Account level from the caller, defaulting to 2; it is sent to the nearby search, passed on
     * to the nearby list, and a value of 3 is what lets the VIP tag show on nearby items.
     */
    int accountLevel;
    private TextView checkInDateBarView;
    private TextView leaveDateBarView;
    double locationLat;
    double locationLng;
    private RelativeLayout titleBar;
    private LinearLayout backLayout;
    ImageView mainImage;
    RelativeLayout facilityLayout;
    RelativeLayout addressLayout;
    RelativeLayout telLayout;
    Button telButton;
    Button navigateButton;
    Button expatButton;
    private TextView mapEntryView;
    private TextView addressView;
    Button checkInButton;
    private int screenWidth;
    private int imageHeight;
    LinearLayout nearbyContainer;
    TextView moreNearbyView;
    PinnedHeaderExpandableListView roomListView;
    private PinnedHeaderExpandableAdapter roomAdapter;
    /**
     * Room type and rate remembered by onBookRoom so startBooking can send them after the login
     * check.
     */
    private HotelDetailResult.RommType.RoomRates selectedRoomRate;
    HotelDetailResult hotelDetail;
    HotelInfoResult selectedHotel;
    boolean pendingFlag = false;
    boolean readyFlag = false;
    LinearLayout roomContainer;
    CalendarPickerView checkInPicker;
    Dialog checkInDialog;
    int roomIndex = 0;
    /**
     * Position of the room group that GroupClickListener has open, or -1 when none is open.
     */
    int expandedGroup = -1;
    TextView noRoomView;
    boolean showReminder = false;
    /**
     * Whole days from createTime to the chosen check-in day; showCheckInPicker preselects today
     * plus this many days.
     */
    int checkInOffset = 0;
    /**
     * Whole days from createTime to the chosen leave day; showLeavePicker preselects today plus
     * one plus this many days.
     */
    int leaveOffset = 0;
    DecimalFormat priceFormat;
    CalendarPickerView leavePicker;
    Dialog leaveDialog;
    private String unusedTextA = "";
    private String unusedTextB = "";
    private String unusedTextC = "";
    private String unusedTextD = "";
    /**
     * Display form of the check-in day, defaulting to today; onCreate overwrites it from the
     * Intent and initViews refills it for today if that left it empty.
     */
    String checkInDay = TimeUtil.formatChineseDate(Calendar.getInstance());
    String leaveDay = "";
    /**
     * Number of nights of the stay; dateHandler resets it to 1 on a new check-in day and
     * recomputes it when a leave day is picked.
     */
    int daySum = 1;
    /**
     * Day offset of the check-in day from createTime, sent out as "daystart" and "l_daySub"; it is
     * set from the selected time in onActivityResult and dateHandler case 3.
     */
    int nightCount = 0;
    private String[] weekNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Moment this activity was built; every day offset in dateHandler and onActivityResult is
     * measured from it.
     */
    long createTime = Calendar.getInstance().getTimeInMillis();
    long checkInTime = Calendar.getInstance().getTimeInMillis();
    long leaveDayTime;
    /**
     * Image URLs from hotelDetail's images string split on "|"; splitting an empty string still
     * yields one empty entry, so picUrls[0] always exists.
     */
    String[] picUrls;
    private LinearLayout collectLayout;
    ImageView collectIcon;
    LinearLayout roomListLayout;
    List<String> facilityCodes;
    LinearLayout facilityContainer;

    /**
     * Fills every view from hotelDetail and the date fields, then builds facility icons, the room
     * list and starts the nearby request; it runs from onCreate and again after each successful
     * detail load, so each part must tolerate being redone on the same views.
     */
    void initViews() {
        mainScroll = (MyScrollView) findViewById(R.id.main_scroll_view);
        mainScroll.setOnScrollListener(this);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        collectIcon = (ImageView) findViewById(R.id.collect_icon);

        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        collectLayout = (LinearLayout) findViewById(R.id.collect_layout);
        // A collect value of 1 shows the pressed favourite icon and 0 the normal one; any other
        // value leaves the icon as it was.
        if (hotelDetail.getCollect() == 1) {
            collectIcon.setImageResource(R.drawable.tuan_hotel_collect__press);
        } else if (hotelDetail.getCollect() == 0) {
            collectIcon.setImageResource(R.drawable.hotel_detail_collect_normal);
        }
        scrollView = (ScrollView) findViewById(R.id.main_scroll_view);
        scrollView.smoothScrollTo(0, 0);

        moreNearbyView = (TextView) findViewById(R.id.more_hotel_nearby);
        moreNearbyView.setOnClickListener(this);
        mainImage = (ImageView) findViewById(R.id.hotel_big_picture);
        // An empty first URL, which is what an empty images string produces, falls back to the
        // default hotel image instead of a Picasso load.
        if (!TextUtils.isEmpty(picUrls[0])) {
            Picasso.with(this.getApplicationContext()).load(picUrls[0]).fit().centerCrop().placeholder(R.drawable.slice_load_normal).error(R.drawable.hotel_default).into(mainImage);
        } else {
            mainImage.setImageResource(R.drawable.hotel_default);
        }
        mainImage.setOnClickListener(this);
        imageCountView = (TextView) findViewById(R.id.hotel_picture_count);
        imageCountView.setText(String.format(getResources().getString(R.string.pictures), picUrls.length));

        checkInButton = (Button) findViewById(R.id.check_in_button_bar);
        checkInButton.setOnClickListener(this);
        checkInDateBarView = (TextView) findViewById(R.id.check_in_date_bar);
        if (!TextUtils.isEmpty(checkInDay)) {
            // Strings longer than six characters drop their first five characters before
            // formatting; in each branch the following setText replaces that text, so the bar ends
            // up showing both days joined by a dash.
            if (checkInDay.length() > 6) {
                checkInDateBarView.setText(String.format(getResources()
                        .getString(R.string.date_label_hotel_detail), checkInDay
                        .substring(5)));
                checkInDateBarView.setText(checkInDay + " — " + leaveDay);
            } else {
                checkInDateBarView.setText(String.format(getResources()
                        .getString(R.string.date_label_hotel_detail), checkInDay));
                checkInDateBarView.setText(checkInDay + " — " + leaveDay);
            }
        } else {
            // With no check-in day from the caller, today's date is derived here so the substring
            // below has a full-length value to cut.
            checkInDay = TimeUtil.formatChineseDate(Calendar.getInstance());
            checkInDateBarView.setText(String.format(getResources().getString(R.string.date_label_hotel_detail),
                    checkInDay.substring(5)));
            checkInDateBarView.setText(checkInDay + " — " + leaveDay);
        }
        leaveDateBarView = (TextView) findViewById(R.id.leave_date_bar);
        if (!TextUtils.isEmpty(leaveDay)) {
            if (leaveDay.length() > 6) {
                leaveDateBarView.setText(String.format(getResources()
                        .getString(R.string.leave_day_label), leaveDay.substring(5)));
            } else {
                leaveDateBarView.setText(String.format(getResources()
                        .getString(R.string.leave_day_label), leaveDay));
            }
        } else {
            // With no leave day from the caller, tomorrow is used: today's Calendar advanced by
            // one DATE.
            Calendar leaveDate = Calendar.getInstance();
            leaveDate.add(Calendar.DATE, 1);
            leaveDay = TimeUtil.formatChineseDate(leaveDate);
            leaveDateBarView.setText(String.format(getResources().getString(R.string.leave_day_label),
                    leaveDay.substring(5)));
            checkInDateBarView.setText(checkInDay + " — " + leaveDay);
        }
        daySumView = (TextView) findViewById(R.id.day_sum);
        // The day count shown comes from daySum as it stands now; it is not recomputed from the
        // two day strings.
        daySumView.setText(String.format(getResources().getString(R.string.selected_day_sum), daySum));

        checkInDateView = (TextView) findViewById(R.id.check_in_date);
        // Same length rule as the bar above: more than six characters means the first five are
        // dropped, shorter values are shown whole.
        if (!TextUtils.isEmpty(checkInDay)) {
            if (checkInDay.length() > 6) {
                checkInDateView.setText(String.format(getResources()
                        .getString(R.string.check_in_date_hotel_detail), checkInDay
                        .substring(5)));
            } else {
                checkInDateView.setText(String.format(getResources()
                        .getString(R.string.check_in_date_hotel_detail), checkInDay));
            }
        } else {
            checkInDay = TimeUtil.formatChineseDate(Calendar.getInstance());
            checkInDateView.setText(String.format(getResources().getString(R.string.check_in_date_hotel_detail),
                    checkInDay.substring(5)));
        }
        checkInDateView.setOnClickListener(this);
        leaveDateView = (TextView) findViewById(R.id.leave_date);
        if (!TextUtils.isEmpty(leaveDay)) {
            if (leaveDay.length() > 6) {
                leaveDateView.setText(String.format(getResources()
                        .getString(R.string.leave_day_hotel_detail), leaveDay.substring(5)));
            } else {
                leaveDateView.setText(String.format(getResources()
                        .getString(R.string.leave_day_hotel_detail), leaveDay));
            }
        } else {
            Calendar leaveDate = Calendar.getInstance();
            leaveDate.add(Calendar.DATE, 1);
            leaveDay = TimeUtil.formatChineseDate(leaveDate);
            leaveDateView.setText(String.format(getResources().getString(R.string.leave_day_hotel_detail),
                    leaveDay.substring(5)));
        }
        leaveDateView.setOnClickListener(this);

        hotelNameView = (TextView) findViewById(R.id.hotel_name);
        hotelNameView.setText(hotelDetail.getName());
        starView = (TextView) findViewById(R.id.star_label);
        // An empty star string shows the economy label; only the exact values for five down to two
        // stars are mapped, and any other non-empty value keeps whatever text the layout had.
        if (TextUtils.isEmpty(hotelDetail.getStar())) {
            starView.setText("经济型酒店");
        } else if (hotelDetail.getStar().equals("5星")) {
            starView.setText("五星酒店");
        } else if (hotelDetail.getStar().equals("4星")) {
            starView.setText("四星酒店");
        } else if (hotelDetail.getStar().equals("3星")) {
            starView.setText("三星酒店");
        } else if (hotelDetail.getStar().equals("2星")) {
            starView.setText("二星酒店");
        }
        scoreView = (TextView) findViewById(R.id.comment_score);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        scoreLabelView = (TextView) findViewById(R.id.comment_score_label);

        // The rate is stored in tenths: 45 shows "4.5" and sets the rating bar to 4.5, while 0
        // hides the number and shows the no-score label instead.
        if (hotelDetail.getRate() == 0) {
            scoreView.setVisibility(View.INVISIBLE);
            scoreLabelView.setText("暂无评分");
        } else {
            scoreLabelView.setText("分");
            scoreView.setText(String
                    .valueOf((double) hotelDetail.getRate() / 10));
            ratingBar.setRating((float) hotelDetail.getRate() / 10);
        }
        commentCountView = (TextView) findViewById(R.id.hotel_comment_count);
        // Total comment count is the sum of the bad, good and middle counts; the comment screen
        // below receives only the hotel id and the bad and good counts.
        int commentSum = hotelDetail.badCount + hotelDetail.goodCount + hotelDetail.middleCount;
        commentCountView.setText(String.format("%1$s条评论", commentSum));

        commentButton = (Button) findViewById(R.id.more_hotel_comment_button);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HotelDetailAct.this, CommentActivity.class);
                intent.putExtra("key_hotel_id", hotelDetail.getHotelId());
                intent.putExtra("key_hotel_badcomment", hotelDetail.badCount);
                intent.putExtra("key_hotel_goodcomment", hotelDetail.goodCount);
                startActivity(intent);
            }
        });
        facilityLayout = (RelativeLayout) findViewById(R.id.facility_layout);
        addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        telLayout = (RelativeLayout) findViewById(R.id.tel_layout);
        if (TextUtils.isEmpty(hotelDetail.getTel())) {
            telLayout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(hotelDetail.getAddr())) {
            addressLayout.setVisibility(View.GONE);
        }
        // The facility row is hidden only when both the facilities string and the build time under
        // getOther() are empty; the label below reads getBuildTime() on the detail itself.
        if (TextUtils.isEmpty(hotelDetail.getFacilities()) && TextUtils.isEmpty(hotelDetail.getOther()
                .getBuildTime())) {
            facilityLayout.setVisibility(View.GONE);
        }
        telButton = (Button) findViewById(R.id.phone_button);
        telButton.setText(hotelDetail.getTel());
        telButton.setOnClickListener(this);
        addressView = (TextView) findViewById(R.id.address_label);
        addressView.setText(hotelDetail.getAddr());
        navigateButton = (Button) findViewById(R.id.navigate_button);
        navigateButton.setOnClickListener(this);
        mapEntryView = (TextView) findViewById(R.id.map_entry);
        mapEntryView.setOnClickListener(this);
        expatButton = (Button) findViewById(R.id.service_button);
        buildTimeView = (TextView) findViewById(R.id.facility_label);
        if (!TextUtils.isEmpty(hotelDetail.getBuildTime())) {
            buildTimeView.setText(String.format("%1$s 开业", TimeUtil.formatYearMonth(hotelDetail
                    .getBuildTime())));
        }
        expatButton.setOnClickListener(this);

        // Facility codes parsed from the detail's facilities string feed addFacilityIcons, which
        // runs at the end of initViews.
        facilityCodes = OrderStatusUtil.parseFacilities(hotelDetail.getFacilities());
        facilityContainer = (LinearLayout) findViewById(R.id.facility_container);
        if (TextUtils.isEmpty(hotelDetail.getFacilities())) {
            facilityContainer.setVisibility(View.GONE);
        }
        roomListLayout = (LinearLayout) findViewById(R.id.room_list_layout);
        noRoomView = (TextView) findViewById(R.id.no_room_label);
        roomContainer = (LinearLayout) findViewById(R.id.room_deal_container);
        nearbyContainer = (LinearLayout) findViewById(R.id.near_by_container);

        // Order here matters: the icon, room and nearby steps read views looked up above, and
        // loadNearbyHotels needs hotelDetail's id.
        addFacilityIcons();
        refreshRoomList();
        loadNearbyHotels();
    }

    /**
     * Adds one 25dp square icon per facility code, with 20 pixels of right padding as spacing; an
     * empty list leaves the container untouched.
     */
    void addFacilityIcons() {
        if (!facilityCodes.isEmpty()) {
            // Old icons are cleared first because initViews, and so this method, runs again after
            // every detail reload.
            facilityContainer.removeAllViews();
            for (int i = 0; i < facilityCodes.size(); i++) {
                ImageView icon = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 25),
                        DensityUtil.dip2px(this, 25));
                icon.setLayoutParams(params);
                icon.setPadding(0, 0, 20, 0);
                int resId = OrderStatusUtil.getFacilityIconRes(facilityCodes.get(i));
                icon.setImageResource(resId);
                facilityContainer.addView(icon);
            }
        }
    }

    /**
     * Builds the expandable room list: room types priced above zero become groups, each with only
     * the rates that have at least one member price; with no such type, the list is hidden and the
     * no-room label shown.
     */
    private void refreshRoomList() {
        if (roomTypes != null) {
            if (roomTypes.isEmpty()) {
                roomListLayout.setVisibility(View.GONE);
                noRoomView.setVisibility(View.VISIBLE);
            } else {
                ArrayList<HotelDetailResult.RommType> hideRoomTypes = new ArrayList<HotelDetailResult.RommType>();
                // groupedRates is a field reused across reloads, so it is emptied before being
                // refilled to keep group indexes aligned with hideRoomTypes.
                groupedRates.clear();
                roomListLayout.setVisibility(View.VISIBLE);
                noRoomView.setVisibility(View.GONE);
                for (int i = 0; i < roomTypes.size(); i++) {
                    if (roomTypes.get(i).getLowPrice() > 0) {
                        hideRoomTypes.add(roomTypes.get(i));
                    }
                }
                if (hideRoomTypes.isEmpty()) {
                    roomListLayout.setVisibility(View.GONE);
                    noRoomView.setVisibility(View.VISIBLE);
                } else {
                    for (int i = 0; i < hideRoomTypes.size(); i++) {
                        // A new list per room type keeps the groups from sharing one list; the
                        // field only holds the list being filled.
                        filteredRates = new ArrayList<HotelDetailResult.RommType.RoomRates>();
                        for (int j = 0; j < hideRoomTypes.get(i)
                                .getRoomRates().size(); j++) {
                            // A rate with an empty member-price array is dropped, so a type with
                            // three rates of which one has no prices shows two children.
                            if (hideRoomTypes.get(i).getRoomRates().get(j)
                                    .getMemPrices().length > 0) {
                                filteredRates.add(hideRoomTypes.get(i)
                                        .getRoomRates().get(j));
                            }
                        }
                        groupedRates.add(filteredRates);
                    }
                    roomListView = (PinnedHeaderExpandableListView) findViewById(R.id.elv_main);
                    View header = getLayoutInflater().inflate(R.layout.room_group_header, roomListView, false);
                    roomListView.setHeaderView(header);
                    // Groups and their rate lists are passed in the same order, so the adapter
                    // pairs hideRoomTypes.get(i) with groupedRates.get(i).
                    roomAdapter = new PinnedHeaderExpandableAdapter(groupedRates, hideRoomTypes, this, roomListView);
                    roomListView.setAdapter(roomAdapter);
                    roomListView.setOnGroupClickListener(new GroupClickListener());
                }
            }
        }
    }


    /**
     * Appends a full-width divider, indented 110dp from the left, to roomContainer; addNearbyViews
     * calls it after each nearby hotel view.
     */
    private void addDivider() {
        View divider = new View(this);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.divider_height));
        dividerParams.setMargins(DensityUtil.dip2px(this, 110), 0, 0, 0);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(getResources().getColor(R.color.divider_color));
        roomContainer.addView(divider);
    }

    /**
     * Must run after initViews, since both views it uses are looked up there.
     */
    private void setListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow returns the current dates, night count, weekdays and reminder
                // flag with result code 10200; the hardware back key in onKeyDown returns the same
                // extras with 10300.
                Intent result = new Intent();
                result.putExtra("date", checkInDay);
                result.putExtra("l_date", leaveDay);
                result.putExtra("daySub", daySum);
                result.putExtra("l_daySub", nightCount);
                result.putExtra("checkinweek", checkInWeek);
                result.putExtra("leaveweek", leaveWeek);
                result.putExtra("leavedate", leaveDate);
                result.putExtra("checkindate", checkInDate);
                result.putExtra("mShowReminder", showReminder);
                setResult(10200, result);
                finish();
            }
        });
        collectLayout.setOnClickListener(this);
    }

    /**
     * Request code 10081 is matched in onActivityResult, which reloads the detail after a
     * successful login instead of starting the booking.
     */
    private void startLogin() {
        Intent login = new Intent(this, LoginAndRegistActivity.class);
        startActivityForResult(login, 10081);
    }

    /**
     * Carries the stored room type and rate, the whole detail and both date forms to the booking
     * screen; selectedRoomType and selectedRoomRate must have been set by onBookRoom first.
     */
    private void startBooking() {
        Intent intent = new Intent(this, BookHotelAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("room", selectedRoomType);
        bundle.putSerializable("goods", selectedRoomRate);
        bundle.putSerializable("hoteldetail", hotelDetail);
        bundle.putString("checkindate", checkInDate);
        bundle.putString("leavedate", leaveDate);
        bundle.putInt("daysum", daySum);
        bundle.putString("date", checkInDay);
        bundle.putString("l_date", leaveDay);
        bundle.putString("title", hotelDetail.getName());
        bundle.putString("hotelid", String.valueOf(hotelDetail.getHotelId()));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Marks this hotel as a favourite through a POST with goods type 12, the hotel id and its city
     * id.
     */
    private void addCollect() {
        String uri = "http://m.hotelapp.example/member_v2/collect/add";
        newRequestBuilder().load(uri).method(Request.Method.POST)
                .setParam("goods_type", 12).setParam("goods_id", hotelDetail.getHotelId()).setParam("city_id",
                        hotelDetail.getCityId())
                .response(new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        // An error code of 0 means success: the icon switches at once, and the
                        // reload brings back hotelDetail with the new collect value, which is what
                        // the next tap on the favourite button reads.
                        if (result.getErrcode() == 0) {
                            UIUtils.showToast("收藏成功");
                            collectIcon.setImageResource(R.drawable.tuan_hotel_collect__press);
                            // This reload also rebuilds the whole screen through initViews.
                            loadHotelDetail(hotelDetail.getHotelId());
                        } else {
                            UIUtils.showToast(result.getErrmsg());
                        }
                    }
                }, BaseResult.class).error(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        UIUtils.showToast(R.string.label_tip_network_error);
                    }
                }).excute();

    }

    /**
     * Removes this hotel from favourites with the same goods type and hotel id as addCollect, but
     * without a city id.
     */
    private void removeCollect() {
        String uri = "http://m.hotelapp.example/member_v2/collect/delete";
        newRequestBuilder().load(uri).method(Request.Method.POST).setParam("goods_type", 12).setParam
                ("goods_id", hotelDetail.getHotelId()).response(
                new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        if (result.getErrcode() == 0) {
                            UIUtils.showToast("删除成功");
                            collectIcon.setImageResource(R.drawable.hotel_detail_collect_normal);
                            // The reload refreshes hotelDetail's collect value, so the next tap
                            // adds rather than removes.
                            loadHotelDetail(hotelDetail.getHotelId());
                        } else {
                            UIUtils.showToast(result.getErrmsg());
                        }

                    }
                }, BaseResult.class).error(
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        UIUtils.showToast(R.string.label_tip_network_error);
                    }
                }).excute();
    }

    ArrayList<HotelDetailResult.RommType.RoomRates> filteredRates;

    /**
     * Each nearby item carries its HotelInfoResult as the view tag, set in createHotelItemView; a
     * tap loads that hotel's detail into this same screen.
     */
    View.OnClickListener nearbyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedHotel = (HotelInfoResult) v.getTag();
            loadHotelDetail(selectedHotel.getId());
        }
    };

    /**
     * Fades the title bar in over the first 140dp of scroll, then makes it solid blue; at offset 0
     * it is white.
     */
    @Override
    public void onScroll(float offsetY) {
        if (offsetY > DensityUtil.dip2px(this, 140)) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.yh_blue));
        } else {
            titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        }
        // Between 0 and 140dp the translucent colour is set and its alpha scaled by progress: at
        // density 2 the limit is 280px, so an offset of 70 gives 70 / 280 * 255 = 63 after
        // truncation.
        if (offsetY > 0 && offsetY < DensityUtil.dip2px(this, 140)) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.yh_blue_trans_60));
            int distance = DensityUtil.dip2px(this, 140);
            titleBar.getBackground().setAlpha((int) (offsetY / distance * 255));
        }
    }

    /**
     * Fetches the hotel's detail for the current checkInDate and leaveDate, with a 10 second
     * timeout and no retries, and on success rebuilds the whole screen through onDetailLoaded.
     */
    void loadHotelDetail(int hotelId) {
        String clientId;
        // The track id is "android" plus the logged-in user's mobile plus the current millis, or a
        // fixed digit string plus millis when nobody is logged in; the millis make each call's id
        // different.
        if (LoginControl.getInstance(this).getUser() != null) {
            clientId = "android" + LoginControl.getInstance(this).getUser().userInfo.mobile + System.currentTimeMillis();
        } else {
            clientId = "android13800138000" + System.currentTimeMillis();
        }
        createBtwVolley().load("https://m.hotelapp.example/btw_stock/hotel/detail")
                .setParam("hotelId", hotelId).setParam("dateIn", checkInDate)
                .setParam("dateOut", leaveDate).setParam("trackId", clientId)
                .setParam("device", "android").method(Request.Method.GET).setTimeout(10000).setRetrys(0).setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<HotelDetailResult>() {
                    @Override
                    public void onStart() {
                        // The loading indicator is shown on start and dismissed in onFinish, so
                        // the screen is blocked for the whole request.
                        getMaterialUIUtils().showLoading();
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().dismissLoading();
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        UIUtils.showToast("网络错误");
                    }

                    @Override
                    public void onResponse(HotelDetailResult object) {
                        onDetailLoaded(object);
                    }

                    @Override
                    public void onBtwError(BtwRespError<HotelDetailResult> error) {
                        UIUtils.showToast(error.errorMessage);
                    }

                    // Replaces the shown hotel with the response: resets the room state, clears
                    // the nearby items from roomContainer, swaps hotelDetail and the image list,
                    // and then lets initViews redraw everything.
                    public void onDetailLoaded(HotelDetailResult hotelDetail) {
                        // The list is cleared in place because roomTypes is shared with the
                        // adapter-building code and may be the very list returned by an earlier
                        // detail.
                        if (roomTypes != null && !roomTypes.isEmpty()) {
                            roomTypes.clear();
                        }
                        roomIndex = 0;
                        // Nearby items and dividers are added to roomContainer, so they are
                        // removed here before initViews requests and adds them again.
                        roomContainer.removeAllViews();
                        HotelDetailAct.this.hotelDetail = hotelDetail;
                        picUrls = HotelDetailAct.this.hotelDetail.getImages()
                                .split("\\|");
                        if (!HotelDetailAct.this.hotelDetail.getRoomTypes()
                                .isEmpty()) {
                            int size = HotelDetailAct.this.hotelDetail
                                    .getRoomTypes().size();
                            // Only room types with a low price above zero are kept.
                            for (int i = 0; i < size; i++) {
                                if (HotelDetailAct.this.hotelDetail
                                        .getRoomTypes().get(i).getLowPrice() > 0)
                                    roomTypes.add(HotelDetailAct.this.hotelDetail
                                            .getRoomTypes().get(i));
                            }
                        }
                        // Must come after hotelDetail and picUrls are replaced, since initViews
                        // reads both.
                        initViews();
                    }
                }).excute();
    }

    /**
     * Places a call directly with ACTION_CALL on a tel: URI, which needs the CALL_PHONE
     * permission; an empty number does nothing.
     */
    void callPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    /**
     * Opens the room detail screen with the same bundle keys the booking screen receives; taps
     * that IsFastClick reports as too quick are ignored.
     */
    public void openRoomDetail(HotelDetailResult.RommType room, HotelDetailResult.RommType.RoomRates roomRate) {
        if (!IsFastClick.isFastClick()) {
            Intent intent = new Intent(this, RoomDetailAct.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("room", room);
            bundle.putSerializable("goods", roomRate);
            bundle.putSerializable("hoteldetail", hotelDetail);
            bundle.putString("checkindate", checkInDate);
            bundle.putString("leavedate", leaveDate);
            bundle.putInt("daysum", daySum);
            bundle.putString("date", checkInDay);
            bundle.putString("l_date", leaveDay);
            bundle.putString("title", hotelDetail.getName());
            bundle.putString("hotelid", String.valueOf(hotelDetail.getHotelId()));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Stores the chosen room and rate, then books at once if logged in; otherwise it opens login,
     * and the reload after login does not start booking by itself.
     */
    public void onBookRoom(HotelDetailResult.RommType room, HotelDetailResult.RommType.RoomRates roomRate) {
        selectedRoomType = room;
        selectedRoomRate = roomRate;
        if (!LoginControl.getInstance(this).isLogin()) {
            startLogin();
        } else {
            startBooking();
        }
    }

    /**
     * Keeps at most one room group expanded at a time.
     */
    private class GroupClickListener implements ExpandableListView.OnGroupClickListener {

        /**
         * Returning true consumes the click so the list's own expand-or-collapse does not also
         * run. With group 2 open, tapping group 0 collapses 2, expands 0 and records 0; tapping 0
         * again collapses it and records -1.
         */
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            if (expandedGroup == -1) {
                roomListView.expandGroup(groupPosition);
                roomListView.setSelectedGroup(groupPosition);
                expandedGroup = groupPosition;
            } else if (expandedGroup == groupPosition) {
                roomListView.collapseGroup(expandedGroup);
                expandedGroup = -1;
            } else {
                roomListView.collapseGroup(expandedGroup);
                roomListView.expandGroup(groupPosition);
                roomListView.setSelectedGroup(groupPosition);
                expandedGroup = groupPosition;
            }
            return true;
        }
    }

    /**
     * Builds a nearby-hotel row without a background drawable.
     */
    View createHotelItemView(HotelInfoResult hotel, View.OnClickListener listener) {
        return createHotelItemView(hotel, listener, null);
    }

    /**
     * Inflates one hotel row and fills name, star label, VIP tag, score, prices, distance, rebate
     * and facility icons and area from the HotelInfoResult; the row's layout gets the hotel as its
     * tag and the given listener.
     */
    View createHotelItemView(HotelInfoResult hotel, View.OnClickListener listener, Drawable bgDrawable) {
        View hotelView = getLayoutInflater().inflate(R.layout.hotel_view_layout, null);
        TextView hotelNameView = (TextView) hotelView.findViewById(R.id.hotel_item_name);
        TextView realPriceView = (TextView) hotelView.findViewById(R.id.hotel_real_price);
        TextView orgPriceView = (TextView) hotelView.findViewById(R.id.hotel_org_price);
        RelativeLayout hotelItemLayout = (RelativeLayout) hotelView.findViewById(R.id.hotel_item_layout);
        // The original price is drawn struck through; it stays empty when there is no discount.
        orgPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        orgPriceView.getPaint().setAntiAlias(true);

        TextView distanceView = (TextView) hotelView.findViewById(R.id.distance_tag_label);
        TextView areaLabelView = (TextView) hotelView.findViewById(R.id.hotel_location_area_view);
        TextView sdLabelView = (TextView) hotelView.findViewById(R.id.sd_label);
        TextView scoreLabelView = (TextView) hotelView.findViewById(R.id.hotel_score_label);

        ImageView iconView = (ImageView) hotelView.findViewById(R.id.hotel_big_picture);
        ImageView iconWifi = (ImageView) hotelView.findViewById(R.id.hotel_wifi);
        ImageView iconCar = (ImageView) hotelView.findViewById(R.id.hotel_car);
        ImageView iconBreakfast = (ImageView) hotelView.findViewById(R.id.hotel_breakfast);
        ImageView iconShare = (ImageView) hotelView.findViewById(R.id.iv_lable_share);
        ImageView iconExtra = (ImageView) hotelView.findViewById(R.id.iv_lable_extra);
        ImageView iconMuil = (ImageView) hotelView.findViewById(R.id.iv_lable_muil);


        TextView vipTxt = (TextView) hotelView.findViewById(R.id.vip_tag_label);

        ((TextView) hotelNameView).setText(hotel.getName());
        // Integer stars 0 and 1 both show the economy label, 2 to 5 their own labels, and any
        // other value keeps the layout's text.
        switch (hotel.getStar()) {
            case 0:
                sdLabelView.setText("经济型酒店");
                break;

            case 1:
                sdLabelView.setText("经济型酒店");
                break;
            case 2:
                sdLabelView.setText("二星酒店");
                break;
            case 3:
                sdLabelView.setText("三星酒店");
                break;
            case 4:
                sdLabelView.setText("四星酒店");
                break;
            case 5:
                sdLabelView.setText("五星酒店");
                break;
            default:
                break;
        }
        // The VIP tag shows only for a hotel flagged 1 when this screen's account level is 3.
        if (hotel.vipHotel == 1 && accountLevel == 3) {
            vipTxt.setVisibility(View.VISIBLE);
        } else {
            vipTxt.setVisibility(View.GONE);
        }
        // Scores are in tenths as in the detail header: 42 is shown through the format string as
        // "4.2", and 0 shows the no-score label.
        if (hotel.getScore() == 0) {
            scoreLabelView.setText("暂无评分");
        } else {
            scoreLabelView.setText(String.format(getResources().getString(R.string.hotel_list_score),
                    (double) hotel.getScore() / 10 + ""));
        }

        // Equal list and VIP prices show a single price; otherwise the list price is shown struck
        // through and the VIP price as the real one. Both are divided by 100 first, so a price of
        // 25800 is formatted as 258.
        if (hotel.getPrice() == hotel.getVipPrice()) {
            ((TextView) realPriceView).setText(String.format(getResources().getString(R.string.hotel_price_dian),
                    hotel.getPrice() / 100));
            orgPriceView.setText("");
        } else {
            ((TextView) orgPriceView).setText(String.format(getResources().getString(R.string.hotel_price_dian),
                    (hotel.getPrice() / 100)));
            ((TextView) realPriceView).setText(String.format(getResources().getString(R.string.hotel_price_dian),
                    (hotel.getVipPrice() / 100)));

        }

        // A distance of zero or less hides the distance label instead of formatting it.
        if (hotel.getDistance() > 0) {
            distanceView.setText(StringUtil.formatDistance(hotel.getDistance()));
        } else {
            distanceView.setVisibility(View.GONE);
        }

        if (hotel.getRebate()) {
            iconMuil.setVisibility(View.VISIBLE);
        } else {
            iconMuil.setVisibility(View.GONE);
        }
        // The facility string is a comma-separated id list; only ids 1, 5, 14 and 11 are checked,
        // each showing one icon, and icons whose id is absent keep the visibility the layout gave
        // them.
        if (!TextUtils.isEmpty(hotel.getFacility())) {
            List<String> topFacilityIds = Arrays
                    .asList(hotel.getFacility().split(","));
            if (topFacilityIds.contains("1")) {
                iconWifi.setVisibility(View.VISIBLE);
            }
            if (topFacilityIds.contains("5")) {
                iconCar.setVisibility(View.VISIBLE);
            }
            if (topFacilityIds.contains("14")) {
                iconBreakfast.setVisibility(View.VISIBLE);
            }
            if (topFacilityIds.contains("11")) {
                iconShare.setVisibility(View.VISIBLE);
            }
        } else {
            iconWifi.setVisibility(View.GONE);
            iconCar.setVisibility(View.GONE);
            iconBreakfast.setVisibility(View.GONE);
            iconShare.setVisibility(View.GONE);
        }
        // The zone name is preferred for the area label, with the district name used when the zone
        // is empty.
        if (TextUtils.isEmpty(hotel.zoneName)) {
            areaLabelView.setText(hotel.districtName);
        } else {
            areaLabelView.setText(hotel.zoneName);
        }
        if (TextUtils.isEmpty(hotel.getImage())) {
            iconView.setImageResource(R.drawable.hotel_list_default);
        } else {
            Picasso.with(this.getApplicationContext()).load(hotel.getImage()).placeholder(R.drawable.hotel_list_default)
                    .error(R.drawable.hotel_list_default).centerCrop().fit().into(iconView);
        }

        // The tag is what nearbyClickListener reads back to know which hotel was tapped.
        hotelItemLayout.setTag(hotel);
        hotelItemLayout.setOnClickListener(listener);
        return hotelView;
    }

    /**
     * Asks for up to 10 hotels near this one for the same date range, sent as "checkIn:leave",
     * with d set to 5000 and the account level; it uses a 20 second timeout, no retries and no
     * loading indicator.
     */
    void loadNearbyHotels() {
        String serviceUrl = "http://m.hotelapp.example/searchService/api/hotel/nearby";
        createBtwVolley().load(serviceUrl).setParam("range_date", checkInDate + ":" + leaveDate).setParam
                ("limit", 10)
                .setParam("hotel_id", hotelDetail.getHotelId()).setParam("d", 5000).setParam("account_level",
                accountLevel)
                .method(Request.Method.GET).setUIComponent(this).setTimeout(20000).setRetrys(0).setResponseHandler(new
                BtwVolley.ResponseHandler<ArrayList<HotelInfoResult>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        UIUtils.showToast(R.string.label_tip_network_error);
                    }

                    @Override
                    public void onResponse(ArrayList<HotelInfoResult> object) {
                        onHotelsLoaded(object);
                    }

                    @Override
                    public void onBtwError(BtwRespError<ArrayList<HotelInfoResult>> error) {
                        UIUtils.showToast(error.errorMessage);
                    }

                    public void onHotelsLoaded(ArrayList<HotelInfoResult> hotels) {
                        // A non-empty answer replaces the stored list; with three or fewer hotels
                        // the "more" link is hidden since all of them fit on screen. An empty
                        // answer hides the nearby section.
                        if (!hotels.isEmpty()) {
                            nearbyHotels.clear();
                            nearbyHotels.addAll(hotels);
                            if (nearbyHotels.size() <= 3) {
                                moreNearbyView.setVisibility(View.GONE);
                            }
                            addNearbyViews();
                        } else {
                            nearbyContainer.setVisibility(View.GONE);
                        }
                    }
                }).excute();
    }

    /**
     * Adds at most three nearby hotel rows, each followed by a divider; with 5 hotels loaded the
     * first 3 are shown and the full list goes to the nearby list screen from onClick.
     */
    void addNearbyViews() {
        if (nearbyHotels.isEmpty()) {
            roomContainer.setVisibility(View.GONE);
            nearbyContainer.setVisibility(View.GONE);
        }
        // Fewer than four hotels means all of them are shown; otherwise exactly the first three.
        if (nearbyHotels.size() < 4) {
            for (HotelInfoResult hotel : nearbyHotels) {
                View nearbyItem = createHotelItemView(hotel, nearbyClickListener);
                roomContainer.addView(nearbyItem);
                addDivider();
            }
        } else {
            for (int i = 0; i < 3; i++) {
                View nearbyItem = createHotelItemView(nearbyHotels.get(i), nearbyClickListener);
                roomContainer.addView(nearbyItem);
                addDivider();
            }
        }
    }

    /**
     * Opens the map screen with the hotel name, the hotel's coordinates from getBlat/getBlng and
     * the caller's location from locationLat/locationLng.
     */
    void openMap() {
        Intent intent = new Intent(HotelDetailAct.this, LocationMapAct.class);
        intent.putExtra("activity", 1);
        intent.putExtra("addr", hotelDetail.getName());
        intent.putExtra("Lat", hotelDetail.getBlat());
        intent.putExtra("Lng", hotelDetail.getBlng());
        intent.putExtra("locationLat", locationLat);
        intent.putExtra("locationLng", locationLng);
        startActivity(intent);
    }

    /**
     * Shows a single-date calendar dialog for the check-in day, limited to today through one year
     * ahead and preselecting today plus checkInOffset.
     */
    void showCheckInPicker() {
        checkInDialog = new Dialog(HotelDetailAct.this,
                R.style.Theme_settings_dialog);
        checkInDialog.setContentView(R.layout.calender_dialog_layout);
        checkInDialog.setCancelable(true);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 1);
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -1);
        checkInPicker = (CalendarPickerView) checkInDialog
                .findViewById(R.id.calendar_view);
        checkInPicker.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

            @Override
            public void onDateSelected(Date date) {
                // The choice is sent to dateHandler as message 0, with the check-in day in compact
                // and display form plus a leave day one day later.
                Message msg = new Message();
                msg.what = 0;
                Bundle bundle = new Bundle();
                bundle.putString("checkindate", TimeUtil.formatDateWithSeparator((Calendar) checkInPicker.getCalendars().get(0), ""));
                bundle.putLong("selectlongday", ((Calendar) checkInPicker.getCalendars().get(0)).getTimeInMillis());
                bundle.putString("date", TimeUtil.formatChineseDate((Calendar) checkInPicker.getCalendars().get(0)));
                Calendar selectDay = (Calendar) checkInPicker.getCalendars().get(0);
                // The leave day proposed with a new check-in day is the next day, matching the
                // reset of daySum to 1 in dateHandler.
                selectDay.add(Calendar.DATE, 1);
                bundle.putString("leavedate", TimeUtil.formatDateWithSeparator(selectDay, ""));
                bundle.putString("l_date", TimeUtil.formatChineseDate(selectDay));
                bundle.putLong("selectday", ((Calendar) checkInPicker.getCalendars().get(0)).getTimeInMillis());
                msg.setData(bundle);
                dateHandler.sendMessage(msg);
                checkInDialog.dismiss();
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
        Calendar selectedDate = Calendar.getInstance();
        ArrayList<Date> selectedDates = new ArrayList<Date>();
        selectedDate.add(Calendar.DATE, checkInOffset);
        selectedDates.add(selectedDate.getTime());
        // The selectable range starts at the current moment, so past days cannot be picked.
        checkInPicker.init(new Date(), endDate.getTime()).inMode(
                CalendarPickerView.SelectionMode.SINGLE).withSelectedDates(selectedDates);
        checkInDialog.findViewById(R.id.calendar_cancel_btn)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        checkInDialog.dismiss();
                    }
                });
        checkInDialog.show();
    }

    /**
     * Applies a date choice and reloads the detail: 0 comes from the check-in picker, 1 from the
     * leave picker, and 3 carries a full range with night count and weekdays; other codes are
     * ignored.
     */
    public Handler dateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The shown text drops the first five characters of each display date and
                    // turns the month character into a dash.
                    checkInDay = msg.getData().getString("date");
                    checkInDateView.setText(String.format(getResources().getString(R.string.check_in_date_hotel_detail),
                            checkInDay.substring(5).replace("月", "-")));
                    leaveDay = msg.getData().getString("l_date");
                    leaveDateView.setText(String.format(getResources().getString(R.string.leave_day_hotel_detail),
                            leaveDay.substring(5).replace("月", "-")));
                    checkInDate = msg.getData().getString("checkindate");
                    leaveDate = msg.getData().getString("leavedate");
                    checkInTime = msg.getData().getLong("selectday");
                    TimeUtil.lastUpdateMillis = msg.getData().getLong("selectlongday");
                    // Offsets use whole days of 86400000 ms counted from createTime and truncated,
                    // so a check-in 2.5 days after createTime gives 2.
                    long dayOffset = (checkInTime - createTime) / 86400000L;
                    checkInOffset = (int) dayOffset;
                    // leaveOffset takes the same value so showLeavePicker, which adds one more
                    // day, preselects the day after check-in.
                    leaveOffset = (int) dayOffset;
                    // A new check-in day always starts a one-night stay.
                    daySum = 1;
                    loadHotelDetail(hotelDetail.getHotelId());
                    break;
                case 1:
                    leaveDay = msg.getData().getString("l_date");
                    leaveDateView.setText(String.format(getResources().getString(R.string.leave_day_hotel_detail),
                            leaveDay.substring(5).replace("月", "-")));
                    leaveDate = msg.getData().getString("leavedate");
                    leaveDayTime = msg.getData().getLong("l_selectday");
                    leaveOffset = (int) ((leaveDayTime - createTime) / 86400000L);
                    // Nights are counted with Joda: checkInDate has any dashes removed and is
                    // parsed as yyyyMMdd, then compared with the picked leave day as a LocalDate,
                    // so a leave day three calendar days later gives 3.
                    daySum = Days.daysBetween(LocalDate.parse(checkInDate.replace("-", ""),
                            DateTimeFormat.forPattern("yyyyMMdd")), new LocalDate(leaveDayTime)).getDays();
                    loadHotelDetail(hotelDetail.getHotelId());
                    break;
                case 3:
                    daySum = msg.getData().getInt("num");
                    leaveDay = msg.getData().getString("leave");
                    checkInDay = msg.getData().getString("checkin");
                    leaveDate = msg.getData().getString("leavedate");
                    checkInDate = msg.getData().getString("checkindate");
                    long selectedDayTime = msg.getData().getLong("selectdaytime");
                    TimeUtil.lastUpdateMillis = msg.getData().getLong("selectdaytime");
                    // offset in days from today; a later day counts one more
                    long dayDiff = selectedDayTime - createTime;
                    // Integer division truncates toward zero: a difference of 30 hours gives 1 + 1
                    // = 2, and one of minus 5 hours gives 0.
                    if (dayDiff > 0) {
                        checkInOffset = (int) (dayDiff / TimeUtil.DAY_MILLIS) + 1;
                    } else {
                        checkInOffset = (int) (dayDiff / TimeUtil.DAY_MILLIS);
                    }
                    // nightCount mirrors checkInOffset here; onActivityResult computes nightCount
                    // the same way without touching checkInOffset.
                    nightCount = checkInOffset;
                    leaveDayTime = msg.getData().getLong("leavedaytime");
                    leaveOffset = (int) ((leaveDayTime - createTime) / 86400000L);
                    checkInWeek = msg.getData().getString("c_week");
                    leaveWeek = msg.getData().getString("l_week");
                    loadHotelDetail(hotelDetail.getHotelId());
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Shows a single-date calendar dialog for the leave day over the same range as the check-in
     * picker, preselecting today plus one plus leaveOffset.
     */
    void showLeavePicker() {
        leaveDialog = new Dialog(HotelDetailAct.this,
                R.style.Theme_settings_dialog);
        leaveDialog.setContentView(R.layout.calender_dialog_layout);
        leaveDialog.setCancelable(true);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 1);
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -1);
        leavePicker = (CalendarPickerView) leaveDialog
                .findViewById(R.id.calendar_view);
        leavePicker.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // A day before the check-in moment only shows a toast; returning before dismiss
                // keeps the dialog open for another pick.
                if (date.getTime() < checkInTime) {
                    UIUtils.showToast("离店日期应该大于入店日期");
                    return;
                }
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("leavedate", TimeUtil.formatDateWithSeparator((Calendar) leavePicker.getCalendars().get(0),
                        ""));
                // The display form here comes from CalendarUtil.formatDate, while the check-in
                // picker uses TimeUtil.formatChineseDate; dateHandler cuts five characters from
                // either.
                bundle.putString("l_date", CalendarUtil.formatDate((Calendar) leavePicker.getCalendars().get(0)));
                bundle.putLong("l_selectday", ((Calendar) leavePicker.getCalendars().get(0)).getTimeInMillis());
                msg.setData(bundle);
                dateHandler.sendMessage(msg);
                leaveDialog.dismiss();
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.add(Calendar.DATE, 1);
        ArrayList<Date> selectedDates = new ArrayList<Date>();
        // With a check-in chosen three days out, leaveOffset is 3, so the preselected day is today
        // plus 4.
        selectedDate.add(Calendar.DATE, leaveOffset);
        selectedDates.add(selectedDate.getTime());
        leavePicker.init(new Date(), endDate.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDates(selectedDates);
        leaveDialog.findViewById(R.id.calendar_cancel_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        leaveDialog.dismiss();
                    }
                });
        leaveDialog.show();
    }

    /**
     * Handles two returns: a successful login (10081) reloads the detail, and the date screen
     * (20100) brings back a full stay range that is applied before reloading.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10081 && resultCode == RESULT_OK) {
            loadHotelDetail(hotelDetail.getHotelId());
        }
        // Only the presence of data is checked for the date screen; its result code is not looked
        // at.
        if (requestCode == 20100 && data != null) {
            daySum = data.getIntExtra("key_daysub", 1);
            leaveDay = data.getStringExtra("key_leave");
            checkInDay = data.getStringExtra("key_checkin");
            leaveDate = data.getStringExtra("key_leavedate");
            checkInDate = data.getStringExtra("key_checkindate");
            showReminder = data.getBooleanExtra("key_show_reminder", false);
            long selectedDayTime = data.getLongExtra("key_selectdaytime", 0);
            TimeUtil.lastUpdateMillis = data.getLongExtra("key_selectdaytime", 0);
            // offset in days from today; a later day counts one more
            long dayDiff = selectedDayTime - createTime;
            // Same rounding as dateHandler case 3: a selected time 30 hours after createTime gives
            // nightCount 2, and one earlier than createTime truncates toward zero.
            if (dayDiff > 0) {
                nightCount = (int) (dayDiff / TimeUtil.DAY_MILLIS) + 1;
            } else {
                nightCount = (int) (dayDiff / TimeUtil.DAY_MILLIS);
            }
            checkInWeek = data.getStringExtra("key_cweek");
            leaveWeek = data.getStringExtra("key_lweek");
            loadHotelDetail(hotelDetail.getHotelId());
        }
    }

    /**
     * Routes every click registered with this activity by view id; several branches skip taps that
     * IsFastClick reports as too quick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_entry:
                if (!IsFastClick.isFastClick()) {
                }
                break;
            case R.id.collect_layout:
                // The branch follows the collect value last loaded: 1 removes, 0 adds, and any
                // other value does nothing.
                if (hotelDetail.getCollect() == 1) {
                    removeCollect();
                } else if (hotelDetail.getCollect() == 0) {
                    addCollect();
                }
                break;
            case R.id.phone_button: {
                // The phone field may hold several comma-separated numbers; each becomes one
                // dialog item that calls its own number.
                final String[] checkNumbers = hotelDetail.getTel().split(",");
                if (!IsFastClick.isFastClick()) {
                    Dialog dialog = UIUtils.createSelectDialog(this);
                    for (int j = 0; j < checkNumbers.length; j++) {
                        final int index = j;
                        UIUtils.addSelectItem(dialog, checkNumbers[j], new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callPhone(checkNumbers[index]);
                            }
                        });
                    }
                }
                break;
            }
            case R.id.navigate_button:
                if (!IsFastClick.isFastClick()) {
                    openMap();
                }
                break;
            case R.id.hotel_big_picture: {
                Intent bigView = new Intent(this, PhotoViewActivity.class);
                // The viewer gets every image URL and opens at the first one.
                bigView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                bigView.putExtra("key_pic_urls", picUrls);
                bigView.putExtra("key_pic_pos", 0);
                startActivity(bigView);
                break;
            }
            case R.id.service_button:
                if (!IsFastClick.isFastClick()) {
                    Intent i = new Intent(HotelDetailAct.this, ExpatiationAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("hoteldetail", hotelDetail);
                    i.putExtras(bundle);
                    startActivity(i);
                }
                break;
            // Opens the full date screen with the current night count, reminder flag, check-in
            // offset and a summary line; its answer returns through onActivityResult under 20100.
            case R.id.check_in_button_bar:
                if (!IsFastClick.isFastClick()) {
                    Intent calendar = new Intent(this, SelectDateAct.class);
                    calendar.putExtra("daySub", daySum);
                    calendar.putExtra("mShowReminder", showReminder);
                    calendar.putExtra("daystart", nightCount);
                    calendar.putExtra("reminder", checkInDay + " 至 " + leaveDay + " " + String.format(getResources()
                            .getString(R.string.select_day_sum), daySum));

                    startActivityForResult(calendar, 20100);
                }
                break;
            case R.id.check_in_date:
                showCheckInPicker();
                break;
            case R.id.leave_date:
                showLeavePicker();
                break;
            // Opens the nearby list with the whole stored list of up to 10 hotels, not only the
            // three shown, plus this hotel's coordinates and the current dates.
            case R.id.more_hotel_nearby: {
                Intent hotels = new Intent(this, RimHotelListAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("checkindate", checkInDate);
                bundle.putString("leavedate", leaveDate);
                hotels.putExtra("rimhotelList", nearbyHotels);
                hotels.putExtra("l_daySub", nightCount);
                hotels.putExtra("daySub", daySum);
                hotels.putExtra("l_date", this.leaveDay);
                hotels.putExtra("date", this.checkInDay);
                hotels.putExtra("locationLat", hotelDetail.getBlat());
                hotels.putExtra("locationLng", hotelDetail.getBlng());
                hotels.putExtra("name", hotelDetail.getName());
                hotels.putExtra("account_type", accountLevel);
                hotels.putExtra("checkinweek", checkInWeek);
                hotels.putExtra("leaveweek", leaveWeek);
                hotels.putExtras(bundle);
                startActivityForResult(hotels, 10300);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The Intent must carry a non-null "hoteldetail", since its images and room types are read
     * right away; missing day counts default to one night and offset 0, and the account level to
     * 2.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_detail);
        priceFormat = new DecimalFormat("#.#");
        Intent prevPage = getIntent();
        hotelDetail = (HotelDetailResult) prevPage
                .getSerializableExtra("hoteldetail");
        checkInDate = prevPage.getStringExtra("checkindate");
        leaveDate = prevPage.getStringExtra("leavedate");
        checkInWeek = prevPage.getStringExtra("checkinweek");
        leaveWeek = prevPage.getStringExtra("leaveweek");
        daySum = prevPage.getIntExtra("daySub", 1);
        nightCount = prevPage.getIntExtra("l_daySub", 0);
        accountLevel = prevPage.getIntExtra("account_type", 2);
        checkInDay = prevPage.getStringExtra("date");
        leaveDay = prevPage.getStringExtra("l_date");
        locationLat = prevPage.getDoubleExtra("locationLat", 0);
        locationLng = prevPage.getDoubleExtra("locationLng", 0);
        showReminder = prevPage.getBooleanExtra("mShowReminder", false);
        // roomTypes is taken unfiltered here; refreshRoomList in initViews drops types with no
        // positive low price.
        picUrls = hotelDetail.getImages().split("\\|");
        roomTypes = hotelDetail.getRoomTypes();
        DeviceInfo deviceInfo = new DeviceInfo(this);
        screenWidth = deviceInfo.widthPixels;
        imageHeight = (int) (screenWidth * .6);
        MobclickAgent.onEvent(this, "hotel_pv");
        // initViews must run before setListeners, which uses views it looks up.
        initViews();
        setListeners();
    }

    /**
     * Cancels queued requests under requestTag so responses are not delivered to views after the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        YHApplication
                .getRequestQueue(YHApplication.getInstance()).cancelAll(requestTag);
    }

    /**
     * Only the first back key event, with repeat count 0, returns the dates with code 10300 and
     * finishes; held-down repeats and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent result = new Intent();
            result.putExtra("date", checkInDay);
            result.putExtra("l_date", leaveDay);
            result.putExtra("daySub", daySum);
            result.putExtra("l_daySub", nightCount);
            result.putExtra("checkinweek", checkInWeek);
            result.putExtra("leaveweek", leaveWeek);
            result.putExtra("leavedate", leaveDate);
            result.putExtra("checkindate", checkInDate);
            result.putExtra("mShowReminder", showReminder);
            setResult(10300, result);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The favourite button is shown only while logged in; checking on every resume updates it
     * after returning from the login screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!LoginControl.getInstance(HotelDetailAct.this).isLogin()) {
            collectLayout.setVisibility(View.GONE);
        } else {
            collectLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
