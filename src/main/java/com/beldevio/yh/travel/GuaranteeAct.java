/*
 * Collects credit-card guarantee details for a hotel booking and submits the order to the booking
 * service. onCreate reads the hotel, room, goods, dates, validation result and contact data from
 * the launching Intent, sums the nightly prices and then calls initViews to fill the summary and
 * the card form. The expiry button opens a year/month picker whose listener sets cardYear and
 * cardMonth. The spinners set cardType and idType. The submit button runs validateCardInfo, and
 * only when it passes does submitOrder build the JSON payloads, URL-encode them and send the
 * order, which opens the success screen on a response.
 */
package com.beldevio.yh.travel;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.Constants;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.travel.model.HotelDetailResult;
import com.beldevio.yh.travel.model.HotelOrderDetail;
import com.beldevio.yh.travel.model.ValidateVO;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.utils.Validation;
import com.beldevio.yh.widget.CustomSpinner;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class GuaranteeAct extends MyBaseActivity implements View.OnClickListener {
    private LinearLayout titleLayout;
    private Toolbar toolbar;
    /**
     * Tag passed to cancelAll in onDestroy, so requests queued under this tag are dropped when the
     * screen closes.
     */
    String tag = "GuaranteeAct";

    HotelDetailResult hotelDetail;
    HotelDetailResult.RommType roomType;
    HotelDetailResult.RommType.Good goods;
    UserInfoResult userInfo;
    String title;
    String hotelId;//酒店id
    String checkInDate;//入离
    String checkOutDate;
    String dateText;
    String leaveDateText;

    TextView hotelNameText;
    TextView rebateText;
    TextView dateInText;
    TextView dateOutText;
    TextView priceText;
    ImageView hotelImage;
    TextView goodsNameText;// 名称
    TextView nightCountText;
    Button submitButton;

    TextView guaranteeDescText;

    CustomSpinner bankSpinner;
    CustomSpinner cardTypeSpinner;
    EditText cardNumberEdit;
    EditText cardCvvEdit;
    EditText holderNameEdit;
    EditText idNumberEdit;
    Button expiryButton;
    /**
     * Kept in a field because the nested dialog class reads it in onDateChanged to retitle itself;
     * it is replaced on each expiry-button click.
     */
    CustomerDatePickerDialog datePickerDialog;
    private Calendar calendar;
    ValidateVO validateResult;
    /**
     * Sum of goods.getDailyPrices(), built once in onCreate; it is shown divided by 100 and sent
     * as both price and total_price.
     */
    int totalPrice;
    /**
     * Read from the "timeStr" extra, defaulting to 0 when absent, and sent unchanged as
     * latest_time.
     */
    int latestTime;
    /**
     * 预订房间数
     */
    int roomCount = 1;
    String bookName;
    String peopleInfo;
    String bookPhone;

    /**
     * Stay 0 until a valid year and month are picked; cardMonth holds the month counted from 1,
     * not Calendar's 0-based value.
     */
    int cardYear;
    int cardMonth;
    /**
     * 银行
     */
    int[] cardTypeCodes = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 16, 17, 18, 20, 21, 22, 24, 25, 26, 27, 28};
    /**
     * Code sent as credit_card.type; the bank spinner's listener copies cardTypeCodes[location],
     * so the codes array must keep one entry per bank-list row in the same order (24 each). For
     * example, row 10 gives 11 and row 11 gives 13.
     */
    int cardType = 1;
    /**
     * 持卡人身份类型
     */
    String idType = "身份证";
    /**
     * Filled by submitOrder: guaranteeJson gets g_type and price from the validation result, and
     * extraJson wraps the card object under "credit_card".
     */
    JSONObject guaranteeJson;
    JSONObject extraJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_guarantee);

        // onCreate reads every extra before initViews, because initViews dereferences roomType,
        // goods, validateResult, dateText and leaveDateText directly.
        hotelDetail = (HotelDetailResult) getIntent().getSerializableExtra("hoteldetail");
        roomType = (HotelDetailResult.RommType) getIntent().getSerializableExtra("room");
        goods = (HotelDetailResult.RommType.Good) getIntent().getSerializableExtra("goods");
        title = getIntent().getStringExtra("title");
        hotelId = getIntent().getStringExtra("hotelid");
        checkInDate = getIntent().getStringExtra("checkindate");
        checkOutDate = getIntent().getStringExtra("leavedate");
        dateText = getIntent().getStringExtra("date");
        leaveDateText = getIntent().getStringExtra("l_date");

        validateResult = (ValidateVO) getIntent().getSerializableExtra("validate");

        latestTime = getIntent().getIntExtra("timeStr", 0);
        roomCount = getIntent().getIntExtra("count", 1);
        bookName = getIntent().getStringExtra("book_name");
        peopleInfo = getIntent().getStringExtra("peopleinfo");
        bookPhone = getIntent().getStringExtra("book_phone");

        // Adds the nightly prices, e.g. daily prices 30000 and 32000 give totalPrice 62000.
        for (int i = 0; i < goods.getDailyPrices().length; i++) {
            totalPrice += goods.getDailyPrices()[i];
        }
        guaranteeJson = new JSONObject();
        extraJson = new JSONObject();
        // May be null; initViews checks it before prefilling the holder name and ID number.
        userInfo = LoginControl.getInstance(GuaranteeAct.this).getUserInfo();
        initViews();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.id_act_title_toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.bg_actionbar));
        toolbar.setTitle("");
        titleLayout = (LinearLayout) findViewById(R.id.toolbar_layout);
        titleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        calendar = Calendar.getInstance();
        hotelImage = (ImageView) findViewById(R.id.hotel_image);
        // The image loads from the first part of splitting on "|" when that part is non-empty.
        // Otherwise the default image is shown.
        String[] roomImages = roomType.getImages().split("\\|");
        if (roomImages.length > 0 && !TextUtils.isEmpty(roomImages[0])) {
            Picasso.with(getApplicationContext()).load(roomImages[0]).fit().into(hotelImage);
        } else {
            hotelImage.setImageResource(R.drawable.list_image_default);
        }
        hotelNameText = (TextView) findViewById(R.id.hotel_name_text);
        hotelNameText.setText(title);
        goodsNameText = (TextView) findViewById(R.id.hotel_goods_name);
        goodsNameText.setText(goods.getGoodsName());

        rebateText = (TextView) findViewById(R.id.hotel_rebate_text);
        if (goods.getRebatePoints().length > 0) {
            rebateText.setText(String.format(getResources().getString(R.string.hotel_rebate_text), goods.getRebatePoints()[0]));
        } else {
            rebateText.setVisibility(View.GONE);
        }

        dateInText = (TextView) findViewById(R.id.bookguaran_datein);
        // Text longer than six characters has its first five dropped by substring(5), so a
        // ten-character text shows only its last five characters; shorter text is shown whole.
        if (dateText.length() > 6) {
            dateInText.setText(String.format(getResources().getString(R.string.hotel_detail_in_date), dateText.substring(5)));
        } else {
            dateInText.setText(String.format(getResources().getString(R.string.hotel_detail_in_date), dateText));
        }
        dateOutText = (TextView) findViewById(R.id.bookguaran_dateout);
        if (leaveDateText.length() > 6) {
            dateOutText.setText(String.format(getResources().getString(R.string.hotel_detail_out_date), leaveDateText.substring(5)));
        } else {
            dateOutText.setText(String.format(getResources().getString(R.string.hotel_detail_out_date), leaveDateText));
        }

        priceText = (TextView) findViewById(R.id.goods_price);
        // Integer division drops the remainder, e.g. 62050 shows as 620.
        priceText.setText(String.format(getResources().getString(R.string.goods_price), totalPrice / 100));
        nightCountText = (TextView) findViewById(R.id.nights_count);
        expiryButton = (Button) findViewById(R.id.card_exprily);
        expiryButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        guaranteeDescText = (TextView) findViewById(R.id.guarantee_desc);
        // Replaces the {Money} placeholder in the guarantee description with the validated total
        // price divided by 100, using integer division.
        guaranteeDescText.setText(validateResult.getNormal_extra().getGuarantee().getDesc().replace("{Money}", "" + validateResult.getNormal_extra().getTotal_price() / 100));

        bankSpinner = (CustomSpinner) findViewById(R.id.bank_spinner);
        List<String> bankTypeStringList = new ArrayList<String>();
        bankTypeStringList.add("中国银行");
        bankTypeStringList.add("中国工商银行");
        bankTypeStringList.add("中国交通银行");
        bankTypeStringList.add("中国农业银行");
        bankTypeStringList.add("中国建设银行");
        bankTypeStringList.add("万事达(Master)");
        bankTypeStringList.add("威士(VISA)");
        bankTypeStringList.add("运通(AMEX");
        bankTypeStringList.add("大来(Diners Club)");
        bankTypeStringList.add("JCB");
        bankTypeStringList.add("中国招商银行");
        bankTypeStringList.add("广东发展银行");
        bankTypeStringList.add("中国光大银行");
        bankTypeStringList.add("中国民生银行");
        bankTypeStringList.add("中信银行");
        bankTypeStringList.add("上海浦东发展银行");
        bankTypeStringList.add("兴业银行");
        bankTypeStringList.add("上海银行");
        bankTypeStringList.add("深圳平安银行");
        bankTypeStringList.add("华夏银行");
        bankTypeStringList.add("宁波银行");
        bankTypeStringList.add("东亚银行");
        bankTypeStringList.add("北京银行");
        bankTypeStringList.add("江苏银行");
        // The row order here is what the cardTypeCodes lookup in the listener below depends on.
        bankSpinner.setListStr(bankTypeStringList);
        bankSpinner.textView.setTextColor(getResources().getColor(R.color.bg_filter_text));
        bankSpinner.setOnSpinnerItemClickListener(new CustomSpinner.OnSpinnerItemClickListener() {
            @Override
            public void onItemClick(String itemName, int location) {
                cardType = cardTypeCodes[location];
            }
        });
        cardTypeSpinner = (CustomSpinner) findViewById(R.id.bank_type_spinner);
        List<String> cardTypeStringList = new ArrayList<String>();
        cardTypeStringList.add("身份证");
        cardTypeStringList.add("护照");
        cardTypeSpinner.setListStr(cardTypeStringList);
        cardTypeSpinner.textView.setTextColor(getResources().getColor(R.color.bg_filter_text));
        cardTypeSpinner.setOnSpinnerItemClickListener(new CustomSpinner.OnSpinnerItemClickListener() {
            @Override
            public void onItemClick(String itemName, int location) {
                // Stores the row text itself; validateIdNumber compares it with "护照" to decide
                // between the passport check and the ID-card check.
                idType = itemName;
            }
        });

        cardNumberEdit = (EditText) findViewById(R.id.card_number);
        cardCvvEdit = (EditText) findViewById(R.id.card_cvv);
        holderNameEdit = (EditText) findViewById(R.id.holder_name);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userInfo.name))
            holderNameEdit.setText(userInfo.userInfo.name);
        idNumberEdit = (EditText) findViewById(R.id.id_number);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userInfo.idCard))
            idNumberEdit.setText(userInfo.userInfo.idCard);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the expiry button opens the month picker, and the submit button
        // validates and then submits.
        switch (v.getId()) {
            case R.id.card_exprily:
                datePickerDialog = new CustomerDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        int curry = cal.get(Calendar.YEAR);
                        int currm = cal.get(Calendar.MONTH);
                        if (curry < year) {
                            cardYear = year;
                            cardMonth = monthOfYear + 1;
                            expiryButton.setText(cardMonth + "/" + cardYear);
                        } else if (curry == year) {
                            if (currm < monthOfYear + 1) {
                                cardYear = year;
                                cardMonth = monthOfYear + 1;
                                expiryButton.setText(cardMonth + "/" + cardYear);
                            } else {
                                UIUtils.showToast("信用卡已过期");
                            }
                        } else {
                            UIUtils.showToast("信用卡已过期");
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                // 隐藏日期选择器中的“日”列，只选年月
                DatePicker deView = findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
                if (deView != null) {
                    ViewGroup group = (ViewGroup) ((ViewGroup) deView.getChildAt(0))
                            .getChildAt(0);
                    View dayPick = group.getChildAt(2);
                    dayPick.setVisibility(View.GONE);
                }
                break;
            case R.id.submit_btn:
                if (validateCardInfo()) {
                    submitOrder();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Recursive depth-first search that returns the first DatePicker in child order, or null for a
     * null group or when none is found.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    /**
     * 自定义日期控件
     *
     * @ClassName: CustomerDatePickerDialog
     */
    class CustomerDatePickerDialog extends DatePickerDialog {
        public CustomerDatePickerDialog(Context context, OnDateSetListener listener, int year,
                                        int monthOfYear, int dayOfMonth) {
            super(context, listener, year, monthOfYear, dayOfMonth);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            // Retitles the dialog with the year and 1-based month on each change, since the day
            // column is hidden.
            datePickerDialog.setTitle(year + "年" + (month + 1) + "月");
        }

    }

    /**
     * Builds the card object from the form fields and the picked expiry. Any JSON error is only
     * logged, and the request is still sent with whatever was put before the failure.
     */
    void submitOrder() {
        try {
            guaranteeJson.put("g_type", validateResult.getNormal_extra().getGuarantee().getG_type());
            guaranteeJson.put("price", validateResult.getNormal_extra().getGuarantee().getPrice());
            JSONObject credit_card = new JSONObject();
            String yearStr = cardYear + "";
            credit_card.put("month", cardMonth);
            credit_card.put("type", cardType);
            credit_card.put("cvv", cardCvvEdit.getText().toString());
            // Sends the last two digits of the year, e.g. a four-digit year keeps its final two
            // characters.
            credit_card.put("year", yearStr.substring(yearStr.length() - 2));
            credit_card.put("holder_name", holderNameEdit.getText().toString());
            credit_card.put("id_no", idNumberEdit.getText().toString());
            credit_card.put("number", cardNumberEdit.getText().toString());
            extraJson.putOpt("credit_card", credit_card);
        } catch (Exception e) {
            DLog.error(Log.getStackTraceString(e));
        }
        // Track id joins the "android" prefix, the user's mobile number and the current
        // millisecond time.
        String trackid = "android" + userInfo.userInfo.mobile + System.currentTimeMillis();
        String guaranteeStr = "";
        String extraJsonStr = "";
        String redeemInfo = "";
        String bookNameInfo = "";
        try {
            // The guarantee and extra JSON strings are URL-encoded before being set as parameters.
            // If encoding fails, the values stay as the empty strings set above.
            guaranteeStr = URLEncoder.encode(guaranteeJson.toString(), "UTF-8");
            extraJsonStr = URLEncoder.encode(extraJson.toString(), "UTF-8");
            bookNameInfo = URLEncoder.encode(bookName, "UTF-8");
            // URLEncoder turns spaces into "+", so the persons text has them rewritten to "%20".
            // Only this field gets that rewrite; the other encoded values keep "+".
            redeemInfo = URLEncoder.encode(peopleInfo, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            DLog.error(Log.getStackTraceString(e));
        }
        // Sends one order request with a 20-second timeout. The amount and room_count parameters
        // both carry roomCount, and total_price is the summed nightly price times roomCount, e.g.
        // 62000 for two rooms gives 124000 while price stays 62000. The loading indicator is shown
        // in onStart and hidden in onFinish.
        createBtwVolley().load("https://m.hotel.example/order/submit")
                .setParam("hotel_id", hotelDetail.getHotelId())
                .setParam("persons", redeemInfo)
                .setParam("contact_name", bookNameInfo)
                .setParam("point", 0)
                .setParam("guarantee_str", guaranteeStr)
                .setParam("date_in", checkInDate)
                .setParam("pay_cash_mode", 0)
                .setParam("cny", 0)
                .setParam("date_out", checkOutDate)
                .setParam("goods_id", goods.getGoodsId())
                .setParam("amount", roomCount)
                .setParam("merc_id", hotelDetail.getHotelId())
                .setParam("price", totalPrice)
                .setParam("room_count", roomCount)
                .setParam("price_unit", 0)
                .setParam("pay_unit", 3)
                .setParam("goods_type", 10)
                .setParam("rate_plan", "")
                .setParam("latest_time", latestTime)
                .setParam("total_price", totalPrice * roomCount)
                .setParam("extra_str", extraJsonStr)
                .setParam("contact_mobile", bookPhone)
                .setParam("room_type_id", roomType.getRoomTypeId())
                .setParam("track_id", trackid)
                .setParam("user_level", Constants.secondaryCounter)
                .setParam("total_rebate_point", goods.getRebatePoints().length > 0 ? goods.getRebatePoints()[0] : 0)
                .method(1)
                .setTimeout(20 * 1000)
                .setRetrys(0)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<HotelOrderDetail>() {

                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showLoading(false, R.string.loading);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        UIUtils.showToast(R.string.request_failed);
                    }

                    // Opens the success screen with the hotel, room, check-in text and the
                    // returned order id, then finishes this screen.
                    public void onOrderSuccess(HotelOrderDetail orderDetail) {
                        Intent intent = new Intent(GuaranteeAct.this, OrderSucessAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("hoteldetail", hotelDetail);
                        bundle.putSerializable("room", roomType);
                        bundle.putString("date", dateText);
                        bundle.putString("order_id", orderDetail.getOrder_id());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().hideLoading();
                    }

                    @Override
                    public void onBtwError(BtwRespError error) {
                        UIUtils.showToast(error.errorMessage);
                    }

                    @Override
                    public void onResponse(HotelOrderDetail object) {
                        // Every parsed response goes straight to onOrderSuccess.
                        onOrderSuccess(object);
                    }
                })
                .excute();
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own toast: the empty
     * fields, the expiry text, a CVV of exactly 3 characters, the card number check, and then
     * validateIdNumber. The result is true only when all of them pass.
     */
    private boolean validateCardInfo() {
        boolean flag = false;
        if (TextUtils.isEmpty(cardNumberEdit.getText().toString())) {
            UIUtils.showToast("请填写卡号");
        } else if (TextUtils.isEmpty(cardCvvEdit.getText().toString())) {
            UIUtils.showToast("请填写卡验证码");
        } else if (TextUtils.isEmpty(holderNameEdit.getText().toString())) {
            UIUtils.showToast("请填写持卡人姓名");
        } else if (TextUtils.isEmpty(idNumberEdit.getText().toString())) {
            UIUtils.showToast("请填写证件号码");
        } else if (TextUtils.isEmpty(expiryButton.getText().toString())) {
            UIUtils.showToast("请选择信用卡有效期");
        } else if (cardCvvEdit.getText().toString().length() != 3) {
            UIUtils.showToast(getResources().getString(R.string.hotel_cvvno_check));
        } else if (!Validation.isValidCardNumber(cardNumberEdit.getText().toString())) {
            UIUtils.showToast(getResources().getString(R.string.hotel_cardno_check));
        } else if (validateIdNumber() != 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * @return 1 证件号码有效；0 证件号码无效
     */
    private int validateIdNumber() {
        // Returns 1 for a valid number and 0 otherwise, showing a toast on failure. A passport
        // only needs a non-empty field, while any other idType must pass Validation.isValidIdCard.
        int flag = 0;
        if ("护照".equals(idType)) {
            if (TextUtils.isEmpty(idNumberEdit.getText().toString())) {
                UIUtils.showToast("请填写证件号码");
            } else {
                flag = 1;
            }
        } else {
            if (!Validation.isValidIdCard(idNumberEdit.getText().toString())) {
                UIUtils.showToast(getResources().getString(R.string.hotel_idno_check));
            } else {
                flag = 1;
            }
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged "GuaranteeAct" in the shared application queue.
        YHApplication.getRequestQueue(YHApplication.getInstance()).cancelAll(tag);
    }
}
