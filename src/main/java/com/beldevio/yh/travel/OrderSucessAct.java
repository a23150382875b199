/*
 * Shows the confirmation screen after a hotel or scenic booking. onCreate reads the booked item
 * from the launching intent, may offer once per order to add a calendar event, and then loads
 * nearby recommendations: nearby hotels for a scenic order, or nearby scenic spots for a hotel
 * order. Each response adds rows built by createHotelView or createScenicView to listContainer,
 * and each row's tag holds its item for the shared click listeners. Tapping a nearby hotel first
 * fetches its detail and then opens the hotel detail screen, while a nearby scenic spot opens its
 * detail screen directly.
 */
package com.beldevio.yh.travel;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley.ResponseHandler;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils.NetworkError;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.common.utils.StringUtil;
import com.beldevio.yh.travel.model.BaseListResult;
import com.beldevio.yh.travel.model.HotelDetailResult;
import com.beldevio.yh.travel.model.HotelDetailResult.RommType;
import com.beldevio.yh.travel.model.HotelListResult;
import com.beldevio.yh.travel.model.PolicyDetail;
import com.beldevio.yh.travel.model.ScenicDetail;
import com.beldevio.yh.travel.model.ScenicVO;
import com.beldevio.yh.utils.CalendarHelper;
import com.beldevio.yh.utils.MyConfig;
import com.beldevio.yh.utils.TimeUtil;
import com.beldevio.yh.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

//加入闹铃提醒
public class OrderSucessAct extends MyBaseActivity implements OnClickListener {

    /**
     * Gets one inflated row per nearby item; it is hidden together with titleLayout when the
     * loaded list is empty.
     */
    LinearLayout listContainer;
    LinearLayout titleLayout;
    Button detailButton;

    ScenicDetail scenicDetail;
    PolicyDetail policyDetail;
    HotelDetailResult hotelDetail;
    RommType room;
    /**
     * Read from the launching intent in onCreate; checkInDate and leaveDate are also sent with the
     * hotel detail and nearby-hotel requests and passed on to the hotel detail screen.
     */
    String orderId, checkInDate, leaveDate, date;
    private String secretInfo;

    TextView nearbyTitle, secretInfoText, hotelTipText;

    /**
     * Tag whose pending requests on the application request queue are cancelled in onDestroy.
     */
    String requestTag2 = "OrderSucessAct";

    /**
     * Loaded results collect here, and the matching show method adds one row per element to
     * listContainer.
     */
    ArrayList<HotelListResult> nearbyHotels = new ArrayList<HotelListResult>();
    ArrayList<ScenicVO> nearbyScenics = new ArrayList<ScenicVO>();

    ScenicVO clickedScenic;
    HotelListResult clickedHotel;

    Date now;
    /**
     * Set in onCreate to one past the current hour; the calendar reminder starts at this hour and
     * ends one hour later.
     */
    int hour;
    int minute;
    int second;

    Calendar beginCalendar;
    Calendar endCalendar;

    /**
     * Captured when the instance is constructed, before onCreate; loadHotelDetail subtracts it
     * from TimeUtil.lastUpdateMillis to compute l_daySub.
     */
    long startMillis=Calendar.getInstance().getTimeInMillis();

    private Toolbar toolbar;
    private LinearLayout backLayout;

