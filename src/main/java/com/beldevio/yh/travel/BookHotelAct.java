/*
 * Collects the data needed to book one hotel room rate and submits the order. onCreate reads the
 * hotel, room type and rate from the launching Intent and sums the nightly member prices. It then
 * loads the saved contact and guests, lets initViews fill the form, and calls requestRebate to
 * fetch the rebate shown under the price. Picking a room count posts message 0 to the handler,
 * which rebuilds the guest rows, reprices and refetches the rebate. The book button validates the
 * form, joins guest names into peopleInfo and branches on pay type: a guarantee screen, a direct
 * submitOrder, a payment-password screen whose result calls submitOrder, or submitOnlinePayOrder
 * followed by PayActivity. Results from child screens and EventBus guest events write back into
 * the same fields and views.
 */
package com.beldevio.yh.travel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldevio.yh.R;
import com.beldevio.yh.base.API;
import com.beldevio.yh.base.Constants;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.common.activity.PayActivity;
import com.beldevio.yh.common.activity.PayPwdActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils.NetworkError;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.db.model.BookLinkmain;
import com.beldevio.yh.db.model.HotelGuest;
import com.beldevio.yh.movie.model.OrderResult;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.travel.model.Booker;
import com.beldevio.yh.travel.model.HotelDetailResult;
import com.beldevio.yh.travel.model.HotelDetailResult.RommType;
import com.beldevio.yh.travel.model.HotelDetailResult.RommType.RoomRates;
import com.beldevio.yh.travel.model.HotelOrderDetail;
import com.beldevio.yh.travel.model.InvoiceDetail;
import com.beldevio.yh.travel.model.RebateResult;
import com.beldevio.yh.travel.model.ValidateVO;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.TimeUtil;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.utils.Validation;
import com.beldevio.yh.widget.CustomSpinner;
import com.beldevio.yh.widget.CustomSpinner.OnSpinnerItemClickListener;
import com.beldevio.yh.widget.PriceDetailDialog;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/***
 * 预订页面
 *
 */
public class BookHotelAct extends MyBaseActivity implements OnClickListener{

    // 顶部bar
    private Toolbar toolbar;
    private LinearLayout backLayout;

