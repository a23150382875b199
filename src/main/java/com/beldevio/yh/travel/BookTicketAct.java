/*
 * Runs the ticket-booking screen for one scenic-spot ticket policy, which onCreate receives as
 * serialized extras together with the spot's details. A visit date is chosen in a calendar dialog
 * and is accepted only after a status request for that date succeeds; the result comes back
 * through the Handler, which also applies ticket-count changes. refreshTravellers keeps one
 * traveller row per ticket when the policy needs real names, and it rewrites the order button's
 * price label. The order button checks the form and builds the passenger string. It then submits
 * either a pay-on-site order, which goes straight to a success screen, or an online order, which
 * opens PayActivity and moves to the success screen when payment returns RESULT_OK.
 */
package com.beldevio.yh.travel;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.API;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.common.activity.PayActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.db.model.BookLinkmain;
import com.beldevio.yh.movie.model.OrderResult;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.travel.model.CtripPolicyStatus;
import com.beldevio.yh.travel.model.PolicyDetail;
import com.beldevio.yh.travel.model.PolicyStatus;
import com.beldevio.yh.travel.model.ScenicDetail;
import com.beldevio.yh.travel.model.ScenicOrderResult;
import com.beldevio.yh.travel.model.ScenicVO;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.TimeUtil;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.utils.Validation;
import com.beldevio.yh.widget.CustomSpinner;
import com.beldevio.yh.widget.calendar.CalendarPickerView;
import com.beldevio.yh.widget.calendar.CalendarUtil;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single onClick handles every clickable control on the screen, branching on the view id.
 */
public class BookTicketAct extends MyBaseActivity implements OnClickListener {
    // 票名 景区名
    TextView policyNameText, sceneryNameText, remarkText, dateText,
            timeText, gModeText, headerText;
    Button selectDateButton, minusButton, plusButton, orderButton,
            ticketCountButton;
    ImageView sceneryImage, contactPickButton;
    LinearLayout travellerContainer, travellerSection, idCardLayout,
            extraInfoLayout, remarkLayout;
    EditText contactMobileEdit, contactNameEdit, contactIdCardEdit;
    /**
     * Set to today and tomorrow in initData; only their formatted forms in checkInDate and
     * leaveDate are used afterwards.
     */
    private Calendar checkInCalendar, leaveCalendar;

    PolicyDetail policyDetail;
    ScenicVO scenicVo;
    ScenicDetail scenicDetail;
    CustomSpinner idTypeSpinner;
    UserInfoResult userInfo;
    /**
     * Holds the display text of the selected ID type. It starts at the first spinner entry and
     * changes only through the spinner's item listener.
     */
    String idType = "身份证";
    /**
     * Starts at 1. The plus and minus buttons change it, and the Handler sets it again from the
     * message bundle before updating the buttons and the traveller rows.
     */
    int ticketCount = 1;
    String logTag = "BookTicketAct";
    CalendarPickerView calendarPicker;
    CtripPolicyStatus ctripPolicyStatus;
    OrderResult orderResult;
    /**
     * Default to today and tomorrow, formatted with an empty separator. The date Handler message
     * replaces them, and they are forwarded to OrderSucessAct after payment.
     */
    String checkInDate = "", leaveDate = "";
    /**
     * Whole days between nowMillis and the last accepted date. showCalendarDialog uses it to
     * preselect that date when the dialog is opened again.
     */
    int dayOffset = 0;

    /**
     * Taken once when the activity object is built, so dayOffset is measured from that moment and
     * not from the time the date is picked.
     */
    long nowMillis = Calendar.getInstance().getTimeInMillis();
    long selectedMillis = Calendar.getInstance().getTimeInMillis();
    /**
     * Stays empty until a date passes the status check. The order button refuses to submit while
     * it is empty, and both order requests send it as effect_date.
     */
    String effectDate = "";

    Dialog calendarDialog;
    /**
     * Filled by buildPassengerInfo just before either order request URL-encodes it into the
     * persons parameter.
     */
    String passengerInfo;

    private Toolbar toolbar;
    private LinearLayout backLayout;

    private static final String EMPTY_VALUE = null;

    /**
     * Loaded from the saved BookLinkmain record in initData. When present, they take priority over
     * the logged-in user's name and mobile in initViews.
     */
    private String defaultContactName;
    private String defaultContactMobile;

    /**
     * Must run before initViews, which reads the default contact fields to prefill the contact
     * inputs.
     */
    void initData() {
        BookLinkmain linkmain = BookLinkmain.getLinkmain();
        if (linkmain != null) {
            defaultContactName = linkmain.name;
            defaultContactMobile = linkmain.mobile;
        }
        checkInCalendar = Calendar.getInstance();
        leaveCalendar = Calendar.getInstance();
        leaveCalendar.add(Calendar.DATE, 1);
        checkInDate = TimeUtil.formatDateWithSeparator(checkInCalendar, "");
        leaveDate = TimeUtil.formatDateWithSeparator(leaveCalendar, "");
    }

    /**
     * A new dialog is built on every call. Choosing a date in single-selection mode triggers the
     * availability request, and only a successful answer closes the dialog. An unavailable date
     * shows a toast and leaves the dialog open for another choice.
     */
    void showCalendarDialog() {
        calendarDialog = new Dialog(BookTicketAct.this, R.style.queryDateStyle);
        calendarDialog.setContentView(R.layout.dialog_calendar);
        calendarDialog.setCancelable(true);
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, 1);
        Calendar mindata = Calendar.getInstance();
        mindata.add(Calendar.YEAR, -1);