    View.OnClickListener scenicClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The tag is the ScenicVO that createScenicView stored on the tapped row, so this cast
            // holds only for views set up there.
            clickedScenic = (ScenicVO) view.getTag();
            Intent intent = new Intent(OrderSucessAct.this, ScenicDetailAct.class);
            intent.putExtra("scenery_id", clickedScenic.getScenery_id());
            intent.putExtra("scenery_source", clickedScenic.getSource());
            OrderSucessAct.this.startActivity(intent);

        }
    };


    View.OnClickListener hotelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Rather than opening a screen at once, this requests the full hotel detail; the
            // detail screen opens only when that request succeeds.
            clickedHotel = (HotelListResult) v.getTag();
            loadHotelDetail(clickedHotel.getHotel_id());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.volley_ordersucess_layout);

        // The rest of the activity treats a non-null hotelDetail as a hotel order (using room);
        // otherwise it relies on scenicDetail and policyDetail.
        orderId = getIntent().getStringExtra("order_id");
        scenicDetail = (ScenicDetail) getIntent().getSerializableExtra("scenicdetail");
        policyDetail = (PolicyDetail) getIntent().getSerializableExtra("policydetail");
        hotelDetail = (HotelDetailResult) getIntent().getSerializableExtra("hoteldetail");
        room = (RommType) getIntent().getSerializableExtra("room");
        checkInDate = getIntent().getStringExtra("checkindate");
        leaveDate = getIntent().getStringExtra("leavedate");
        date = getIntent().getStringExtra("date");
        secretInfo = getIntent().getStringExtra("secretInfo");

        now = new Date();

        // The Date getters return local-time fields. At 23:xx hour becomes 24, which a lenient
        // Calendar rolls over to 00 of the next day when it is set below.
        hour = now.getHours() + 1;
        minute = now.getMinutes();
        second = now.getSeconds();

        // The prompt appears only while the stored key_remind flag for this orderId is true; the
        // add handler below clears that flag.
        if (MyConfig.getBoolean(OrderSucessAct.this, "key_remind", orderId)) {
            UIUtils.showDialog(OrderSucessAct.this, "是否添加订单到日历提醒", "取消", null, "添加", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    beginCalendar = Calendar.getInstance();
                    // The day comes from TimeUtil.lastUpdateMillis and only the hour is replaced,
                    // so minutes and seconds keep that timestamp's values. For example, at 14:20
                    // hour is 15, and the event runs from 15:mm to 16:mm.
                    beginCalendar.setTimeInMillis(TimeUtil.lastUpdateMillis);
                    beginCalendar.set(Calendar.HOUR_OF_DAY, hour);

                    endCalendar = Calendar.getInstance();
                    endCalendar.setTimeInMillis(TimeUtil.lastUpdateMillis);
                    endCalendar.set(Calendar.HOUR_OF_DAY, hour + 1);

                    // For a hotel order with no room, no event is added, but the flag below is
                    // still cleared.
                    if (hotelDetail!=null) {
                        if (room!=null) {
                        	            // orderId must parse as a decimal int, or Integer.parseInt
                        	            // throws NumberFormatException.
                        	            CalendarHelper.addEventForCalendars(OrderSucessAct.this, hotelDetail.getName(), room.getName(), hotelDetail.getAddr(), beginCalendar, endCalendar, Integer.parseInt(orderId));

                        }
                    }else{
                        // The scenic path dereferences both scenicDetail and policyDetail, so a
                        // non-hotel order needs both extras.
                        CalendarHelper.addEventForCalendars(OrderSucessAct.this, scenicDetail.getName(), policyDetail.getName(), scenicDetail.getAddress(), beginCalendar, endCalendar, Integer.parseInt(orderId));

                    }
                    // Storing false here stops the prompt from appearing again for this order.
                    MyConfig.putValue(OrderSucessAct.this, "key_remind", orderId, false);
                }



            },true);

        }



        // Must run before the branches below, because they write to hotelTipText and
        // secretInfoText, and the load callbacks fill listContainer.
        initViews();

        // The two checks are independent. If both detail extras are present, both loads run and
        // add their rows to the same container.
        if (scenicDetail != null) {
            loadNearbyHotels();
        }

        if (hotelDetail != null) {
            hotelTipText.setText(getResources().getString(R.string.hotel_order_info_toast));
            secretInfoText.setText(secretInfo);
            loadNearbyScenics();
        }

    }

    private void initViews() {

        detailButton = (Button) this.findViewById(R.id.check_order_details);
        detailButton.setOnClickListener(this);
        titleLayout = (LinearLayout) this.findViewById(R.id.nearby_title_layout);
        nearbyTitle = (TextView) this.findViewById(R.id.nearby_title);
        listContainer = (LinearLayout) this.findViewById(R.id.linear_list_item);
        secretInfoText = (TextView) this.findViewById(R.id.order_secret_info_text);
        hotelTipText = (TextView) this.findViewById(R.id.hotel_tips_text);
        // Scenic orders keep the layout's default title; hotel orders relabel it because their
        // list shows scenic spots.
        if (hotelDetail != null) {
            nearbyTitle.setText("附近景点");
        }


        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.themeColor));
        toolbar.setTitle("");
        backLayout=(LinearLayout)findViewById(R.id.topbar_goback);
        backLayout.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				Intent newIntent = new Intent();
				// With CLEAR_TOP and SINGLE_TOP, an instance of the target list already in the
				// task has the activities above it finished and receives this intent, instead of a
				// new instance being created.
				newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				DLog.logInfo("=========="+YHApplication.getInstance().defaultStatus+"========");
				// Status 0 returns to the hotel list and 1 to the scenic list.
				switch (YHApplication.getInstance().defaultStatus) {
				case 0:
					newIntent.setClass(OrderSucessAct.this,HotelListActivity.class);
					break;
				case 1:
					newIntent.setClass(OrderSucessAct.this,ScenicListAct.class);
					break;
				default:
					break;
				}
				startActivity(newIntent);
				// Finishing keeps the confirmation screen from being reached again with the back
				// key.
				finish();
			}
		});
    }


    View createHotelView(HotelListResult hotel, OnClickListener l) {
        return createHotelView(hotel, l, null);
    }

    View createHotelView(HotelListResult hotel, OnClickListener l, Drawable d) {
        // Inflated without a parent, so the layout root's params are not applied;
        // listContainer.addView later gives it default params.
        View view = getLayoutInflater().inflate(R.layout.volley_list_item, null);
        TextView hotelNmae = (TextView) view.findViewById(R.id.hotel_name);
        TextView price = (TextView) view.findViewById(R.id.price_tv);
        TextView distance = (TextView) view.findViewById(R.id.hotel_distance);
        TextView hotelAddress = (TextView) view.findViewById(R.id.hotel_address);
        TextView hotelJuli = (TextView) view.findViewById(R.id.hotel_juli);
        TextView commentNumber = (TextView) view.findViewById(R.id.comment_number);
        RelativeLayout viewclickHotel = (RelativeLayout) view.findViewById(R.id.rl_viewclick_hotel);
        ImageView image = (ImageView) view.findViewById(R.id.hotel_show_imag);
        ImageView supportShuttleBus = (ImageView) view.findViewById(R.id.faint_shuttle_bus);
        ImageView supportFreeBreakfast = (ImageView) view.findViewById(R.id.faint_free_breakfast);
        ImageView supportFreeWIFI = (ImageView) view.findViewById(R.id.faint_free_wifi);
        ImageView supportFreeParking = (ImageView) view.findViewById(R.id.faint_free_parking);
        ImageView specialItem = (ImageView) view.findViewById(R.id.hotel_special_item);
        ImageView preferentialItem = (ImageView) view.findViewById(R.id.hotel_preferential_item);

        hotelNmae.setText(hotel.getName());
        // The low price is divided by 100 before formatting, so a stored 12800 is shown as 128.
        price.setText(String.format(getResources().getString(R.string.hotel_lowprice), hotel.getLow_price() / 100));
        TextView oldPriceTv = (TextView) view.findViewById(R.id.old_price_view);
        // The strike-through paint is set up, but the text is emptied just below, so nothing
        // visible is struck.
        oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceTv.getPaint().setAntiAlias(true);
        // the nearby list gives no original price to strike through
        oldPriceTv.setText("");
        distance.setText(StringUtil.formatDistance(hotel.getDistance()));

        hotelAddress.setText(hotel.getAddr());
        hotelJuli.setText(hotel.getStar());
        // Only a rate whose bits equal positive zero shows the no-rating text; -0.0f and NaN have
        // other bit patterns and go through the formatted branch.
        if (Float.floatToIntBits(hotel.getComm_rate()) == 0) {
            commentNumber.setText("暂无评分");
        } else {
            commentNumber.setText(String.format(getResources().getString(R.string.hotel_comment_number), "" + hotel.getComm_rate()));
        }
        // An empty or null image URL shows the bundled placeholder instead of calling Picasso.
        if (TextUtils.isEmpty(hotel.getImage())) {
            image.setImageResource(R.drawable.no_image);

        } else {
            Picasso.with(getApplicationContext()).load(hotel.getImage()).fit().into(image);

        }

        // Reversing the binary string puts the least significant bit at index 0. For example, 5
        // gives "101", and bit 0 is 1, so the special badge is shown.
        String mark = Integer.toBinaryString(hotel.getMarcketing());
        String real = new StringBuilder(mark).reverse().toString();
        if (real.length() >= 1) {
            String sub1 = real.substring(0, 1);
            if (sub1.equals("1")) {
                specialItem.setVisibility(View.VISIBLE);
            } else {
                specialItem.setVisibility(View.GONE);
            }
        }


        //显示是否参加返利
        if (hotel.getRebate_tag() != 1) {
            if (hotel.getRebate_tag() == 0) {
                preferentialItem.setVisibility(View.GONE);
            } else {
                preferentialItem.setVisibility(View.GONE);
            }
        }


        // Facility flags are read by bit index after the same reversal: bit 0 shuttle bus, bit 3
        // Wi-Fi, bit 5 parking, bit 8 breakfast. For example, 9 is "1001": bits 0 and 3 are set,
        // and the length of 4 skips the parking and breakfast checks.
        String temp = Integer.toBinaryString(hotel.getFacility());
        String mystring = new StringBuilder(temp).reverse().toString();
        if (mystring.length() >= 1) {

            String sub1 = mystring.substring(0, 1);
            if (sub1.equals("1")) {
                supportShuttleBus.setVisibility(View.VISIBLE);
            }
        }

        // Each check is guarded by the string's length, because toBinaryString drops leading zeros
        // and a short value simply has no higher flags.
        if (mystring.length() >= 9) {
            String sub2 = mystring.substring(8, 9);
            if (sub2.equals("1")) {
                supportFreeBreakfast.setVisibility(View.VISIBLE);
            }
        }

        if (mystring.length() >= 4) {

            String sub2 = mystring.substring(3, 4);
            if (sub2.equals("1")) {
                supportFreeWIFI.setVisibility(View.VISIBLE);
            }
        }

        if (mystring.length() >= 6) {

            String sub2 = mystring.substring(5, 6);
            if (sub2.equals("1")) {
                supportFreeParking.setVisibility(View.VISIBLE);
            }
        }


        // The tag carries the hotel to hotelClickListener; the clickable area is this inner
        // layout, not the whole row.
        viewclickHotel.setTag(hotel);
        viewclickHotel.setOnClickListener(l);

        return view;
    }

    View createScenicView(ScenicVO scenic, OnClickListener l) {
        return createScenicView(scenic, l, null);
    }

    View createScenicView(ScenicVO scenic, OnClickListener l, Drawable d) {
        View view = getLayoutInflater().inflate(R.layout.scenic_list_item, null);
        ImageView sceniceImage = (ImageView) view.findViewById(R.id.hotel_show_imag);
        TextView tvScenicName = (TextView) view.findViewById(R.id.hotel_name);
        TextView distanceTextView = (TextView) view.findViewById(R.id.hotel_distance);
        TextView hotelAddress = (TextView) view.findViewById(R.id.hotel_address);
        TextView priceTextView = (TextView) view.findViewById(R.id.price_tv);
        LinearLayout scenergiebeijing = (LinearLayout) view.findViewById(R.id.scenic_transparent);

        // A coordinate of exactly 0 on either axis is treated as no location, so the distance is
        // hidden.
        if (scenic.getLatitude() == 0 || scenic.getLongitude() == 0) {
            distanceTextView.setVisibility(View.GONE);

        }
        tvScenicName.setText(scenic.getName());
        // The minimum price is divided by 100 before it is concatenated with the currency sign and
        // the suffix.
        priceTextView.setText("￥ " + scenic.getMinPrice() / 100 + " 起");
        distanceTextView.setText(StringUtil.formatDistance(scenic.getDistance()));
        hotelAddress.setText(scenic.getAddress());

        // For source 2 the base URL is already the full image address; other sources join the base
        // and the path with a slash.
        if (scenic.getSource() == 2) {
            Picasso.with(getApplicationContext()).load(scenic.getImage_base_url()).fit().into(sceniceImage);

        } else {
            Picasso.with(getApplicationContext()).load(scenic.getImage_base_url() + "/" + scenic.getImage_path()).fit().into(sceniceImage);

        }

        // The tag lets scenicClickListener recover the ScenicVO and its id and source.
        scenergiebeijing.setTag(scenic);
        scenergiebeijing.setOnClickListener(l);

        return view;
    }

    void loadHotelDetail(int hotelId) {
        // Uses a single 10-second attempt with no retries; setUIComponent ties the request to this
        // activity.
        createBtwVolley()
                .load("http://m.travelshop.example/btw_stock/hotel/get")
                .setParam("hotel_id", hotelId)
                .setParam("date_in", checkInDate)
                .setParam("date_out", leaveDate)
                .method(Request.Method.GET)
                .setTimeout(10000)
                .setRetrys(0)
                .setUIComponent(this)
                .setResponseHandler(new ResponseHandler<HotelDetailResult>() {

                    // Builds the bundle HotelDetailAct reads: the fetched detail, the raw check-in
                    // and leave dates, and their month-day forms as date and l_date.
                    public void onHotelDetailLoaded(HotelDetailResult detail) {
                        Intent intent = new Intent(OrderSucessAct.this, HotelDetailAct.class);

                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("hoteldetail", detail);

                        mBundle.putString("checkindate", checkInDate);
                        mBundle.putString("leavedate", leaveDate);

                        mBundle.putString("date", TimeUtil.formatMonthDayFromDate(checkInDate));
                        mBundle.putString("l_date", TimeUtil.formatMonthDayFromDate(leaveDate));


                        // With i as the elapsed time and D as DAY_MILLIS, a positive i gives
                        // i/D+1, so 1.5D yields 2. Otherwise Java's truncating division is used,
                        // so -1.5D yields -1 and 0 yields 0.
                        long i=TimeUtil.lastUpdateMillis-startMillis;
                        long mstartMillis=TimeUtil.DAY_MILLIS;
                        if (i>0) {

                            mBundle.putInt("l_daySub", (int)(i/mstartMillis)+1);
                        } else {

                            mBundle.putInt("l_daySub", (int)(i/mstartMillis));
                        }
                        // daySub is always sent as 1.
                        mBundle.putInt("daySub", 1);

                        intent.putExtras(mBundle);
                        OrderSucessAct.this.startActivity(intent);
                    }

                    // Only this request shows a loading indicator; onFinish hides it after either
                    // success or failure.
                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showLoading();
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().hideLoading();
                    }

                    // Server-reported errors show the server's message, while transport failures
                    // show a generic string.
                    @Override
                    public void onBtwError(BtwRespError<HotelDetailResult> error) {
                        UIUtils.showToast(error.errorMessage);
                    }

                    @Override
                    public void onNetworkError(NetworkError error) {
                        UIUtils.showToast(R.string.ui_unknown_error);
                    }

                    @Override
                    public void onResponse(HotelDetailResult response) {
                        onHotelDetailLoaded(response);
                    }
                }).excute();
    }

    void showNearbyHotels() {
        // An empty list hides the container and title; the loop then adds nothing.
        if (nearbyHotels.isEmpty()) {
            listContainer.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
        }
        for (HotelListResult h : nearbyHotels) {
            listContainer.addView(createHotelView(h, hotelClickListener));
        }
    }

    void showNearbyScenics() {
        if (nearbyScenics.isEmpty()) {
            listContainer.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
        }
        for (ScenicVO s : nearbyScenics) {
            listContainer.addView(createScenicView(s, scenicClickListener));
        }
    }

    /**
     * Requires a non-null scenicDetail, and asks for up to 5 hotels around its coordinates in its
     * city for the check-in date.
     */
    void loadNearbyHotels() {
        createBtwVolley()
                .load("http://m.travelshop.example/searchService/api/hotel/nearby")
                .setParam("blat", scenicDetail.getLatitude())
                .setParam("blng", scenicDetail.getLongitude())
                .setParam("page_size", 5)
                .setParam("city_id", scenicDetail.getCity_id())
                .setParam("date_in", checkInDate)
                .method(Request.Method.GET)
                .setUIComponent(this)
                .setTimeout(5000)
                .setRetrys(0)
                .setResponseHandler(new ResponseHandler<BaseListResult<HotelListResult>>() {

                    // The nearby lookups run without a loading indicator, so empty start and
                    // finish callbacks are enough.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onBtwError(BtwRespError<BaseListResult<HotelListResult>> error) {
                        UIUtils.showToast(error.errorMessage);
                    }

                    @Override
                    public void onNetworkError(NetworkError error) {
                        UIUtils.showToast(R.string.ui_unknown_error);
                    }

                    @Override
                    public void onResponse(BaseListResult<HotelListResult> response) {
                        onHotelsLoaded(response);
                    }

                    public void onHotelsLoaded(BaseListResult<HotelListResult> result) {
                        // A non-empty result is needed to show anything, so an empty response
                        // leaves the default list visible. getHoetllist must not return null here.
                        if (!result.getHoetllist().isEmpty()) {
                            nearbyHotels.addAll(result.getHoetllist());
                            showNearbyHotels();
                        }

                    }

                }).excute();
    }

    /**
     * Requires a non-null hotelDetail, and asks for up to 5 scenic spots around its longitude and
     * latitude within its city.
     */
    void loadNearbyScenics() {
        createBtwVolley()
                .load("http://m.travelshop.example/scenery/Recommend/getNearby")
                .setParam("longitude", hotelDetail.getBlng())
                .setParam("latitude", hotelDetail.getBlat())
                .setParam("city_id", hotelDetail.getCityId())
                .setParam("num", 5)
                .method(Request.Method.GET)
                .setTimeout(5000)
                .setRetrys(0)
                .setUIComponent(this)
                .setResponseHandler(new ResponseHandler<ArrayList<ScenicVO>>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onBtwError(BtwRespError<ArrayList<ScenicVO>> error) {
                        UIUtils.showToast(error.errorMessage);
                    }

                    @Override
                    public void onNetworkError(NetworkError error) {
                        UIUtils.showToast(R.string.ui_unknown_error);
                    }

                    @Override
                    public void onResponse(ArrayList<ScenicVO> response) {
                        onScenicsLoaded(response);
                    }

                    // Unlike the hotel path, an empty response still calls showNearbyScenics,
                    // which then hides the list and title.
                    public void onScenicsLoaded(ArrayList<ScenicVO> scenics) {
                        nearbyScenics.addAll(scenics);
                        showNearbyScenics();
                    }

                }).excute();
    }

    @Override
    public void onClick(View v) {

        // Only the order-details button reaches this handler; other ids fall through with no
        // action.
        switch (v.getId()) {
            case R.id.check_order_details:
                // The two checks are not exclusive, so a screen holding both detail extras opens
                // both order-detail screens.
                if (scenicDetail != null) {
                    Intent intent = new Intent(this, ScenicOrderDetailAct.class);
                    intent.putExtra("order_id", orderId);
                    startActivity(intent);
                }

                if (hotelDetail != null) {
                    Intent intent = new Intent(this, HotelOrderDetailAct.class);

                    Bundle mBundle = new Bundle();
                    // The hotel order-detail screen gets the booked room with the order id; the
                    // scenic one gets only the order id.
                    mBundle.putSerializable("room", room);
                    mBundle.putString("order_id", orderId);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged requestTag2 so their callbacks don't touch this
        // activity's views after it is gone.
        YHApplication.getRequestQueue(YHApplication.getInstance()).cancelAll(requestTag2);
    }

}