    LinearLayout guestContainer;
    // 预订按钮
    Button bookButton;
    /**
     * Points at the live instance; set in onCreate, and onDestroy nulls it only while it still
     * refers to that instance, so destroying an older instance cannot clear a newer one.
     */
    public static BookHotelAct currentActivity;
    String hotelTitle;
    Date currentDate;
    RommType roomType;
    RoomRates roomRates;
    /**
     * Sum of every nightly member price, built once in onCreate; each total multiplies it by
     * roomCount and subtracts roomRates.discountPrice, and the on-screen totals divide both terms
     * by 100.
     */
    int memberPriceSum;
    String hotelId;
    String peopleInfoText="";
    String checkinDate;
    String checkoutDate;
    String stayDate;
    String leaveLunarDate;
    List<String> arrivalTimeOptions;
    private String linkmanMobile;
    /**
     * Rebate from an entry with rebateType 0, kept as the raw integer; rebateYuan below holds a
     * rebateType 1 entry divided by 100.
     */
    int rebateAmount=0;
    int selectedIndex=-1;
    /**
     * Latest arrival time as seconds after midnight, sent as latest_time; the default 64800 is 18
     * × 3600 and matches the default "18点以前" label.
     */
    int latestTimeSeconds = 64800;
    /**
     * Hour of the creation time plus one, set in onCreate; it decides the first arrival option
     * offered.
     */
    int currentHour;
    int currentMinute;
    int currentSecond;
    double rebateYuan=0d;
    /**
     * Nightly member prices joined by commas, e.g. prices {30000, 32000} give "30000,32000"; sent
     * as price_des by both submit methods.
     */
    String priceDescription="";
    ArrayList<String> tempNames = new ArrayList<>();
    boolean pendingFlag = false;
    // 住店时间View
    TextView checkinDateView;
    //离店日期View
    TextView checkoutDateView;
    //住店天数View
    TextView dayCountView;
    private String linkmanName;
    // 取消规则View
    TextView cancelInfoView;
    HotelDetailResult hotelDetail;
    /**
     * Night count from the "daysum" extra, defaulting to 1; only used for the label.
     */
    int dayCount;
    /**
     * One certificate type shared by every guest row: refreshGuestViews resets it and any row's
     * spinner overwrites it.
     */
    String certificateType;
    /**
     * Guest names separated by ";", built on each book press; both submit methods and the
     * guarantee screen read it, so it must be set before they run.
     */
    String peopleInfo;
    Button roomCountButton;
    Button arrivalTimeButton;
    Button payTypeButton;
    Button invoiceButton;
    Button remarkButton;
    /**
     * Starts at 1 rather than at the rate's minimum; onResume after an order resets it to
     * getMinRoomCount.
     */
    int roomCount = 1;
    CustomSpinner arrivalTimeSpinner;
    // 普通证件
    List<String> certificateTypes = new ArrayList<String>();
    /**
     * Choices for every row's certificate spinner, filled in onCreate with "身份证" and "护照".
     */
    List<String> certificateOptions = new ArrayList<String>();
    /**
     * Holds the row most recently inflated by refreshGuestViews.
     */
    View guestItemView;
    int selectedGuestIndex=0;
    // 退订规则layout
    RelativeLayout cancelInfoLayout;
    // 常规入住担保
    ValidateVO validateResult;
    /**
     * Sent as pay_unit by submitOrder: 3 for the at-desk branch and 6 before or after the
     * payment-password screen; submitOnlinePayOrder sends 4 instead of this field.
     */
    int payUnit = 3;
    /**
     * Written, together with payPosition, only by payCallback.onPointsPaid.
     */
    int payOption = -1;
    UserInfoResult userInfoResult;
    /**
     * Recomputed on every submitOnlinePayOrder from the invoice button label; when true the total
     * sent gains 1000 and invoice_type becomes 0.
     */
    boolean invoiceRequested = false;
    String logTag = "BookHotelAct";
    /**
     * URL-encoded guaranteeJson, filled on the book-button branch where a guarantee object exists
     * but no guarantee screen is needed.
     */
    String guaranteeParam ="";
    /**
     * Created in onCreate so the put calls on the no-guarantee branch always have an object to
     * write into.
     */
    JSONObject guaranteeJson;
    int payPosition = -1;
    /**
     * When true, onResume resets the form to the minimum room count; set by the order-success
     * paths and cleared before opening the guest picker.
     */
    boolean returnedFromOrder=false;
    /**
     * Last guest name delivered through EventBus, passed back to the picker as "checkinName" so it
     * can mark the current choice.
     */
    String selectedGuestName = "";
    private EventBus eventBus;
    List<HotelGuest> hotelGuests;
    /**
     * Replaced by the list returned under request code 10500 and copied into the rows by index.
     */
    ArrayList<Booker> bookers = new ArrayList<Booker>();
    // 点击联系人中第几个出行人选择键标记
    int guestIndex=0;
    // 支付类型
    String[] payOptions = null;
    /**
     * Filled from InvoiceAct's result (10700) and handed back to InvoiceAct to prefill it;
     * submitOnlinePayOrder reads it whenever the invoice label is not one of the two no-invoice
     * labels.
     */
    InvoiceDetail invoiceDetail;
    // 发票信息
    String invoiceInfo;
    EditText nameEdit;
    EditText phoneEdit;
    /**
     * Handles message 0, whose bundle key "count" carries the new room count; created on the main
     * thread as a field, so it runs there after the dialog's click returns.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    roomCount = msg.getData().getInt("count");
                    roomCountButton.setText(roomCount + "间");
                    // Each term is divided separately in integer maths, e.g. memberPriceSum 62000,
                    // roomCount 2, discountPrice 1000 gives 124000/100 - 1000/100 = 1240 - 10 =
                    // 1230.
                    totalPriceView.setText(String.format(
                            getResources().getString(R.string.price), (memberPriceSum * roomCount / 100 - roomRates.discountPrice / 100)));
                    refreshGuestViews(roomCount);
                    // Resetting the label makes the next book press submit a fresh order instead
                    // of reopening payment for an orderResult made with the old count.
                    bookButton.setText("立即预订");
                    // The rebate request sends the total for all rooms, so it must be repeated
                    // whenever roomCount changes.
                    requestRebate();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Reads the phone number for a contact picked from the address book: the first query gets the
     * contact's _ID and HAS_PHONE_NUMBER, and only when that flag is "1" does a second query on
     * the phone table, filtered by CONTACT_ID, supply a number. Both cursors are closed, and the
     * result is null when the contact has no row or no phone.
     */
    private String getContactPhone(Uri uri) {
        Cursor cursorID = getContentResolver().query(uri, null, null, null, null);
        String phoneResult = null;
        if (cursorID.moveToFirst()) {
            String contactID = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
            String hasPhone = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            // HAS_PHONE_NUMBER comes back as the text "1" or "0", so it is turned into "true" or
            // "false" for Boolean.parseBoolean.
            if (hasPhone.equalsIgnoreCase("1"))
                hasPhone = "true";
            else
                hasPhone = "false";
            if (Boolean.parseBoolean(hasPhone)) {
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactID, null, null);
                // The loop runs at most once because of the break, reading only the first phone
                // row; "data1" is the column that holds Phone.NUMBER.
                while (phones.moveToFirst()) {
                    phoneResult = phones.getString(phones.getColumnIndex("data1"));
                    break;
                }
                phones.close();
            }
        }
        cursorID.close();
        return phoneResult;
    }
    /**
     * Keeps spaces out of an EditText as the user types or pastes.
     */
    private void addNoSpaceWatcher(final EditText edit) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                if (temp.contains(" ")) {
                    // setText fires afterTextChanged again, but the new text has no spaces, so the
                    // second pass skips this branch and the recursion stops after one extra call.
                    edit.setText(s.toString().trim().replaceAll(" ",""));
                }
                // Runs after every change, including the rewrite above, so the cursor stays at the
                // end of the text.
                Selection.setSelection(edit.getText(), edit.getText().length());
            }
        });
    }
    /**
     * Opens the payment screen for an order already created on the server, passing its id as an
     * Integer "order_id"; its result returns under request code 50002 in onActivityResult.
     */
    private void startPayActivity(OrderResult result){
        Intent intent = new Intent(BookHotelAct.this, PayActivity.class);
        intent.putExtra("order_id", Integer.valueOf(result.orderId));
        startActivityForResult(intent, 50002);
    }
    /**
     * Wraps a hint in a 14dip AbsoluteSizeSpan over its whole length so the hint keeps that size
     * whatever size the field's typed text has; the SpannedString is an immutable copy of the
     * span.
     */
    private SpannedString buildHintText(String hintText) {
        SpannableString hintString = new SpannableString(hintText);
        AbsoluteSizeSpan absoluteSpan = new AbsoluteSizeSpan(14, true);
        hintString.setSpan(absoluteSpan, 0, hintString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannedString(hintString);
    }
    /**
     * Sends two analytics events carrying the order price as their value, the first tagged with
     * the city id.
     */
    final void trackOrder(String cityId, int orderPrice){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("city_id", String.valueOf(cityId));
        MobclickAgent.onEventValue(this, "hotel_order", map, orderPrice);
        MobclickAgent.onEventValue(this, "total_order", null, orderPrice);
    }
    /**
     * Requires roomType, roomRates, stayDate, leaveLunarDate, currentDate and the fields set by
     * loadGuests, so onCreate calls it after reading the Intent and after loadGuests.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.bar));
        toolbar.setTitle("");
        backLayout = (LinearLayout) findViewById(R.id.toolbar_backLayout);
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        headerIcon = (ImageView) findViewById(R.id.book_room_icon);
        onlinePayIcon = (ImageView)findViewById(R.id.book_call_img);
        invoiceIcon = (ImageView)findViewById(R.id.book_need_img);
        hotelImage = (ImageView) findViewById(R.id.book_pic);
        // An image string whose first entry is empty shows the default picture.
        // Otherwise the first entry is loaded.
        String[] roomImages = roomType.getImages().split("\\|");
        if (roomImages.length>0&&!TextUtils.isEmpty(roomImages[0])){
            Picasso.with(getApplicationContext()).load(roomImages[0]).fit().into(hotelImage);
        } else {
            hotelImage.setImageResource(R.drawable.bg_default_big);
        }
        arrivalTimeButton = (Button) findViewById(R.id.book_time_btn);
        arrivalTimeButton.setOnClickListener(this);
        remarkButton = (Button) findViewById(R.id.book_remark_btn);
        remarkButton.setOnClickListener(this);
        invoiceButton = (Button) findViewById(R.id.book_need_btn);
        invoiceButton.setOnClickListener(this);
        payTypeButton = (Button) findViewById(R.id.book_call_btn);
        // The pay label follows Constants.primaryCounter and the rate's pay type, where 2 shows
        // "到付" and 1 shows "在线支付". Under counter 0 payOnline is false and the online-pay icon is
        // always hidden; under counters 1 and 2 payOnline is true and the icon is hidden only for
        // pay type 2. Under counter 0, a pay type other than 1 or 2 leaves the layout's own label.
        if (Constants.primaryCounter == 0) {
            if(roomRates.getPayType()==2){
                payTypeButton.setText("到付");
                payOnline = false;
            } else if(roomRates.getPayType()==1){
                payTypeButton.setText("在线支付");
                payOnline = false;
            }
            onlinePayIcon.setVisibility(View.GONE);
        } else if (Constants.primaryCounter == 2) {
            if(roomRates.getPayType()==2){
                payTypeButton.setText("到付");
                onlinePayIcon.setVisibility(View.GONE);
            } else {
                payTypeButton.setText("在线支付");
            }
            payOnline = true;
        } else if(Constants.primaryCounter == 1){
            if(roomRates.getPayType()==2){
                payTypeButton.setText("到付");
                onlinePayIcon.setVisibility(View.GONE);
            } else {
                payTypeButton.setText("在线支付");
            }
            payOnline = true;
        }
        // Runs after the counter block, so an enterprise status of "0" overrides it with the same
        // rules as counter 0.
        if("0".equals(LoginControl.getInstance(this).getEnterpriseStatus())){
            if(roomRates.getPayType()==2){
                payTypeButton.setText("到付");
                payOnline = false;
            } else if(roomRates.getPayType()==1){
                payTypeButton.setText("在线支付");
                payOnline = false;
            }
            onlinePayIcon.setVisibility(View.GONE);
        }
        payTypeButton.setOnClickListener(this);
        roomCountButton = (Button) findViewById(R.id.book_room_number_btn);
        roomCountButton.setText(roomCount + "间");
        roomCountButton.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.book_contacts_edit);
        nameEdit.setHint(buildHintText("请填写姓名"));
        phoneEdit = (EditText) findViewById(R.id.book_phone_edit);
        phoneEdit.setHint(buildHintText("请填写手机号"));
        contactButton = (ImageView) findViewById(R.id.book_contacts_btn);
        contactButton.setOnClickListener(this);
        // A contact saved by an earlier booking wins; otherwise the profile name is used only when
        // it passes isValidName, while the profile mobile is used whenever it is non-empty.
        if(TextUtils.isEmpty(this.linkmanName)){
            if (userInfoResult!=null&&!TextUtils.isEmpty(userInfoResult.userInfo.name)) {
                if (Validation.isValidName(userInfoResult.userInfo.name)) {
                    nameEdit.setText(userInfoResult.userInfo.name);
                }
            }
        } else{
            nameEdit.setText(this.linkmanName);
        }

        if (TextUtils.isEmpty(this.linkmanMobile)) {
            if (userInfoResult!=null&&!TextUtils.isEmpty(userInfoResult.userInfo.mobile)) {
                phoneEdit.setText(userInfoResult.userInfo.mobile);
            }
        } else {
            phoneEdit.setText(this.linkmanMobile);
        }
        hotelTitleView = (TextView) findViewById(R.id.book_hotel_name_tv);
        hotelTitleView.setText(hotelTitle);
        roomTypeView = (TextView) findViewById(R.id.book_room_name_tv);
        roomTypeView.setText(roomType.getName());
        rebateView = (TextView) findViewById(R.id.hotel_book_rebate);
        checkinDateView = (TextView) findViewById(R.id.book_checkin_tv);
        // Values longer than six characters lose their first five, so a "YYYY-MM-DD" string shows
        // as "MM-DD"; shorter values are shown whole.
        if (stayDate.length()>6) {
            checkinDateView.setText(String.format(
                    getResources().getString(R.string.book_checkin), stayDate.substring(5)));
        } else {
            checkinDateView.setText(String.format(
                    getResources().getString(R.string.book_checkin), stayDate));
        }
        checkoutDateView = (TextView) findViewById(R.id.book_checkout_tv);
        if (leaveLunarDate.length()>6) {
            checkoutDateView.setText(String.format(
                    getResources().getString(R.string.book_checkout), leaveLunarDate.substring(5)));
        } else {
            checkoutDateView.setText(String.format(
                    getResources().getString(R.string.book_checkout), leaveLunarDate));
        }
        dayCountView = (TextView) findViewById(R.id.book_days_tv);
        dayCountView.setText(String.format(
                getResources().getString(R.string.day_count), dayCount));
        totalPriceView = (TextView) findViewById(R.id.total_price_tv);
        // Priced for a single room, since roomCount is still its initial 1 here.
        totalPriceView.setText(String.format(
                getResources().getString(R.string.price), (memberPriceSum / 100 - roomRates.discountPrice / 100)));
        roomCountButton.setText(roomCount + "间");
        cancelInfoView = (TextView) findViewById(R.id.book_rule_tv);
        cancelInfoLayout = (RelativeLayout) findViewById(R.id.rule_re);
        guestContainer = (LinearLayout) findViewById(R.id.guest_container);
        checkinPeopleLayout = (RelativeLayout) findViewById(R.id.check_in_people_re);
        checkinPeopleLayout.setOnClickListener(this);
        // The container is still empty at this point, so the snapshots inside refreshGuestViews
        // are empty and every row is built fresh.
        refreshGuestViews(roomCount);
        invoiceLayout = (RelativeLayout) findViewById(R.id.book_need_re);
        // The invoice row is hidden for the two enterprise labels; for "到付" it shows the
        // front-desk notice, and submitOnlinePayOrder and the price dialog treat that notice label
        // as no invoice.
        if (payTypeButton.getText().toString().equals("企业预付") ||
                payTypeButton.getText().toString().equals("企业挂账")) {
            invoiceLayout.setVisibility(View.GONE);
        } else if (payTypeButton.getText().toString().equals("到付")) {
            invoiceButton.setText("如需发票，请至酒店前台咨询");
            invoiceIcon.setVisibility(View.GONE);
            invoiceButton.setClickable(false);
        }
        arrivalTimeSpinner = (CustomSpinner) findViewById(R.id.book_time_time);
        arrivalTimeOptions = new ArrayList<String>();
        //如果最后更新时间比当天大
        if(TimeUtil.lastUpdateMillis>currentDate.getTime()){
            for (int i = 13; i <= 24; i++) {
                arrivalTimeOptions.add(i + "点以前");
            }
            arrivalTimeSpinner.setListStr(arrivalTimeOptions);
            arrivalTimeSpinner.textView.setText("18点以前");
            arrivalTimeButton.setText("18点以前");
        } else {
            // Example: created at 17:40, currentHour is 18, so the options run from "18点以前" to
            // "24点以前"; before 12:00 currentHour is below 13 and the list starts at 13.
            if(currentHour>=13){
                for (int i = currentHour; i <= 24; i++) {
                    arrivalTimeOptions.add(i + "点以前");
                }
                arrivalTimeSpinner.setListStr(arrivalTimeOptions);
                arrivalTimeSpinner.textView.setText("18点以前");
                arrivalTimeButton.setText("18点以前");
            } else {
                for (int i = 13; i <= 24; i++) {
                    arrivalTimeOptions.add(i + "点以前");
                }
                arrivalTimeSpinner.setListStr(arrivalTimeOptions);
                arrivalTimeSpinner.textView.setText("18点以前");
                arrivalTimeButton.setText("18点以前");
            }
            // From 18 on the default moves to currentHour, e.g. at 20:10 currentHour is 21, the
            // label becomes "21点以前" and latestTimeSeconds 21 × 3600 = 75600.
            if(currentHour>=18){
                // 默认最后订单时间
                arrivalTimeSpinner.setListStr(arrivalTimeOptions);
                arrivalTimeSpinner.textView.setText(currentHour + "点以前");
                arrivalTimeButton.setText(currentHour + "点以前");
                latestTimeSeconds = currentHour*60*60;
            }
        }
        // A cancel rule that is empty or exactly "|" hides the whole rule row.
        if(TextUtils.isEmpty(roomRates.getCancelInfo())|| roomRates.getCancelInfo().equals("|")){
            cancelInfoLayout.setVisibility(View.GONE);
        } else {
            cancelInfoView.setText(roomRates.getCancelInfo());
            cancelInfoLayout.setVisibility(View.VISIBLE);
        }
        arrivalTimeSpinner.textView.setTextColor(getResources().getColor(R.color.spinner_select));
        arrivalTimeSpinner.setOnSpinnerItemClickListener(new CustomSpinner.OnSpinnerItemClickListener() {
            @Override
            public void onItemClick(String s, int index) {
                // Every option starts with a two-digit hour from 13 to 24, so the first two
                // characters parse; each case stores hour × 3600, e.g. "15点以前" gives 54000.
                int hour = Integer.parseInt(s.substring(0,2));
                switch (Integer.parseInt(s.substring(0,2))) {
                    case 13://1
                        latestTimeSeconds = 46800;
                        break;
                    case 14://2
                        latestTimeSeconds = 50400;
                        break;
                    case 15://3
                        latestTimeSeconds = 54000;
                        break;
                    case 16://4
                        latestTimeSeconds = 57600;
                        break;
                    case 17://5
                        latestTimeSeconds = 61200;
                        break;
                    case 18://6
                        latestTimeSeconds = 64800;
                        break;
                    case 19://7
                        latestTimeSeconds = 68400;
                        break;
                    case 20://8
                        latestTimeSeconds = 72000;
                        break;
                    case 21://9
                        latestTimeSeconds = 75600;
                        break;
                    case 22://10
                        latestTimeSeconds = 79200;
                        break;
                    case 23://11
                        latestTimeSeconds = 82800;
                        break;
                    case 24://12
                        latestTimeSeconds = 86400;
                        break;
                    // Any other hour leaves the previous latestTimeSeconds.
                    default:
                        break;
                }
            }
        });
        bookButton = (Button) findViewById(R.id.btn_booking);
        bookButton.setText("立即预订");
        bookButton.setOnClickListener(this);
        priceDetailLayout = (LinearLayout) findViewById(R.id.total_price_re);
        priceDetailLayout.setOnClickListener(this);
    }
    /**
     * Checks run in order and the first failure shows its toast and returns false; validateGuests
     * shows its own toast, so its branch needs no body.
     */
    private boolean validateInputs(){
        if(validateGuests()==1){

        }else if(TextUtils.isEmpty(nameEdit.getText().toString())){
            UIUtils.showToast( "请填写联系人姓名");
        }else if(!Validation.isValidName(nameEdit.getText().toString())) {
            UIUtils.showToast( "联系人姓名应为中文或英文全拼");
        }else if(TextUtils.isEmpty(phoneEdit.getText().toString())) {
            UIUtils.showToast( "请填写联系人电话");
        }else if(!Validation.isValidMobile(phoneEdit.getText().toString())) {
            UIUtils.showToast(getResources().getString(R.string.error_invalid_telphone));
        }else {
                return true;
        }
        return false;
    }
    /***
     * 获取入住人信息
     * @return
     */
    private ArrayList<String> getGuestNames(){
        // Reads each row's guest-name text in row order, keeping empty strings so indexes line up
        // with the rows and with certificateTypes.
        int childCount = guestContainer.getChildCount();
        ArrayList<String> guests = new ArrayList<String>();
        for(int i = 0; i< guestContainer.getChildCount();i++){
            TextView guestEditText = (TextView)guestContainer.getChildAt(i).findViewById(R.id.guestnametv);
            guests.add(guestEditText.getText().toString());
        }
        return guests;
    }
    /***
     * 验证入住人信息是否符合提交要求
     * @return
     */

    private int validateGuests() {
        // Returns 1 after a toast at the first empty or invalid guest name, and 0 when all names
        // pass or there are no rows.
        List<String> guestNames = getGuestNames();
        if (guestNames!=null) {
            for(int i = 0; i < guestNames.size();i++){
                if(TextUtils.isEmpty(guestNames.get(i))){
                    UIUtils.showToast("请填写入住人姓名");
                    return 1;
                } else if(!Validation.isValidName(guestNames.get(i))){
                    UIUtils.showToast("入住人应为中文或英文全拼");
                    return 1;
                }
            }
        }
        return 0;
    }
    /**
     * The returned list holds certificate numbers, one per row, not names. Every row is paired
     * with the single current certificateType rather than its own spinner's value. These types
     * replace the contents of certificateTypes.
     */
    private List<String> collectGuestDetails(){
        List<String> guestNames = new ArrayList<String>();
        List<String> guestCertificateTypes = new ArrayList<String>();
        for(int i = 0; i< guestContainer.getChildCount();i++){
            EditText certificateCodeEdit = (EditText)guestContainer.getChildAt(i).findViewById(R.id.certificatescodeed);
            String guestCertificateCode = certificateCodeEdit.getText().toString();
            // 当前选中的证件类型
            guestCertificateTypes.add(certificateType);
            // 一个个证件
            guestNames.add(guestCertificateCode);
        }
        certificateTypes.clear();
        certificateTypes.addAll(guestCertificateTypes);
        return guestNames;
    }
    ImageView headerIcon;
    ImageView onlinePayIcon;
    ImageView invoiceIcon;
    /**
     * The picked contact comes back under CONTACT_PICKER_RESULT; a SecurityException from a
     * missing contacts permission only shows a toast.
     */
    private void pickContact() {
        try{
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, CONTACT_PICKER_RESULT);
        }catch(SecurityException e1){
            Toast.makeText(this, "您没有授予访问通讯录权限", Toast.LENGTH_SHORT).show();
            DLog.logError(Log.getStackTraceString(e1));
        }
    }
    /**
     * Drops only the plain space character, e.g. "12 34 56" becomes "123456"; tabs and other
     * whitespace stay.
     */
    public String removeSpaces(String src){
        StringBuilder sBuffer = new StringBuilder("");
        for(int i=0;i<src.length();i++){
            if(src.charAt(i)!=' '){
                sBuffer.append(src.charAt(i));
            }
        }
        return sBuffer.toString();
    }
    /**
     * Request code for the contact picker, matched in onActivityResult.
     */
    static final private int CONTACT_PICKER_RESULT = 20001;
    ImageView contactButton;

    /**
     * Rebuilds the guest rows for count rooms while keeping what was typed: names and certificate
     * numbers are snapshotted first, because removeAllViews discards the rows they are read from.
     * collectGuestDetails also refreshes certificateTypes, which the restore step reads by index.
     * Example: going from 3 rooms to 1 keeps only row 0's values; going from 1 to 2 restores row 0
     * and adds a blank row 1.
     */
    void refreshGuestViews(int count) {
        List<String> guestNames = getGuestNames();
        // 通过edittext控件取证件类型信息(证件类型+证件号)
        List<String> guestCertificates = collectGuestDetails();
        guestContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            guestItemView = View.inflate(this, R.layout.item_in_check_person, null);
            CustomSpinner certificazteSpin = (CustomSpinner)guestItemView.findViewById(R.id.certificatestype_selspin);
            certificazteSpin.setListStr(certificateOptions);
            // The unbraced userInfoResult check governs the whole if/else below, so row 0 is
            // prefilled only when a profile exists; a saved guest's name takes priority over the
            // profile's name and id number.
            if(i==0){
                if (userInfoResult!=null)
                if(!hotelGuests.isEmpty()){
                    ((TextView) guestItemView.findViewById(R.id.guestnametv)).setText(hotelGuests.get(0).name);
                } else {
                    if (!TextUtils.isEmpty(userInfoResult.userInfo.name)) {
                        if (Validation.isValidName(userInfoResult.userInfo.name)) {
                            ((TextView) guestItemView.findViewById(R.id.guestnametv)).setText(userInfoResult.userInfo.name);
                        }
                    }
                    if (!TextUtils.isEmpty(userInfoResult.userInfo.idCard)) {
                        ((EditText) guestItemView.findViewById(R.id.certificatescodeed)).setText(userInfoResult.userInfo.idCard);
                    }
                }
            }
            // 证件类型
            certificateType = "身份证";
            certificazteSpin.textView.setTextColor(getResources().getColor(R.color.spinner_select));
            certificazteSpin.setOnSpinnerItemClickListener(new OnSpinnerItemClickListener() {
                @Override
                public void onItemClick(String s, int index) {
                    // The chosen type goes into the single shared field, and collectGuestDetails
                    // later copies it to every row.
                    selectedGuestIndex = index;
                    certificateType = certificateOptions.get(selectedGuestIndex);
                }
            });
            // The tag stores the row index; the click copies it into guestIndex and opens the
            // picker without a result, and the chosen name arrives through onEventMainThread.
            guestItemView.findViewById(R.id.reselctguestimg).setTag(i);
            guestItemView.findViewById(R.id.reselctguestimg).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    guestIndex = (Integer) v.getTag();
                    returnedFromOrder = false;
                    Intent intent = new Intent(BookHotelAct.this, SelectCheckinPeopleAct.class);
                    intent.putExtra("checkinName",selectedGuestName);
                    startActivity(intent);
                }
            });
            // Rows that existed before the rebuild are restored from the snapshot. A new row 0 is
            // filled from saved guests or the profile.
            if (i < guestNames.size()) {
                ((TextView) guestItemView.findViewById(R.id.guestnametv)).setText(guestNames.get(i));
                certificazteSpin.textView.setText(certificateTypes.get(i));//证件类型
                ((EditText) guestItemView.findViewById(R.id.certificatescodeed)).setText(guestCertificates.get(i));//证件号
                addNoSpaceWatcher(((EditText) guestItemView.findViewById(R.id.certificatescodeed)));
            }
            guestContainer.addView(guestItemView);
        }
    }
    // 价格明细layout
    LinearLayout priceDetailLayout;
    // 常规入住人layout
    RelativeLayout checkinPeopleLayout;
    private HotelHybirdPayDialogFragment.PayCallback payCallback;
    ImageView hotelImage;
    RelativeLayout invoiceLayout;
    // 房型名称
    TextView roomTypeView;
    // 总价格
    TextView totalPriceView;
    // 返现信息
    TextView rebateView;
    // 酒店名称
    TextView hotelTitleView;
    OrderResult orderResult;

    /**
     * Sends the success counterparts of trackOrder's two events, with the order price as their
     * value.
     */
    public void trackSuccessOrder(String cityId, int orderPrice){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("city_id", cityId);
        MobclickAgent.onEventValue(this, "hotel_success_order", map, orderPrice);
        MobclickAgent.onEventValue(this, "total_success_order", null, orderPrice);
    }
    /**
     * Must run before initViews: it loads the last saved contact, which initViews prefers over the
     * profile, and always creates hotelGuests so refreshGuestViews can call isEmpty on it. Saved
     * guests are loaded only when the profile has a mobile number.
     */
    void loadGuests(){
        BookLinkmain linkmain = BookLinkmain.getLinkmain();
        if(linkmain!=null){
            this.linkmanName = linkmain.name;
            this.linkmanMobile = linkmain.mobile;
        }
        // 获取入住人
        hotelGuests = new ArrayList<HotelGuest>();
        if(userInfoResult!=null && !TextUtils.isEmpty(userInfoResult.userInfo.mobile)){
            // 通过手机获取入住人
            hotelGuests.addAll(HotelGuest.getAllByMobile(userInfoResult.userInfo.mobile));
        }
    }
    /**
     * The options run from the minimum to the maximum room count. Tapping index 0 gives the minimum.
     * The count goes through handler message 0, which updates price, guest rows, button label and
     * rebate.
     */
    void showRoomCountDialog() {
        List<String> options = new ArrayList<String>();
        for (int i = roomRates.getMinRoomCount(); i <= roomRates.getMaxRoomCount(); i++) {
            options.add(i + "间");
        }
          //将list转成string[]
        final String[] items = options.toArray(new String[options.size()]);
        new AlertDialog.Builder(this)
                .setTitle("选择房间数量")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: minimum 1 and maximum 5 give "1间" to "5间", and tapping index 2
                        // gives 1 + 2 = 3 rooms; a minimum above the maximum yields an empty list.
                        roomCount = roomRates.getMinRoomCount() + which;
                        Message msg = new Message();
                        msg.what = 0;
                        Bundle bundle = new Bundle();
                        bundle.putInt("count", roomCount);
                        msg.setData(bundle);
                        // Posting a message defers the repricing and row rebuild to the handler
                        // instead of doing it inside the dialog callback.
                        handler.sendMessage(msg);
                    }
                }).show();
    }
    boolean payOnline;
    /**
     * Builds the pay choices from Constants.primaryCounter and the rate's pay type, but shows a
     * dialog only when there are two or more choices; with one choice the label set by initViews
     * stays. If no branch matches, payOptions keeps the value from an earlier call, and null shows
     * nothing.
     */
    void showPayDialog() {
        if (Constants.primaryCounter == 0) {
            payOptions = new String[1];
            if (roomRates.getPayType()==2) {
                payOptions[0] = "到付";
            } else if(roomRates.getPayType()==1){
                payOptions[0] = "在线支付";
            }
        }
        else if (Constants.primaryCounter == 2) {
            if (roomRates.getPayType()==2) {
                payOptions = new String[1];
                payOptions[0] = "到付";
            } else if (roomRates.getPayType()==1) {
                payOptions = new String[2];
                payOptions[0] = "企业挂账";
                payOptions[1] = "在线支付";
            }
        } else if (Constants.primaryCounter == 1) {
            if (roomRates.getPayType()==2) {
                payOptions = new String[1];
                payOptions[0] = "到付";
            } else if (roomRates.getPayType()==1) {
                payOptions = new String[2];
                payOptions[0] = "企业预付";
                payOptions[1] = "在线支付";
            }
        }
        if (payOptions!=null&&payOptions.length>1) {
            new AlertDialog.Builder(this)
                    .setTitle("选择支付方式")
                    .setItems(payOptions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 设置支付类型
                            payTypeButton.setText(payOptions[which]);
                            // The enterprise choices hide the invoice row and any other choice
                            // shows it again; the chosen label is what the book button later
                            // compares against.
                            if (payOptions[which].equals("企业预付") ||
                                    payOptions[which].equals("企业挂账")) {
                                // 隐藏发票布局
                                invoiceLayout.setVisibility(View.GONE);
                            } else {
                                invoiceLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }).show();
        }
    }
    // 设置到店时间
    void showArrivalTimeDialog() {
        final String[] items = arrivalTimeOptions.toArray(new String[arrivalTimeOptions.size()]);
        new AlertDialog.Builder(this)
                .setTitle("选择到店时间")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        arrivalTimeButton.setText(arrivalTimeOptions.get(which));
                        switch (Integer.parseInt(arrivalTimeOptions.get(which).substring(0,2))) {
                            case 13://1
                                latestTimeSeconds = 46800;
                                break;
                            case 14://2
                                latestTimeSeconds = 50400;
                                break;
                            case 15://3
                                latestTimeSeconds = 54000;
                                break;
                            case 16://4
                                latestTimeSeconds = 57600;
                                break;
                            case 17://5
                                latestTimeSeconds = 61200;
                                break;
                            case 18://6
                                latestTimeSeconds = 64800;
                                break;
                            case 19://7
                                latestTimeSeconds = 68400;
                                break;
                            case 20://8
                                latestTimeSeconds = 72000;
                                break;
                            case 21://9
                                latestTimeSeconds = 75600;
                                break;
                            case 22://10
                                latestTimeSeconds = 79200;
                                break;
                            case 23://11
                                latestTimeSeconds = 82800;
                                break;
                            case 24://12
                                latestTimeSeconds = 86400;
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }
    /**
     * Requests the rebate for the current total of roomCount rooms minus the discount, with a 10
     * second timeout, no retry and a loading indicator; the reply goes to applyRebate, and errors
     * only show a toast.
     */
    void requestRebate() {
        String trackId;
        // The track id joins "android", the user's mobile (or a fixed digit string when nobody is
        // logged in) and the current milliseconds.
        if(LoginControl.getInstance(this).getUserInfo()!=null){
            trackId = "android" + LoginControl.getInstance(this).getUserInfo().userInfo.mobile + System.currentTimeMillis();
        } else {
            trackId = "android" + "13800138000" + System.currentTimeMillis();
        }
        createBtwVolley()
                .load("https://m.hotel-app.example/btw_stock/hotel/info/rebate")
                .setParam("trackId", trackId)
                .setParam("chainId", roomRates.getChainId())
                .setParam("payType", roomRates.getPayType())
                .setParam("price", memberPriceSum * roomCount-roomRates.discountPrice)
                .method(0)
                .setTimeout(10000)
                .setRetrys(0)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<RebateResult>() {
                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showLoading();
                    }
                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().hideLoading();
                    }
                    @Override
                    public void onResponse(RebateResult response) {
                        applyRebate(response);
                    }
                    @Override
                    public void onNetworkError(NetworkError e) {
                        UIUtils.showToast("网络错误");
                    }
                    @Override
                    public void onBtwError(BtwRespError<RebateResult> e) {
                        UIUtils.showToast(e.errorMessage);
                    }
                }).excute();
    }
    /**
     * Turns the rebate list into the label under the price. With two entries, a rebateType 0 entry
     * is kept as a whole amount and any other type is divided by 100, e.g. (type 0, 300) and (type
     * 1, 250) give rebateAmount 300 and rebateYuan 2.5. The label is hidden when both values are
     * zero, and dualRebate tells PriceDetailDialog that both kinds apply.
     */
    void applyRebate(RebateResult rebateResult) {
        rebateView.setVisibility(View.VISIBLE);
        if(!rebateResult.rebates.isEmpty()){
            //有两种回扣的情况
            if (rebateResult.rebates.size()>1) {
                if (rebateResult.rebates.get(0).rebateType==0) {
                    rebateAmount = rebateResult.rebates.get(0).rebate;
                } else {
                    rebateYuan = rebateResult.rebates.get(0).rebate/100d;
                }
                if (rebateResult.rebates.get(1).rebateType==1) {
                    rebateYuan = rebateResult.rebates.get(1).rebate/100d;
                } else {
                    rebateAmount = rebateResult.rebates.get(1).rebate;
                }
                rebateView.setText(String.format(
                        getResources().getString(R.string.rebate_both), rebateYuan, rebateAmount));
                if(rebateAmount==0&&rebateYuan==0d){
                    rebateView.setVisibility(View.GONE);
                }
                dualRebate=true;
            } else {
                //只有一种回扣
                if (rebateResult.rebates.get(0).rebateType==0) {
                    rebateAmount = rebateResult.rebates.get(0).rebate;
                    rebateView.setText(String.format(
                            getResources().getString(R.string.rebate_dd), rebateAmount));
                    if(rebateAmount==0){
                        rebateView.setVisibility(View.GONE);
                    }
                    dualRebate=false;
                }if (rebateResult.rebates.get(0).rebateType==1) {
                    rebateYuan = rebateResult.rebates.get(0).rebate/100d;
                    rebateView.setText(String.format(
                            getResources().getString(R.string.rebate_coupon), rebateYuan));
                    if(rebateYuan==0d){
                        rebateView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // An empty list hides the label and clears dualRebate.
            rebateView.setVisibility(View.GONE);
            dualRebate=false;
        }
    }

    /**
     * Submits an order that needs no online payment: the at-desk path, the no-guarantee path and
     * the path after the payment-password screen. It sends payUnit as pay_unit and the full total,
     * e.g. memberPriceSum 62000, 2 rooms and discount 1000 give cny and total_price 123000 and
     * price 61000.
     */
    void submitOrder() {
        String trackId = "android" + (userInfoResult!=null ? userInfoResult.userInfo.mobile : "13800138000") + System.currentTimeMillis();
        String contactName = "";
        String persons = "";
        String remark = "";
        try {
            contactName = URLEncoder.encode(nameEdit.getText().toString(), "UTF-8");
            remark = URLEncoder.encode(remarkButton.getText().toString(), "UTF-8");
            persons = URLEncoder.encode(peopleInfo, "UTF-8");
            // URLEncoder writes spaces as "+", which becomes "%20" here; a typed "+" was already
            // encoded as "%2B" and is untouched.
            persons = persons.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform supports, so this catch is not expected to
            // run; if it did, the fields would stay empty strings.
            DLog.logError(Log.getStackTraceString(e));
        }
        createBtwVolley()
                .load("https://m.hotel-app.example/order/submit")
                .setParam("hotel_id", hotelDetail.getHotelId())
                .setParam("persons", persons)
                .setParam("contact_name", contactName)
                .setParam("date_in", checkinDate)
                .setParam("cny", (memberPriceSum * roomCount-roomRates.discountPrice))
                .setParam("date_out", checkoutDate)
                .setParam("goods_id", roomRates.getChainId())
                .setParam("amount", roomCount)
                .setParam("merc_id", hotelDetail.getHotelId())
                .setParam("price", (memberPriceSum - roomRates.discountPrice))
                .setParam("customer_quantity", roomCount)
                .setParam("price_unit", 0)
                .setParam("pay_unit", payUnit)
                .setParam("goods_type", 13)
                .setParam("rate_plan", "")
                .setParam("latest_time", latestTimeSeconds)
                .setParam("total_price", (memberPriceSum * roomCount-roomRates.discountPrice))
                .setParam("pay_type", roomRates.getPayType())
                .setParam("price_des", priceDescription)
                .setParam("customer_remark", remark)
                .setParam("invoice_type", 1)
                .setParam("contact_mobile", phoneEdit.getText().toString())
                .setParam("room_rate_id", roomRates.getRoomRateId())
                .setParam("track_id", trackId)
                .method(0)
                .setTimeout(20000)
                .setRetrys(0)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<HotelOrderDetail>() {
                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showLoading(false, R.string.submitting_order_text);
                        // Tracked in onStart, so the analytics event is sent before the server has
                        // answered.
                        trackOrder(hotelDetail.getCityId(), memberPriceSum * roomCount - roomRates.discountPrice);
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().hideLoading();
                    }

                    @Override
                    public void onResponse(HotelOrderDetail response) {
                        handleOrderDetail(response);
                    }

                    @Override
                    public void onNetworkError(NetworkError e) {
                        UIUtils.showToast( R.string.submit_order_failed);
                    }

                    @Override
                    public void onBtwError(BtwRespError<HotelOrderDetail> e) {
                        UIUtils.showToast(BookHotelAct.this, e.errorMessage);
                    }
                }).excute();
    }
    /**
     * Shows the success page with the hotel, room, stay date, order id and secretInfo from the
     * server reply, then finishes this screen; returnedFromOrder is set first in case the screen
     * is resumed again.
     */
    void handleOrderDetail(HotelOrderDetail hotelOrderDetail){
        trackSuccessOrder(hotelDetail.getCityId(), memberPriceSum * roomCount - roomRates.discountPrice);
        returnedFromOrder = true;
        Intent intent = new Intent(BookHotelAct.this, OrderSucessAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("hoteldetail", hotelDetail);
        bundle.putSerializable("room", roomType);
        bundle.putString("date", stayDate);
        bundle.putString("order_id", hotelOrderDetail.getOrder_id());
        bundle.putString("secretInfo", hotelOrderDetail.secretInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
    private int spareCounter= 0;
    /**
     * Set by applyRebate when the response has two rebate entries and passed to PriceDetailDialog.
     */
    boolean dualRebate = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PayActivity succeeded for the order kept in orderResult by submitOnlinePayOrder; the
        // success page gets that order's id and secretInfo.
        if (requestCode == 50002 && resultCode == Activity.RESULT_OK) {
            returnedFromOrder = true;
            trackSuccessOrder(hotelDetail.getCityId(), memberPriceSum * roomCount - roomRates.discountPrice);
            Intent intent = new Intent(BookHotelAct.this, OrderSucessAct.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("hoteldetail", hotelDetail);
            bundle.putSerializable("room", roomType);
            bundle.putString("date", stayDate);
            bundle.putString("order_id", String.valueOf(orderResult.orderId));
            bundle.putString("secretInfo", orderResult.secretInfo);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CONTACT_PICKER_RESULT:
                    Cursor cursor = null;
                    try {
                        Uri result = data.getData();
                        // Takes DISPLAY_NAME from the first row and the number from
                        // getContactPhone; an empty name leaves the field as it was, while a
                        // missing number clears the phone field.
                        cursor = managedQuery(result, null, null, null, null);
                        if(cursor.moveToFirst()){
                            //取得联系人名字
                            int nameIdx = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                            String name =cursor.getString(nameIdx);
                            String contactInfoStr = getContactPhone(result);
                            // get the contact phones numbers
                            if(!TextUtils.isEmpty(name)){
                                nameEdit.setText(name);
                            }
                            if(!TextUtils.isEmpty(contactInfoStr)){
                                phoneEdit.setText(removeSpaces(contactInfoStr));
                            } else{
                                phoneEdit.setText("");
                            }
                        }
                    }catch(SecurityException e1){
                        Toast.makeText(this, "您没有授予访问通讯录权限", Toast.LENGTH_SHORT).show();
                        DLog.logError(Log.getStackTraceString(e1));
                    }
                    break;
                default:
                    break;
            }
        }
        // The picker was opened with count = roomCount, and each returned booker's name is written
        // into the row with the same index.
        if(requestCode==10500&&data!=null){
            bookers = (ArrayList<Booker>) data.getSerializableExtra("hotelGuests");
            for(int i = 0;i<bookers.size();i++){
                ((TextView) guestContainer.getChildAt(i).findViewById(R.id.guestnametv)).setText(bookers.get(i).bookerName);
            }
        }
        if(requestCode==10600&&data!=null){
            remarkButton.setText(data.getStringExtra("key_remark"));
        }
        // The displayed total gains 10, which matches the 1000 that submitOnlinePayOrder adds to
        // total_price when an invoice is requested, e.g. 1230 becomes 1240.
        if(requestCode==10700&&data!=null){
            invoiceDetail = (InvoiceDetail) data.getSerializableExtra("key_invoice_detail");
            invoiceButton.setText(invoiceDetail.invoiceTitle);
            totalPriceView.setText(String.format(
                    getResources().getString(R.string.price), (memberPriceSum * roomCount / 100 - roomRates.discountPrice / 100+10)));
        }
        // A confirmed payment password submits the order with pay unit 6, set here because the
        // enterprise branch of the book button does not set it.
        if(requestCode==50003&&resultCode==Activity.RESULT_OK) {
            payUnit = 6;
            submitOrder();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.total_price_re:
                if (!IsFastClick.isFastClick()) {
                    PriceDetailDialog dialog;
                    // The price detail flag is true when the invoice label is one of the two
                    // no-invoice labels.
                    if(invoiceButton.getText().toString().equals("不需要")||invoiceButton.getText().toString().equals("如需发票，请至酒店前台咨询")){
                        dialog = new PriceDetailDialog(this, checkinDate, checkoutDate, roomRates, (memberPriceSum * roomCount-roomRates.discountPrice), roomCount, 0, true, dualRebate);
                    } else {
                        dialog = new PriceDetailDialog(this, checkinDate, checkoutDate, roomRates, (memberPriceSum * roomCount-roomRates.discountPrice), roomCount, 0, false, dualRebate);
                    }
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(true);
                }
                break;
            case R.id.btn_booking:
                if (!IsFastClick.isFastClick()){
                    if (validateInputs()) {
                        List<String> guestNames = getGuestNames();
                        // Called only to refresh certificateTypes; its return value is not used.
                        collectGuestDetails();
                        StringBuilder peopleInfoBuilder = new StringBuilder();
                        for(int i = 0; i < guestNames.size();i++){
                            if("护照".equals(certificateTypes.get(i))){
                            }
                            peopleInfoBuilder.append(guestNames.get(i) + ";");
                        }
                        // 去除最后一个;
                        peopleInfo = peopleInfoBuilder.toString().substring(0, peopleInfoBuilder.toString().length() - 1);
                        // 担保
                        if (roomRates.getPayType()==0&&validateResult!=null&&validateResult.getNormal_extra().getGuarantee()!=null&&validateResult.isIs_valid()==true) {
                            // Because && binds tighter than ||, a guarantee is needed when its
                            // price is above zero and either g_type is not 3, or g_type is 3 and
                            // TimeUtil.lastUpdateMillis is after the hold time. Example: price
                            // 10000, g_type 3 and lastUpdateMillis before the hold time falls to
                            // the else branch and submits directly.
                            if ((validateResult.getNormal_extra().getGuarantee().getPrice()>0&&validateResult.getNormal_extra().getGuarantee().getG_type()==3)&&TimeUtil.lastUpdateMillis>validateResult.getNormal_extra().getGuarantee().getHold_time()||(validateResult.getNormal_extra().getGuarantee().getPrice()>0&&validateResult.getNormal_extra().getGuarantee().getG_type()!=3)) {
                                //跳转担保页面
                                Intent intent = new Intent(BookHotelAct.this, GuaranteeAct.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("room", roomType);
                                bundle.putSerializable("hoteldetail", hotelDetail);
                                bundle.putString("checkindate",checkinDate);
                                bundle.putString("leavedate",checkoutDate);
                                bundle.putString("date", stayDate);
                                bundle.putString("l_date",leaveLunarDate);
                                bundle.putString("title", hotelDetail.getName());
                                bundle.putSerializable("validate",validateResult);
                                //联系人手机
                                bundle.putString("book_phone",phoneEdit.getText().toString());
                                //入住人姓名
                                bundle.putString("peopleinfo",peopleInfo);
                                //联系人姓名
                                bundle.putString("book_name",nameEdit.getText().toString());
                                //最晚到达时间
                                bundle.putInt("timeStr",latestTimeSeconds);
                                //房间数
                                bundle.putInt("count",roomCount);
                                //酒店id
                                bundle.putString("hotelid",hotelDetail.getHotelId() + "");
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // GuaranteeAct receives every form value in the bundle, so this
                                // screen finishes instead of waiting for a result.
                                finish();
                            } else{
                                // 表示不用担保
                                if (validateResult.getNormal_extra().getGuarantee()!=null) {
                                    try {
                                        guaranteeJson.put("g_type",validateResult.getNormal_extra().getGuarantee().getG_type());
                                        guaranteeJson.put("price",validateResult.getNormal_extra().getGuarantee().getPrice());
                                        guaranteeParam = URLEncoder.encode(guaranteeJson.toString(),"UTF-8");
                                    } catch (Exception e) {
                                        DLog.logError(Log.getStackTraceString(e));
                                    }
                                }
                                // 非担保提交订单
                                submitOrder();
                            }
                        } else if(roomRates.getPayType()== 2){//支付类型为到付时
                            if(payTypeButton.getText().toString().equals("到付")){
                                // 到付
                                payUnit = 3;
                                submitOrder();
                            }
                            if(payTypeButton.getText().toString().equals("企业挂账")){
                                payUnit = 6;
                                startActivityForResult(new Intent(BookHotelAct.this, PayPwdActivity.class), 50003);
                            }
                        }else{
                            // 非授信支付处理
                            if(payTypeButton.getText().toString().equals("在线支付")){
                                if (orderResult == null) {
                                    submitOnlinePayOrder();
                                } else {
                                    if (bookButton.getText().toString().equals(getString(R.string.paynow))) {
                                        startPayActivity(orderResult);
                                    } else {
                                        submitOnlinePayOrder();
                                    }
                                }
                            }
                            // Both enterprise labels go through the payment password; its result
                            // code 50003 triggers submitOrder.
                            if(payTypeButton.getText().toString().equals("企业挂账")||payTypeButton.getText().toString().equals("企业预付")){
                                startActivityForResult(new Intent(BookHotelAct.this, PayPwdActivity.class), 50003);
                            }
                        }
                        // Saves the contact for the next booking's loadGuests, even on branches
                        // that have already started another screen or finished this one.
                        BookLinkmain.add(phoneEdit.getText().toString(),nameEdit.getText().toString());
                    }
                }
                break;
            case R.id.book_room_number_btn:
                if (!IsFastClick.isFastClick())
                    showRoomCountDialog();
                break;
            case R.id.book_need_btn:
                if (!IsFastClick.isFastClick()) {
                    Intent intent = new Intent(BookHotelAct.this, InvoiceAct.class);
                    intent.putExtra("key_invoice_detail", invoiceDetail);
                    startActivityForResult(intent, 10700);
                }
                break;
            case R.id.book_call_btn:
                if (!IsFastClick.isFastClick())
                    showPayDialog();
                break;
            case R.id.book_time_btn:
                if (!IsFastClick.isFastClick())
                    showArrivalTimeDialog();
                break;
            case R.id.book_remark_btn:
                if (!IsFastClick.isFastClick()) {
                    Intent intent = new Intent(BookHotelAct.this, BookHotelOtherRequirements.class);
                    intent.putExtra("key_remark", remarkButton.getText().toString());
                    startActivityForResult(intent, 10600);
                }
                break;
            case R.id.book_contacts_btn:
                if (!IsFastClick.isFastClick())
                    pickContact();
                break;
            case R.id.check_in_people_re:
                if (!IsFastClick.isFastClick()){
                    returnedFromOrder = false;
                    Intent intent = new Intent(BookHotelAct.this, SelectCheckinPeopleAct.class);
                    // The picker gets the current names and roomCount, and its result is handled
                    // under request code 10500.
                    intent.putStringArrayListExtra("checkinNames", getGuestNames());
                    intent.putExtra("count",roomCount);
                    startActivityForResult(intent,10500);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static field holds this instance for access from elsewhere. It is cleared in
        // onDestroy.
        currentActivity = BookHotelAct.this;
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        setContentView(R.layout.activity_hotel_book);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        hotelDetail = (HotelDetailResult) getIntent().getSerializableExtra("hoteldetail");
        roomType = (RommType) getIntent().getSerializableExtra("room");
        // 房价信息
        roomRates = (RoomRates) getIntent().getSerializableExtra("goods");
        hotelTitle = getIntent().getStringExtra("title");
        hotelId = getIntent().getStringExtra("hotelid");
        checkinDate = getIntent().getStringExtra("checkindate");
        dayCount = getIntent().getIntExtra("daysum", 1);
        checkoutDate = getIntent().getStringExtra("leavedate");
        stayDate = getIntent().getStringExtra("date");
        leaveLunarDate = getIntent().getStringExtra("l_date");
		// Sums the nightly prices and joins them for price_des, e.g. {30000, 32000} gives
		// memberPriceSum 62000 and "30000,32000".
		for(int i = 0; i < roomRates.getMemPrices().length;i++){
			memberPriceSum+=roomRates.getMemPrices()[i];
			if(i != roomRates.getMemPrices().length-1){
				priceDescription+=roomRates.getMemPrices()[i]+",";
			}else{
				priceDescription+=roomRates.getMemPrices()[i];
			}
		}
        currentDate = new Date();
        // Local hour from Date.getHours, plus one so the arrival options begin at the next full
        // hour; from 23:00 on this gives 24.
        currentHour = currentDate.getHours();
        currentHour += 1;
        currentMinute = currentDate.getMinutes();
        currentSecond = currentDate.getSeconds();
        guaranteeJson = new JSONObject();
        certificateOptions.add("身份证");
        certificateOptions.add("护照");
        userInfoResult = LoginControl.getInstance(this).getUserInfo();
        // Callback for a pay dialog fragment: destruction re-enables the book button, the points
        // callback records the chosen position and platform, and a paid order opens the success
        // page.
        payCallback=new HotelHybirdPayDialogFragment.PayCallback() {
            @Override
            public void onFragmentDestroyed() {
                bookButton.setClickable(true);
            }

            @Override
            public void onPointsPaid(int svipPos, int svipPlt) {
                payOption = svipPlt;
                payPosition = svipPos;
            }

            @Override
            public void onOrderPaid(String orderId, String secretInfo) {
                Intent intent = new Intent(BookHotelAct.this, OrderSucessAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("hoteldetail", hotelDetail);
                bundle.putSerializable("room", roomType);
                bundle.putString("date", stayDate);
                bundle.putString("order_id", String.valueOf(orderId));
                bundle.putString("secretInfo", secretInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                // finish only schedules the close, so the success event is still tracked after it.
                trackSuccessOrder(hotelDetail.getCityId(),memberPriceSum * roomCount - roomRates.discountPrice);
            }
        };

            loadGuests();
        initViews();
        requestRebate();
    }
    @Override
    protected void onDestroy() {
        // Unregisters the EventBus subscription made in onCreate and cancels queued requests
        // tagged with logTag.
        super.onDestroy();
        eventBus.unregister(this);
        if (currentActivity == this) currentActivity = null;
        YHApplication.getRequestQueue(YHApplication.getInstance()).cancelAll(logTag);
    }
    /**
     * EventBus calls this on the main thread when a HotelGuest is posted; the name goes into the
     * row whose button set guestIndex and is kept for the next picker launch.
     */
    public void onEventMainThread(HotelGuest event) {
        selectedGuestName = event.name;
        ((TextView) guestContainer.getChildAt(guestIndex).findViewById(R.id.guestnametv)).setText(selectedGuestName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(returnedFromOrder){
            roomCount = roomRates.getMinRoomCount();
            roomCountButton.setText(roomCount + "间");
            refreshGuestViews(roomCount);
            bookButton.setText("立即预订");
            totalPriceView.setText(String.format(
                    getResources().getString(R.string.price), (memberPriceSum / 100 - roomRates.discountPrice / 100)));
            returnedFromOrder = false;
        }
    }

    /**
     * Creates an online-pay order and opens PayActivity for it. The invoice choice is read from
     * the invoice label, and when an invoice is wanted, invoiceDetail must have been returned by
     * InvoiceAct. userInfoResult must be non-null, since its mobile is read without a check.
     */
    void submitOnlinePayOrder() {
        if(invoiceButton.getText().toString().equals("不需要")||invoiceButton.getText().toString().equals("如需发票，请至酒店前台咨询")){
            invoiceRequested = false;
            invoiceInfo = "";
        } else {
            invoiceRequested = true;
            // Invoice fields are joined with ";" in a fixed order, with invoicePrice multiplied by
            // 100 as the last field.
            invoiceInfo = invoiceDetail.invoiceTitle+";"+invoiceDetail.invoiceDetail+";"+
                    invoiceDetail.deliveryName+";"+invoiceDetail.deliveryAddress+";"+invoiceDetail.deliveryPhone+";"+invoiceDetail.invoicePrice*100;
        }
        String trackId = "android" + userInfoResult.userInfo.mobile + System.currentTimeMillis();
        String contactName = "";
        String invoice = "";
        String remark = "";
        String persons = "";
        try {
            contactName = URLEncoder.encode(nameEdit.getText().toString(), "UTF-8");
            remark = URLEncoder.encode(remarkButton.getText().toString(), "UTF-8");
            persons = URLEncoder.encode(peopleInfo, "UTF-8");
            persons = persons.replace("+", "%20");
            invoice = URLEncoder.encode(invoiceInfo,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            DLog.logError(Log.getStackTraceString(e));
        }
        // pay_unit is fixed at 4 and pay_moment at 1 here, whatever payUnit holds; total_price
        // adds 1000 when an invoice is requested, and invoice_type is 0 with an invoice and 1
        // without.
        createBtwVolley()
                .load(API.format("https://m.hotel-app.example/order/submit"))
                .method(0)
                .setParam("goods_type", 13)
                .setParam("merc_id", hotelDetail.getHotelId())
                .setParam("goods_id", roomRates.getChainId())
                .setParam("hotel_id",hotelDetail.getHotelId())
                .setParam("room_rate_id", roomRates.getRoomRateId())
                .setParam("customer_quantity", roomCount)
                .setParam("amount", roomCount)
                .setParam("price", memberPriceSum - roomRates.discountPrice)
                .setParam("total_price",invoiceRequested ?
                        (memberPriceSum * roomCount - roomRates.discountPrice + 1000)
                        : (memberPriceSum * roomCount - roomRates.discountPrice))
                .setParam("date_in", checkinDate)
                .setParam("date_out", checkoutDate)
                .setParam("latest_time",latestTimeSeconds)
                .setParam("contact_name", contactName)
                .setParam("contact_mobile", phoneEdit.getText().toString())
                .setParam("persons", persons)
                .setParam("pay_unit", 4)
                .setParam("pay_moment",1)
                .setParam("pay_type", roomRates.getPayType())
                .setParam("price_des", priceDescription)
                .setParam("customer_remark", remark)
                .setParam("invoice_type",invoiceRequested ? 0 : 1)
                .setParam("invoice",invoice)
                .setParam("track_id", trackId)
                .setTimeout(20000)
                .setResponseHandler(new BtwVolley.ResponseHandler<OrderResult>() {
                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showLoading(false, R.string.submitting_payment);
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().hideLoading();
                    }

                    @Override
                    public void onResponse(OrderResult response) {
                        // The order is kept and the label switched to paynow so a later press
                        // reopens payment for it rather than submitting again; the tracked price
                        // includes the invoice surcharge when one applies.
                        orderResult = response;
                        BookHotelAct.this.bookButton.setText(BookHotelAct.this.getString(R.string.paynow));
                        trackOrder(hotelDetail.getCityId(),invoiceRequested ? (memberPriceSum * roomCount - roomRates.discountPrice + 1000) : (memberPriceSum * roomCount - roomRates.discountPrice));
                        startPayActivity(response);
                    }

                    @Override
                    public void onNetworkError(NetworkError e) {
                        UIUtils.showToast(BookHotelAct.this,e.message);
                    }

                    @Override
                    public void onBtwError(BtwRespError<OrderResult> e) {
                        UIUtils.showToast(BookHotelAct.this, e.errorMessage);
                    }
                }).excute();
    }
}