        calendarPicker = (CalendarPickerView) calendarDialog
                .findViewById(R.id.calendar_view);
        calendarPicker.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

            @Override
            public void onDateSelected(Date date) {
                // A policy whose source is 1 is checked through getOrderStatus, which returns one
                // status. Any other source goes through queryCtripPolicyStatus, which returns a
                // list whose first entry can carry its own price.
                if (policyDetail.getSource() == 1) {
                    queryPolicyStatus();
                } else {
                    queryCtripPolicyStatus();
                }
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

        // Preselects today plus dayOffset. If the last accepted date was 3 days ahead, dayOffset
        // is 3 and that day is highlighted again.
        Calendar nextYear = Calendar.getInstance();
        ArrayList<Date> arrayList = new ArrayList<Date>();
        nextYear.add(Calendar.DATE, dayOffset);
        arrayList.add(nextYear.getTime());
        // Selectable dates run from now to one year ahead.
        calendarPicker.init(new Date(), maxDate.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDates(arrayList);
        calendarDialog.findViewById(R.id.dialog_calendar_submit)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only closes the dialog; the date is taken over solely by the status
                        // request callbacks.
                        calendarDialog.dismiss();
                    }
                });

        calendarDialog.show();
    }

    /**
     * Both cases run on the main thread. The count and date updates are routed through here as
     * messages, so the view changes happen when the message is handled and not at the point where
     * the message is sent.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The bundle carries the count that onClick already stored in ticketCount, so
                    // this assignment repeats that value.
                    ticketCount = msg.getData().getInt("count");
                    ticketCountButton.setText(ticketCount + "张");

                    // The minus button is disabled at 1 ticket. Any count from 2 up to getMaxT()
                    // enables both buttons again.
                    if (ticketCount == 1) {
                        minusButton.setClickable(false);
                    } else if (ticketCount > 1
                            && ticketCount <= policyDetail.getMaxT()) {
                        minusButton.setClickable(true);
                        plusButton.setClickable(true);
                    }

                    // Reaching the policy's maximum disables plus and shows a toast, so the count
                    // cannot be raised past getMaxT() through the plus button.
                    if (ticketCount == policyDetail.getMaxT()) {
                        plusButton.setClickable(false);
                        UIUtils.showToast("购买数量已超过上限！");
                    }
                    // Adds or removes traveller rows to match the new count and recomputes the
                    // price on the order button.
                    refreshTravellers();
                    break;
                case 1:
                    // Sent by both status queries when a date is accepted; it carries the display
                    // date, the check-in and leave strings, and the selected day's millisecond
                    // time.
                    effectDate = msg.getData().getString("date");
                    dateText.setText(effectDate);
                    checkInDate = msg.getData().getString("checkindate");
                    leaveDate = msg.getData().getString("leavedate");
                    selectedMillis = msg.getData().getLong("selectday");
                    TimeUtil.lastUpdateMillis = msg.getData().getLong(
                            "selectlongday");
                    long differ = selectedMillis - nowMillis;
                    // Integer division by milliseconds per day drops the fraction. A date 2.5 days
                    // after nowMillis gives 216000000 / 86400000 = 2.
                    dayOffset = (int) (differ / (1000 * 60 * 60 * 24));
                    break;
            }
        }
    };

    /**
     * Reads the picked contact's row from the given URI. Only when HAS_PHONE_NUMBER is "1" does it
     * query the phone table by CONTACT_ID and take the first number. It returns null when there is
     * no row or no phone.
     */
    private String getContactPhone(Uri uri) {
        String phone = null;
        Cursor phones = null;
        Cursor contactCursor = getContentResolver().query(uri, null, null,
                null, null);
        if (contactCursor.moveToFirst()) {
            String hasPhone = contactCursor
                    .getString(contactCursor
                            .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String contactId = contactCursor.getString(contactCursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            // HAS_PHONE_NUMBER is read as a string, so the comparison is made against the text
            // "1".
            if (hasPhone.equalsIgnoreCase("1")) {
                phones = getContentResolver()
                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + "=" + contactId, null, null);
                if (phones.moveToFirst()) {
                    phone = phones
                            .getString(phones
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phones.close();
            }
        }
        contactCursor.close();
        return phone;
    }

    /**
     * Request code 50002 is what onActivityResult checks to go on to the success screen after a
     * successful payment.
     */
    private void openPayActivity(OrderResult orderResult) {
        Intent payIntent = new Intent(this, PayActivity.class);
        payIntent.putExtra("order_id", Integer.valueOf(orderResult.orderId));
        startActivityForResult(payIntent, 50002);
    }

    /**
     * Logs two analytics events weighted by the order total: one per scenic order tagged with the
     * city id, and one general order count with no attributes.
     */
    final void trackSceneryOrder(String cityId, int totalPrice) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("city_id", String.valueOf(cityId));
        MobclickAgent.onEventValue(this, "scenery_order", map, totalPrice);
        MobclickAgent.onEventValue(this, "total_order", null, totalPrice);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_v7);

        toolbar.setBackgroundColor(getResources()
                .getColor(R.color.primaryColor));
        toolbar.setTitle("");
        backLayout = (LinearLayout) findViewById(R.id.toolbar_back_layout);
        backLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // May be null. The prefill code checks for null, but both order requests read
        // userInfo.userInfo.mobile to build track_id.
        userInfo = LoginControl.getInstance(this).getUserInfo();
        dateText = (TextView) findViewById(R.id.book_ticket_date_text);
        headerText = (TextView) findViewById(R.id.book_ticket_contact_info_text);

        // 日期
        selectDateButton = (Button) findViewById(R.id.book_ticket_select_date_btn);
        selectDateButton.setOnClickListener(this);

        // 张数
        ticketCountButton = (Button) findViewById(R.id.book_ticket_ticket_count_button);
        ticketCountButton.setOnClickListener(this);
        minusButton = (Button) findViewById(R.id.book_ticket_minus_btn);
        minusButton.setOnClickListener(this);
        // Starts disabled because ticketCount starts at 1.
        minusButton.setClickable(false);
        plusButton = (Button) findViewById(R.id.book_ticket_plus_btn);
        plusButton.setOnClickListener(this);

        travellerContainer = (LinearLayout) findViewById(R.id.book_ticket_traveller_container);
        travellerSection = (LinearLayout) findViewById(R.id.book_ticket_traveller_layout);

        // 联系人姓名
        contactNameEdit = (EditText) findViewById(R.id.book_ticket_contact_name_edit);
        // Precedence for the name: a saved BookLinkmain name first, then the logged-in user's
        // name, and otherwise the field is left as the layout defines it. The mobile field below
        // follows the same rule.
        if (TextUtils.isEmpty(defaultContactName)) {
            if (userInfo != null && !TextUtils.isEmpty(userInfo.userInfo.name)) {
                contactNameEdit.setText(userInfo.userInfo.name);
            }
        } else {
            contactNameEdit.setText(defaultContactName);
        }

        // 联系人电话
        contactMobileEdit = (EditText) findViewById(R.id.book_ticket_contact_mobile_edit);
        if (TextUtils.isEmpty(defaultContactMobile)) {
            if (userInfo != null
                    && !TextUtils.isEmpty(userInfo.userInfo.mobile)) {
                contactMobileEdit.setText(userInfo.userInfo.mobile);
            }
        } else {
            contactMobileEdit.setText(defaultContactMobile);
        }

        // 联系人选择
        contactPickButton = (ImageView) findViewById(R.id.book_ticket_contact_pick_button);
        contactPickButton.setOnClickListener(this);

        // 景区图片
        sceneryImage = (ImageView) findViewById(R.id.book_ticket_scenery_image);
        // A source of 2 loads getImage_base_url() as the full image address. Other sources append
        // "/" and getImage_path() to the base URL. The default drawable is used only when scenicVo
        // is null.
        if (scenicVo != null && scenicVo.getSource() == 2) {
            if (scenicVo != null) {
                Picasso.with(getApplicationContext())
                        .load(scenicVo.getImage_base_url()).fit().centerCrop()
                        .into(sceneryImage);
            } else {
                sceneryImage.setImageResource(R.drawable.default_image_scenic);
            }
        } else {
            if (scenicVo != null) {
                Picasso.with(getApplicationContext())
                        .load(scenicVo.getImage_base_url() + "/"
                                + scenicVo.getImage_path()).fit().centerCrop()
                        .into(sceneryImage);
            } else {
                sceneryImage.setImageResource(R.drawable.default_image_scenic);
            }
        }
        // 景区名
        sceneryNameText = (TextView) findViewById(R.id.book_ticket_scenery_name_text);
        sceneryNameText.setText(scenicVo.getName());

        // 票种名
        policyNameText = (TextView) findViewById(R.id.book_ticket_policy_name_text);
        policyNameText.setText(policyDetail.getName());

        // 购买按钮
        ticketCountButton.setText(ticketCount + "张");
        orderButton = (Button) findViewById(R.id.book_ticket_order_btn);
        // getPrice() is divided by 100 with integer division, so the price is kept in hundredths.
        // A price of 12850 shows as ￥128. A pMode other than "0" or "1" leaves the button text
        // unchanged here.
        if (policyDetail.getpMode().equals("0")) {
            orderButton.setText(String.format("￥%d元预订  (景区现付)",
                    policyDetail.getPrice() / 100));// 现付
        } else if (policyDetail.getpMode().equals("1")) {
            orderButton.setText(String.format("￥%d元预订  (在线支付)",
                    policyDetail.getPrice() / 100));
        }
        orderButton.setOnClickListener(this);

        idCardLayout = (LinearLayout) findViewById(R.id.book_ticket_traveller_id_container);
        extraInfoLayout = (LinearLayout) findViewById(R.id.book_ticket_contact_info_container);

        remarkLayout = (LinearLayout) findViewById(R.id.book_ticket_remark_lay);
        remarkText = (TextView) findViewById(R.id.book_detail_remark_text);

        // 有效时间
        timeText = (TextView) findViewById(R.id.book_detail_usetime_text);
        // 取票方式
        gModeText = (TextView) findViewById(R.id.book_detail_gmode_text);

        // 此门票还需要填写身份证件号码
        idTypeSpinner = (CustomSpinner) findViewById(R.id.book_ticket_id_card_type_spinner);
        List<String> idTypeList = new ArrayList<String>();
        idTypeList.add("身份证");
        idTypeList.add("护照");
        idTypeSpinner.setListStr(idTypeList);
        // Sets the spinner's selected text to the app's spinner colour.
        idTypeSpinner.selectedText.setTextColor(getResources().getColor(R.color.spinner_text_color));
        idTypeSpinner
                .setOnSpinnerItemClickListener(new CustomSpinner.OnSpinnerItemClickListener() {

                    @Override
                    public void onItemClick(String itemName, int itemPos) {
                        // Only the item's display text is kept; the position is ignored.
                        idType = itemName;
                    }
                });

        contactIdCardEdit = (EditText) findViewById(R.id.book_ticket_traveller_id_edit);
        // The contact ID field is prefilled from the user profile only when the policy needs an ID
        // card (getUseCard() == 1) and the profile has one.
        if (!(userInfo == null || TextUtils.isEmpty(userInfo.userInfo.idCard))
                && policyDetail.getUseCard() == 1) {
            contactIdCardEdit.setText(userInfo.userInfo.idCard);
        }

        if (policyDetail.getUseCard() == 1) {
            idCardLayout.setVisibility(View.VISIBLE);
        }

        // With a positive day count the second format string shows both the day count and the
        // time; otherwise only the time is shown. An empty time hides the line.
        if (!TextUtils.isEmpty(policyDetail.getTime())) {
            if (policyDetail.getDay() > 0) {
                timeText.setText(String.format(getResources().getString(
                                R.string.book_use_time_format2), policyDetail.getDay(),
                        policyDetail.getTime()));
            } else {
                timeText.setText(String.format(getResources().getString(
                        R.string.book_use_time_format), policyDetail
                        .getTime()));
            }
        } else {
            timeText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(policyDetail.getgMode())) {
            gModeText.setText(policyDetail.getgMode());
        } else {
            gModeText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(policyDetail.getRemark())) {
            remarkText.setText(policyDetail.getRemark());
        } else {
            remarkText.setVisibility(View.GONE);
        }
        // The remark block is shown if at least one of remark, use time or pickup mode has text,
        // and hidden when all three are empty.
        if (!TextUtils.isEmpty(policyDetail.getRemark())
                || !TextUtils.isEmpty(policyDetail.getTime())
                || !TextUtils.isEmpty(policyDetail.getgMode())) {
            remarkLayout.setVisibility(View.VISIBLE);
        } else {
            remarkLayout.setVisibility(View.GONE);
        }

        // 是否实名制
        if (policyDetail.getRealName() == 0) {
            travellerSection.setVisibility(View.GONE);
        } else {
            refreshTravellers();
        }
    }

    /**
     * Reads the name field of each traveller row in layout order, so index i in the name, phone
     * and ID lists refers to the same row.
     */
    private List<String> getTravellerNames() {
        List<String> names = new ArrayList<String>();
        int count = travellerContainer.getChildCount();
        for (int i = 0; i < travellerContainer.getChildCount(); i++) {
            EditText text = (EditText) travellerContainer.getChildAt(i)
                    .findViewById(R.id.traveller_name);
            names.add(text.getText().toString());
        }
        return names;
    }

    /**
     * Returns 1 as soon as one row has an empty name, and 0 otherwise, including when there are no
     * rows. The phone and ID checks below follow the same rule.
     */
    private int validateTravellerNames() {
        List<String> names = getTravellerNames();
        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                if (TextUtils.isEmpty(names.get(i))) {
                    return 1;
                }
            }
        } else {
            return 0;
        }
        return 0;
    }

    /**
     * Collects the mobile field of every traveller row, in the same order as getTravellerNames.
     */
    private List<String> getTravellerPhones() {
        List<String> phones = new ArrayList<String>();
        int count = travellerContainer.getChildCount();
        for (int i = 0; i < travellerContainer.getChildCount(); i++) {
            EditText text = (EditText) travellerContainer.getChildAt(i)
                    .findViewById(R.id.traveller_mobile);
            phones.add(text.getText().toString());
        }
        return phones;
    }

    private int validateTravellerPhones() {
        List<String> names = getTravellerPhones();
        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                if (TextUtils.isEmpty(names.get(i))) {
                    return 1;
                }
            }
        } else {
            return 0;
        }
        return 0;
    }

    /**
     * Collects the ID-card field of every traveller row, in the same order as the name and phone
     * lists.
     */
    private List<String> getTravellerIds() {
        List<String> ids = new ArrayList<String>();
        int count = travellerContainer.getChildCount();
        for (int i = 0; i < travellerContainer.getChildCount(); i++) {
            EditText text = (EditText) travellerContainer.getChildAt(i)
                    .findViewById(R.id.traveller_id_card);
            ids.add(text.getText().toString());
        }
        return ids;
    }

    private int validateTravellerIds() {
        List<String> names = getTravellerIds();
        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                if (TextUtils.isEmpty(names.get(i))) {
                    return 1;
                }
            }
        } else {
            return 0;
        }
        return 0;
    }

    /**
     * Request code for the system contact picker, matched in onActivityResult.
     */
    private static final int PICK_CONTACT = 20001;

    private void pickContact() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(pickIntent, PICK_CONTACT);
    }

    /**
     * Removes only the ASCII space character and keeps all others. "138 0013 8000" becomes
     * "13800138000".
     */
    public String removeSpaces(String string) {
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) != ' ') {
                builder.append(string.charAt(i));
            }
        }
        return builder.toString();
    }

    /**
     * Fires the success counterparts of the order events, weighted by the same order total.
     */
    public void trackSuccessOrder(String cityId, int totalPrice) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("city_id", cityId);
        MobclickAgent.onEventValue(this, "scenery_success_order", map, totalPrice);
        MobclickAgent.onEventValue(this, "total_success_order", null, totalPrice);
    }

    /**
     * For real-name policies, builds name:mobile:id for each traveller row, joined by ";".
     */
    public String buildPassengerInfo() {
        if (policyDetail.getRealName() == 1) {
            List<String> names = getTravellerNames();
            List<String> mobiles = getTravellerPhones();
            List<String> ids = getTravellerIds();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < names.size(); i++) {
                builder.append(names.get(i) + ":")
                        .append(mobiles.get(i) + ":").append(ids.get(i) + ";");
            }
            // Drops the trailing ";". Two rows A/111/X and B/222/Y give "A:111:X;B:222:Y".
            passengerInfo = builder.toString().substring(0,
                    builder.toString().length() - 1);
        } else {
            // A policy that does not need real names sends this fixed placeholder of blanks and
            // colons.
            passengerInfo = " : : ";
        }

        return passengerInfo;
    }

    /**
     * Inflated with no parent, so the caller attaches it; refreshTravellers adds it to
     * travellerContainer. The three field lookups do not change what is returned.
     */
    View createTravellerView() {
        LayoutInflater inflater = getLayoutInflater();
        View traveller = inflater.inflate(R.layout.layout_traveller, null);
        EditText nameEdit = (EditText) traveller
                .findViewById(R.id.traveller_name);
        EditText idCard = (EditText) traveller
                .findViewById(R.id.traveller_id_card);
        EditText mobileEdit = (EditText) traveller
                .findViewById(R.id.traveller_mobile);
        return traveller;
    }

    /**
     * Submits an order for online payment. On a response it stores orderResult, relabels the order
     * button with the pay string, logs the order event and opens PayActivity. Errors only show a
     * toast, leaving orderResult as it was.
     */
    void submitOnlineOrder() {
        // The track id joins "android", the user's mobile and the current milliseconds, so
        // repeated submits by the same user carry different ids.
        String trackId = "android" + userInfo.userInfo.mobile + System.currentTimeMillis();
        String encodedContactName = "", encodedSceneryName = "", encodedPassengers = "";
        try {
            encodedContactName = URLEncoder.encode(contactNameEdit.getText()
                    .toString(), "UTF-8");
            // URLEncoder turns spaces into "+". Replacing them with %20 keeps spaces as spaces
            // when the value is decoded as a URL component. The placeholder " : : " becomes
            // "%20%3A%20%3A%20".
            encodedPassengers = URLEncoder.encode(passengerInfo, "UTF-8")
                    .replace("+", "%20");
            encodedSceneryName = URLEncoder.encode(scenicVo.getName()
                    .toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DLog.logError(Log.getStackTraceString(e));
        }
        DLog.logInfo(scenicVo.getName() + "&&&&&&&&&&&&&");
        // The online request uses pay_unit 4 and adds pay_moment and pay_cash_mode, which the
        // pay-on-site request omits. Here total_price is price × count, so 3 tickets at 5000 send
        // 15000.
        createBtwVolley()
                .load(API.format("http://m.travel.example/order/submit"))
                .method(Request.Method.GET)
                .setParam("merc_id", policyDetail.getMerc_id())
                .setParam("goods_id", policyDetail.getScenery_id())
                .setParam("amount", ticketCount)
                .setParam("price", policyDetail.getPrice())
                .setParam("total_price", policyDetail.getPrice() * ticketCount)
                .setParam("goods_type", 20).setParam("pay_unit", 4)
                .setParam("pay_moment", 1).setParam("pay_cash_mode", 2)
                .setParam("source", policyDetail.getSource())
                .setParam("effect_date", effectDate)
                .setParam("policy_id", policyDetail.getPolicy_id())
                .setParam("contact_name", encodedContactName)
                .setParam("scenery_name", encodedSceneryName)
                .setParam("contact_mobile", contactMobileEdit.getText().toString())
                .setParam("contact_card", contactIdCardEdit.getText().toString())
                .setParam("persons", encodedPassengers)
                .setParam("track_id", trackId)
                .setResponseHandler(new BtwVolley.ResponseHandler<OrderResult>() {

                    @Override
                    public void onBtwError(BtwRespError error) {
                        UIUtils.showToast(BookTicketAct.this, error.errorMessage);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError) {
                        UIUtils.showToast(BookTicketAct.this, networkError.message);
                    }

                    // Setting the button text to the pay string is what lets onClick reopen
                    // payment for this order instead of submitting again.
                    public void handleResult(OrderResult result) {
                        orderResult = result;
                        orderButton.setText(getString(R.string.pay));
                        trackSceneryOrder(scenicDetail.getCity_id(), policyDetail.getPrice() * ticketCount);
                        openPayActivity(result);
                    }

                    @Override
                    public void onResponse(OrderResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showProgress(false, R.string.sending_data);
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().dismissProgress();
                    }
                }).excute();
    }

    /**
     * Handles two request codes: payment from PayActivity (50002) and the contact picker
     * (PICK_CONTACT). Other codes or results only reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful payment passes the scenic and policy details, the check-in and leave
        // strings and the order id to OrderSucessAct. This activity then finishes, and the success
        // event is logged.
        if (requestCode == 50002 && resultCode == RESULT_OK) {
            // 支付成功 go to success page
            Intent successIntent = new Intent(BookTicketAct.this,
                    OrderSucessAct.class);
            Bundle bundleSucc = new Bundle();
            bundleSucc.putSerializable("scenicdetail", scenicDetail);
            bundleSucc.putSerializable("policydetail", policyDetail);
            bundleSucc.putString("checkindate", checkInDate);
            bundleSucc.putString("leavedate", leaveDate);
            // orderResult is the object stored by submitOnlineOrder, whose PayActivity launch
            // produced this result.
            bundleSucc.putString("order_id", String.valueOf(orderResult.orderId));
            successIntent.putExtras(bundleSucc);
            startActivity(successIntent);
            finish();
            trackSuccessOrder(scenicDetail.getCity_id(), policyDetail.getPrice()
                    * ticketCount);

        }
        // Sets the contact name only when the picked name is non-empty. The mobile field is
        // cleared when the contact has no phone, so an earlier number does not remain with a new
        // name.
        if (resultCode == RESULT_OK && requestCode == PICK_CONTACT) {
            Cursor contactCursor = managedQuery(data.getData(), null, null,
                    null, null);
            if (contactCursor.moveToFirst()) {
                String name = contactCursor
                        .getString(contactCursor
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String contactPhone = getContactPhone(data.getData());
                if (!TextUtils.isEmpty(name)) {
                    contactNameEdit.setText(name);
                }
                if (!TextUtils.isEmpty(contactPhone)) {
                    contactMobileEdit.setText(removeSpaces(contactPhone));
                } else {
                    contactMobileEdit.setText("");
                }
            }
        }
    }

    /**
     * The order branch runs its checks in a fixed order and stops at the first failure, showing a
     * toast: date, contact name, contact mobile, traveller names, phones and IDs (real-name
     * policies only), mobile format, and then ID format (ID-card policies only).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_ticket_select_date_btn:

                showCalendarDialog();
                break;

            case R.id.book_ticket_plus_btn:
                // The count changes here at once, while the views are updated when the Handler
                // processes the message.
                ticketCount++;
                Message msg3 = new Message();
                msg3.what = 0;
                Bundle bundle3 = new Bundle();
                bundle3.putInt("count", ticketCount);
                msg3.setData(bundle3);
                handler.sendMessage(msg3);
                break;
            case R.id.book_ticket_minus_btn:
                ticketCount--;
                Message msg2 = new Message();
                msg2.what = 0;
                Bundle bundle = new Bundle();
                bundle.putInt("count", ticketCount);
                msg2.setData(bundle);
                handler.sendMessage(msg2);
                break;

            case R.id.book_ticket_order_btn:
                // When IsFastClick.isFastClick() returns true the tap is ignored, so a rapid
                // second tap does not send a second order request.
                if (IsFastClick.isFastClick())
                    break;
                if (TextUtils.isEmpty(effectDate)) {
                    UIUtils.showToast("请选择游玩日期");
                    break;
                }
                if (TextUtils.isEmpty(contactNameEdit.getText().toString()
                        .trim())) {
                    UIUtils.showToast("请填写姓名");
                    break;
                }

                if (TextUtils.isEmpty(contactMobileEdit.getText().toString()
                        .trim())) {
                    UIUtils.showToast("请填写电话号码");
                    break;
                }

                // These three traveller checks run only for policies with getRealName() == 1, the
                // same condition buildPassengerInfo uses to include traveller rows.
                if (policyDetail.getRealName() == 1
                        && validateTravellerNames() == 1) {
                    UIUtils.showToast("请填写游客姓名");
                    break;
                }
                if (policyDetail.getRealName() == 1
                        && validateTravellerPhones() == 1) {
                    UIUtils.showToast("请填写游客电话");
                    break;
                }
                if (policyDetail.getRealName() == 1
                        && validateTravellerIds() == 1) {
                    UIUtils.showToast("请填写游客身份证号");
                    break;
                }
                if (!Validation.isMobileNumber(contactMobileEdit
                        .getText().toString())) {
                    UIUtils.showToast(getResources()
                            .getString(
                                    R.string.tip_mobile_inaccurate));
                    break;
                }
                // Only the contact's ID field is format-checked; traveller IDs are checked only
                // for being non-empty.
                if (policyDetail.getUseCard() == 1
                        && !Validation.isIdCardNumber(contactIdCardEdit
                        .getText().toString())) {
                    UIUtils.showToast(getResources()
                            .getString(R.string.tip_id_format_error));
                    break;
                }
                // Runs after all checks pass, so passengerInfo is set before either request reads
                // it.
                buildPassengerInfo();

                // pMode "0" means pay on site. Otherwise, after an online order exists, the
                // pay-labelled button reopens payment for it. Once refreshTravellers has replaced
                // that label after a count or date change, a new order is submitted. The contact
                // is saved below as soon as a request is dispatched, whatever its outcome.
                if (policyDetail.getpMode().equals("0")) { // 现付
                    submitOnSiteOrder();
                } else {
                    if (orderResult == null) { // 首次下单
                        submitOnlineOrder();
                    } else { // 已经下过单了
                        if (orderButton.getText().toString()
                                .equals(getString(R.string.pay))) {
                            openPayActivity(orderResult);
                        } else {
                            submitOnlineOrder();
                        }
                    }
                }
                // 保存联系人信息
                BookLinkmain.add(contactMobileEdit.getText().toString(),
                        contactNameEdit.getText().toString());
                break;
            case R.id.book_ticket_contact_pick_button:
                if (IsFastClick.isFastClick())
                    break;
                pickContact();
                break;
        }
    }

    /**
     * The three extras must be present because initViews reads scenicVo and policyDetail without
     * null checks. initData runs first so the saved contact is ready when the fields are filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_ticket);
        Intent intent = getIntent();
        policyDetail = (PolicyDetail) intent
                .getSerializableExtra("policydetail");
        scenicDetail = (ScenicDetail) intent
                .getSerializableExtra("scenicdetail");
        scenicVo = (ScenicVO) intent.getSerializableExtra("scenicvo");
        initData();
        initViews();
    }

    /**
     * Cancels every request in the shared application queue that is tagged with logTag's value.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        YHApplication.getRequestQueue(YHApplication.getInstance()).cancelAll(logTag);
    }

    /**
     * Submits a pay-on-site order with pay_unit 3, a 15-second timeout and no retries. A response
     * logs the success event and opens ScenicOrderSucessAct with the details, count, date and
     * returned order id, then finishes this activity.
     */
    void submitOnSiteOrder() {
        String trackId = "android" + userInfo.userInfo.mobile + System.currentTimeMillis();
        String encodedContactName = "", encodedSceneryName = "", encodedPassengers = "";
        try {
            encodedContactName = URLEncoder.encode(contactNameEdit.getText()
                    .toString(), "UTF-8");
            encodedPassengers = URLEncoder.encode(passengerInfo, "UTF-8")
                    .replace("+", "%20");
            encodedSceneryName = URLEncoder.encode(scenicVo.getName()
                    .toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DLog.logError(Log.getStackTraceString(e));
        }
        DLog.logInfo(scenicVo.getName() + "&&&&&&&&&&&&&");
        createBtwVolley()
                .load("http://m.travel.example/order/submit")
                .setParam("merc_id", policyDetail.getMerc_id())
                .setParam("goods_id", policyDetail.getScenery_id())
                .setParam("amount", ticketCount)
                .setParam("price", policyDetail.getPrice())
                .setParam("total_price", policyDetail.getPrice() * ticketCount)
                .setParam("goods_type", 20).setParam("pay_unit", 3)
                .setParam("source", policyDetail.getSource())
                .setParam("effect_date", effectDate)
                .setParam("policy_id", policyDetail.getPolicy_id())
                .setParam("contact_name", encodedContactName)
                .setParam("scenery_name", encodedSceneryName)
                .setParam("contact_mobile", contactMobileEdit.getText().toString())
                .setParam("contact_card", contactIdCardEdit.getText().toString())
                .setParam("persons", encodedPassengers)
                .setParam("track_id", trackId)
                .method(Request.Method.GET)
                .setTimeout(15 * 1000)
                .setRetrys(0)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<ScenicOrderResult>() {

                    @Override
                    public void onBtwError(BtwRespError error) {
                        UIUtils.showToast(error.errorMessage);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError) {
                        UIUtils.showToast(R.string.request_error);
                    }

                    public void handleResult(ScenicOrderResult result) {
                        trackSuccessOrder(scenicDetail.getCity_id(), ticketCount * policyDetail.getPrice());
                        Intent successIntent = new Intent(BookTicketAct.this,
                                ScenicOrderSucessAct.class);
                        Bundle bundleSucc = new Bundle();
                        bundleSucc.putSerializable("scenicdetail", scenicDetail);
                        bundleSucc.putSerializable("policydetail", policyDetail);
                        bundleSucc.putSerializable("scenicvo", scenicVo);
                        bundleSucc.putString("order_id", result.getOrder_id());
                        bundleSucc.putInt("count", ticketCount);
                        bundleSucc.putString("date", effectDate);
                        successIntent.putExtras(bundleSucc);
                        startActivity(successIntent);
                        finish();
                    }

                    @Override
                    public void onResponse(ScenicOrderResult result) {
                        handleResult(result);
                    }

                    // The order event is logged when the request starts, before any response; the
                    // online flow logs it only after a response arrives.
                    @Override
                    public void onStart() {
                        trackSceneryOrder(scenicDetail.getCity_id(), policyDetail.getPrice() * ticketCount);
                        getMaterialUIUtils().showProgress(false, R.string.request_order);

                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().dismissProgress();
                    }
                }).excute();
    }

    /**
     * Checks one date for a policy: beginDate and endDate are both the first selected calendar
     * day. Status "0" shows a not-bookable toast, status "1" posts the date to the Handler and
     * closes the dialog, and any other status does nothing.
     */
    void queryPolicyStatus() {
        createBtwVolley()
                .load("http://m.travel.example/scenery/Policy/getOrderStatus")
                .setParam("scenery_id", policyDetail.getScenery_id())
                .setParam("policy_id", policyDetail.getPolicy_id())
                .setParam("source", policyDetail.getSource())
                .setParam("beginDate",
                        CalendarUtil.formatDate(calendarPicker.getCalendars().get(0)))
                .setParam("endDate",
                        CalendarUtil.formatDate(calendarPicker.getCalendars().get(0)))
                .method(Request.Method.GET).setTimeout(5 * 1000).setRetrys(0)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<PolicyStatus>() {

                    @Override
                    public void onBtwError(BtwRespError error) {
                        UIUtils.showToast(error.errorMessage);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError) {
                        UIUtils.showToast("网络错误");
                    }

                    public void handleResult(PolicyStatus result) {
                        if ("0".equals(result.getStatus())) {
                            UIUtils.showToast("您选择的日期暂时不能预订景点门票");
                        } else if ("1".equals(result.getStatus())) {
                            // 更新选择的日期
                            Message msg = new Message();
                            msg.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("date", CalendarUtil.formatDate(calendarPicker.getCalendars().get(0)));
                            bundle.putString("checkindate", TimeUtil.formatDateWithSeparator(calendarPicker
                                    .getCalendars().get(0), ""));
                            bundle.putLong("selectlongday",
                                    calendarPicker.getCalendars().get(0)
                                            .getTimeInMillis());

                            // Adds one day to the selected calendar so the leave date is the day
                            // after the visit. The "selectday" value below is read again from
                            // getCalendars() after this change.
                            Calendar leaveCal = calendarPicker.getCalendars()
                                    .get(0);
                            leaveCal.add(Calendar.DATE, 1);
                            bundle.putString("leavedate",
                                    TimeUtil.formatDateWithSeparator(leaveCal, ""));
                            bundle.putLong(
                                    "selectday",
                                    calendarPicker.getCalendars().get(0)
                                            .getTimeInMillis());
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                            // The dialog closes only on an accepted date; the toast branch above
                            // keeps it open.
                            calendarDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(PolicyStatus result) {
                        handleResult(result);
                    }

                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showProgress();
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().dismissProgress();
                    }
                }).excute();
    }

    /**
     * Same date check for non-source-1 policies, but the response is a list. An empty list means
     * the date cannot be booked, and a non-empty list supplies the first entry as
     * ctripPolicyStatus.
     */
    void queryCtripPolicyStatus() {
        createBtwVolley()
                .load("http://m.travel.example/scenery/Policy/getCtripOrderStatus")
                .setParam("scenery_id", policyDetail.getScenery_id())
                .setParam("policy_id", policyDetail.getPolicy_id())
                .setParam("source", policyDetail.getSource())
                .setParam("beginDate",
                        CalendarUtil.formatDate(calendarPicker.getCalendars().get(0)))
                .setParam("endDate",
                        CalendarUtil.formatDate(calendarPicker.getCalendars().get(0)))
                .method(Request.Method.GET).setTimeout(5 * 1000).setRetrys(0)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<CtripPolicyStatus>>() {

                    @Override
                    public void onBtwError(BtwRespError error) {
                        UIUtils.showToast(error.errorMessage);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError) {
                        UIUtils.showToast("网络错误");
                    }

                    public void handleResult(
                            ArrayList<CtripPolicyStatus> listPolicy) {
                        if (listPolicy.isEmpty()) {
                            UIUtils.showToast("您选择的日期暂时不能预订景点门票");
                        } else {
                            // 更新选择的日期
                            ctripPolicyStatus = listPolicy.get(0);
                            Message msg = new Message();
                            msg.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("date", CalendarUtil.formatDate(calendarPicker.getCalendars().get(0)));
                            bundle.putString("checkindate", TimeUtil.formatDateWithSeparator(calendarPicker
                                    .getCalendars().get(0), ""));
                            bundle.putLong("selectlongday",
                                    calendarPicker.getCalendars().get(0)
                                            .getTimeInMillis());

                            Calendar leaveCal = calendarPicker.getCalendars()
                                    .get(0);
                            leaveCal.add(Calendar.DATE, 1);
                            bundle.putString("leavedate",
                                    TimeUtil.formatDateWithSeparator(leaveCal, ""));
                            bundle.putLong(
                                    "selectday",
                                    calendarPicker.getCalendars().get(0)
                                            .getTimeInMillis());
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                            // 选择完日期之后 更新游客姓名
                            refreshTravellers();
                            calendarDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(ArrayList<CtripPolicyStatus> listPolicy) {
                        handleResult(listPolicy);
                    }

                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showProgress();
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().dismissProgress();
                    }
                }).excute();
    }

    /**
     * For real-name policies, makes the traveller rows match ticketCount. Otherwise it clears them
     * and hides the section. It then rewrites the order button label with the total, which also
     * removes the pay label set after an online order.
     */
    void refreshTravellers() {
        // check realname
        if (policyDetail.getRealName() != 0 && ticketCount >= 0) {
            // Rows are removed from the end, so the values typed in the first rows stay when the
            // count drops. Going from 3 to 1 removes rows 3 and 2.
            while (travellerContainer.getChildCount() > ticketCount) {
                travellerContainer.removeViewAt(travellerContainer.getChildCount() - 1);
            }
            // New rows are added only after the existing ones, so going from 1 to 3 keeps row 1
            // and appends two empty rows.
            for (int i = travellerContainer.getChildCount(); i < ticketCount; i++) {
                View tmpView = createTravellerView();
                travellerContainer.addView(tmpView);
            }
        } else {
            travellerContainer.removeAllViews();
            travellerSection.setVisibility(View.GONE);
        }
        // 携程更新
        if (ctripPolicyStatus != null) {
            // With a list-based status loaded, pay on site still uses the policy's price, while
            // online payment uses the status entry's price. Either way the total is price × count
            // / 100 in integer arithmetic, so 2 tickets at 4550 show ￥91.
            if (policyDetail.getpMode().equals("0")) { // 现付
                orderButton.setText(String.format("￥%d元预订  (景区现付)",
                        policyDetail.getPrice() * ticketCount / 100));
            } else {
                orderButton.setText(String.format("￥%d元预订  (在线支付)",
                        ctripPolicyStatus.getPrice() * ticketCount / 100));
            }
        } else {
            if (policyDetail.getpMode().equals("0")) { // 现付
                orderButton.setText(String.format("￥%d元预订  (景区现付)",
                        policyDetail.getPrice() * ticketCount / 100));
            } else {
                orderButton.setText(String.format("￥%d元预订  (在线支付)",
                        policyDetail.getPrice() * ticketCount / 100));
            }
        }
    }
}
