/*
 * Shows one scenic-ticket order fetched by its id and lets the user pay, cancel, call the contact
 * number, open a map, open the scenery page, or add the visit to the phone calendar. onCreate
 * reads the order id and builds the views, and onResume calls loadDetail each time the screen
 * returns to the foreground. A successful response is stored in orderDetail, posted on the
 * EventBus and drawn by bindOrderData, which also sets effectTimeMillis for the calendar handler.
 * Every button handler reads orderDetail, so it relies on a load having completed. A per-order
 * "key_remind" flag in MyConfig decides whether the calendar reminder is offered, and it is
 * cleared once an event is added.
 */
package com.beldevio.yh.travel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.common.activity.PayActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley.ResponseHandler;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils.NetworkError;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.event.OrderStatusChangeEvent;
import com.beldevio.yh.travel.model.BaseResult;
import com.beldevio.yh.travel.model.ScenicOrderDetail;
import com.beldevio.yh.utils.CalendarHelper;
import com.beldevio.yh.utils.MyConfig;
import com.beldevio.yh.utils.OrderStatusUtil;
import com.beldevio.yh.utils.TimeUtil;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.LoadingFrameLayout;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ScenicOrderDetailAct extends MyBaseActivity implements View.OnClickListener {

    LoadingFrameLayout loadingFrame;

    TextView orderIdText, createTimeText, amountText, payTypeText, totalPriceText, goodsNameText, effectDateText,
            statusReasonText, contactNameText, contactPhoneText, contactIdCardText, cancelButton, statusDesText,
    sceneryNameText, payButton;
    Button mapButton, callButton, calendarButton;
    LinearLayout playsContainer, remindLayout;
    RelativeLayout statusLayout, idCardLayout;

    String orderId;
    String logTag = "ScenicOrderDetailAct";

    Calendar startCalendar, endCalendar;
    /**
     * End of the order's effect date in milliseconds: the parsed midnight of effectDate plus one
     * day. bindOrderData sets it, and both the reminder check and the calendar handler read it; it
     * stays 0 until a parse succeeds.
     */
    long effectTimeMillis;
    /**
     * Null until the first successful detail response; each reload replaces it wholesale.
     */
    ScenicOrderDetail orderDetail;
    EventBus eventBus;

    private int selectedIndexA = -1;
    private int selectedIndexB = -1;

    private LinearLayout backLayout;

    private Toolbar toolbar;

    /**
     * Builds a zero-padded year-month-day string from the calendar fields in the default time
     * zone. Calendar.MONTH counts from 0, hence the +1. Month 3 and day 7 become "03" and "07",
     * while 11 stays "11".
     */
    public static String formatDate(long timeMillis) {
        Date date = new Date(timeMillis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder sb = new StringBuilder();
        sb.append(calendar.get(Calendar.YEAR)).append("-");
        if (month < 10) {
            sb.append(0);
        }
        sb.append(month).append("-");
        if (day < 10) {
            sb.append(0);
        }
        sb.append(day);
        return sb.toString();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.date_bg_green));
        toolbar.setTitle("");
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadingFrame = (LoadingFrameLayout) findViewById(R.id.loadingFrame);
        // The loading state stays until handleDetail clears it, and the retry button reissues the
        // same request.
        loadingFrame.showLoading();
        loadingFrame.setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDetail();
            }
        });
        orderIdText = (TextView) findViewById(R.id.orderIdTextView);
        createTimeText = (TextView) findViewById(R.id.createTimeTextView);
        amountText = (TextView) findViewById(R.id.amountTextView);
        payTypeText = (TextView) findViewById(R.id.payTypeTextView);
        totalPriceText = (TextView) findViewById(R.id.totalPriceTextView);
        sceneryNameText = (TextView) findViewById(R.id.sceneryNameTextView);
        sceneryNameText.setOnClickListener(this);
        goodsNameText = (TextView) findViewById(R.id.goodsNameTextView);
        effectDateText = (TextView) findViewById(R.id.effectDateTextView);
        contactNameText = (TextView) findViewById(R.id.contactNameTextView);
        contactPhoneText = (TextView) findViewById(R.id.contactPhoneTextView);
        contactIdCardText = (TextView) findViewById(R.id.contactIdCardTextView);
        idCardLayout = (RelativeLayout) findViewById(R.id.idcardLayout);
        mapButton = (Button) findViewById(R.id.mapButton);
        mapButton.setOnClickListener(this);
        callButton = (Button) findViewById(R.id.callButton);
        callButton.setOnClickListener(this);
        statusDesText = (TextView) findViewById(R.id.statusTextView);
        statusReasonText = (TextView) findViewById(R.id.statusReasonTextView);
        statusLayout = (RelativeLayout) findViewById(R.id.statusLayout);
        cancelButton = (TextView) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);
        payButton = (TextView) findViewById(R.id.payButton);
        payButton.setOnClickListener(this);
        remindLayout = (LinearLayout) findViewById(R.id.remindLayout);
        calendarButton = (Button) findViewById(R.id.calendarButton);
        calendarButton.setOnClickListener(this);
        playsContainer = (LinearLayout) findViewById(R.id.playsContainer);
    }

    /**
     * Request code 50002 lets onActivityResult recognise this payment's result and hide the pay
     * button on RESULT_OK.
     */
    private void startPayActivity() {
        Intent intent = new Intent(ScenicOrderDetailAct.this, PayActivity.class);
        intent.putExtra("order_id", Integer.valueOf(orderDetail.getOrder_id()));
        startActivityForResult(intent,50002);
    }

    /**
     * 填充游玩列表
     */
    void fillPlays(int num) {
        // Clearing first keeps reloads from piling up duplicate rows, since bindOrderData calls
        // this on every successful response. num must not exceed the plays array length; the
        // caller passes plays.length.
        playsContainer.removeAllViews();
        for (int i = 0; i < num; i++) {
            View playsLayout = View.inflate(this, R.layout.item_plays, null);
            // Each of the name, phone and ID-card sections is revealed only when its value is not
            // the single-space string, so a row can show any subset of the three.
            if (!" ".equals(orderDetail.getGoodsinfo().getGoods_inst_info().getExtra().getPlays()[i].getName())) {
                playsLayout.findViewById(R.id.playsNameLayout).setVisibility(View.VISIBLE);
                playsLayout.findViewById(R.id.playsNameDivider).setVisibility(View.VISIBLE);
                TextView nameText = (TextView) playsLayout.findViewById(R.id.playsNameTextView);
                nameText.setText(orderDetail.getGoodsinfo().getGoods_inst_info().getExtra().getPlays()[i].getName());
            }
            if (!" ".equals(orderDetail.getGoodsinfo().getGoods_inst_info().getExtra().getPlays()[i].getPhone())) {
                playsLayout.findViewById(R.id.playsPhoneLayout).setVisibility(View.VISIBLE);
                playsLayout.findViewById(R.id.playsPhoneDivider).setVisibility(View.VISIBLE);
                TextView phoneText = (TextView) playsLayout.findViewById(R.id.playsPhoneTextView);
                phoneText.setText(orderDetail.getGoodsinfo().getGoods_inst_info().getExtra().getPlays()[i].getPhone());
            }
            if (!" ".equals(orderDetail.getGoodsinfo().getGoods_inst_info().getExtra().getPlays()[i].getIdCard())) {
                playsLayout.findViewById(R.id.playsIdCardLayout).setVisibility(View.VISIBLE);
                playsLayout.findViewById(R.id.playsIdCardDivider).setVisibility(View.VISIBLE);
                TextView idCardText = (TextView) playsLayout.findViewById(R.id.playsIdCardTextView);
                idCardText.setText(orderDetail.getGoodsinfo().getGoods_inst_info().getExtra().getPlays()[i].getIdCard());
            }
            {
                playsContainer.addView(playsLayout);
            }
        }

    }


    /**
     * Empty or null numbers are ignored. ACTION_CALL places the call directly rather than opening
     * the dialer.
     */
    void callPhone(String phone) {
        if (!TextUtils.isEmpty(phone))
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    /**
     * Hands the map screen the scenery name as the address label plus its latitude and longitude;
     * the "activity" extra is fixed at 0.
     */
    void openMap() {
        Intent addressIntent = new Intent(ScenicOrderDetailAct.this, LocationMapAct.class);

        addressIntent.putExtra("activity", 0);
        addressIntent.putExtra("addr", orderDetail.getGoodsinfo().getGoods_inst_info().getScenery_name());


        addressIntent.putExtra("Lat", orderDetail.getGoodsinfo().getGoods_inst_info().getLatitude());
        addressIntent.putExtra("Lng", orderDetail.getGoodsinfo().getGoods_inst_info().getLongitude());

        startActivity(addressIntent);
    }

    /**
     * Copies orderDetail into the views and decides visibility of the reminder, status, cancel and
     * pay controls. Several views are only ever made visible here and never hidden again, so they
     * keep that state across reloads.
     */
    void bindOrderData() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Parsing uses the default time zone, so the value is local midnight of the effect
            // date moved forward one day. On a ParseException the error is logged and the field
            // keeps its previous value.
            effectTimeMillis = sdf.parse(orderDetail.getGoodsinfo().getGoods_inst_info().effectDate).getTime() + TimeUtil.one_day;
        } catch (ParseException e) {
            DLog.logError(Log.getStackTraceString(e));
        }
        // The reminder strip shows only while the effect date has not ended, the status passes
        // isCompletedCode, and this order's "key_remind" flag is still set.
        if (effectTimeMillis > System.currentTimeMillis() && OrderStatusUtil.isCompletedCode(orderDetail.getStatus())
                && MyConfig.getBoolean(this, "key_remind", orderId)) {
            remindLayout.setVisibility(View.VISIBLE);
        }
        orderIdText.setText(orderDetail.getNewOrderId());
        createTimeText.setText(formatDate(orderDetail.getGoodsinfo().getGoods_inst_info().getCreateTime()));
        amountText.setText(orderDetail.getAmount() + "");
        totalPriceText.setText("￥" + orderDetail.getTotal_price() / 100);

        sceneryNameText.setText(orderDetail.getGoodsinfo().getGoods_inst_info().getScenery_name());
        goodsNameText.setText(orderDetail.getGoodsinfo().getGoods_name());
        effectDateText.setText(orderDetail.getGoodsinfo().getGoods_inst_info().effectDate);

        contactNameText.setText(orderDetail.getGoodsinfo().getGoods_inst_info().getExtra().getContact().getName());
        contactPhoneText.setText(orderDetail.getGoodsinfo().getGoods_inst_info().getExtra().getContact().getPhone());
        if (!TextUtils.isEmpty(orderDetail.getGoodsinfo().getGoods_inst_info().getExtra().getContact().getIdCard())) {
            idCardLayout.setVisibility(View.VISIBLE);
            contactIdCardText.setText(orderDetail.getGoodsinfo().getGoods_inst_info().getExtra().getContact().getIdCard());
        } else {
            idCardLayout.setVisibility(View.GONE);
        }

        mapButton.setText(orderDetail.getGoodsinfo().getGoods_inst_info().getAddress());
        statusDesText.setText(orderDetail.getStatusDes());
        // A pay_unit of exactly 4 selects the first label; any other value selects the second.
        if (orderDetail.getPay_unit() == 4) {
            payTypeText.setText("在线支付");
        } else {
            payTypeText.setText("景点到付");
        }

        // The status reason is taken from the status alone, even though the failure test also uses
        // reason_code.
        if (OrderStatusUtil.isFailureStatus(orderDetail.getStatus(), orderDetail.getReason_code())) {
            statusReasonText.setText(OrderStatusUtil.getStatusMessage(orderDetail.getStatus()));
            statusLayout.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (OrderStatusUtil.isKnownStatus(orderDetail.getStatus())) {
            cancelButton.setVisibility(View.INVISIBLE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        // Each link of the chain is null-checked before the plays array is read, and a missing or
        // empty array leaves the container as it was.
        if (orderDetail.getGoodsinfo() != null
                && orderDetail.getGoodsinfo().getGoods_inst_info() != null
                && orderDetail.getGoodsinfo().getGoods_inst_info().getExtra() != null) {
            ScenicOrderDetail.GoodsInfo.GoodInstInfo.Extra.Plays[] plays = orderDetail.getGoodsinfo().getGoods_inst_info().getExtra().getPlays();
            if (plays != null && plays.length > 0) {
                fillPlays(plays.length);
            }
        }
        // The pay button is shown only while isPendingCode holds for the current status, and is
        // re-evaluated on every reload.
        if(OrderStatusUtil.isPendingCode(orderDetail.getStatus())){
            payButton.setVisibility(View.VISIBLE);
        }else{
            payButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs on every onResume, on the retry button and after a successful cancel. It uses a
     * 5-second timeout with no retries.
     */
    void loadDetail() {
        createBtwVolley().load("https://m.travelapp.example/order/detail")
                .setParam("order_id", orderId)
                .setTimeout(5000)
                .setRetrys(0)
                .method(com.android.volley.Request.Method.GET)
                .setUIComponent(this)
                .setResponseHandler(new ResponseHandler<ScenicOrderDetail>() {
                    public void onStart() {
                        getMaterialUIUtils().showProgress();
                    }

                    public void onResponse(ScenicOrderDetail response) {
                        handleDetail(response);
                    }

                    // Clears the loading state even for a null response, but only a non-null one
                    // replaces orderDetail, notifies EventBus listeners of the order's status and
                    // redraws the screen.
                    public void handleDetail(ScenicOrderDetail response) {
                        loadingFrame.setLoading(false);
                        if (null != response) {
                            orderDetail = response;
                            eventBus.post(new OrderStatusChangeEvent(response.getOrder_id(), response.getStatus()));
                            bindOrderData();
                        }
                    }

                    // Server-reported errors only show a toast; the previous content, or the
                    // loading state on a first load, stays on screen.
                    public void onBtwError(BtwRespError error) {
                        UIUtils.showToast(error.errorMessage);
                    }

                    public void onNetworkError(NetworkError error) {
                        // The loading frame shows the error message, which exposes the retry
                        // button wired in initViews.
                        loadingFrame.showErrorMessage(error.message);
                        UIUtils.showToast("网络错误");
                    }

                    public void onFinish() {
                        getMaterialUIUtils().hideProgress();
                    }
                })
                .excute();
    }

    /**
     * Uses a 10-second timeout with no retries. Success is judged from BaseResult.isSuccess rather
     * than from the HTTP response alone.
     */
    void cancelOrder() {
        createBtwVolley().load("https://m.travelapp.example/order/cancel")
                .setParam("order_id", orderId)
                .method(com.android.volley.Request.Method.GET)
                .setTimeout(10000)
                .setRetrys(0)
                .setUIComponent(this)
                .setResponseHandler(new ResponseHandler<BaseResult>() {
                    public void onStart() {
                        getMaterialUIUtils().showProgress();
                    }

                    public void onResponse(BaseResult response) {
                        handleCancelResult(response);
                    }

                    // On success the reminder strip is hidden and the detail is reloaded, so the
                    // new status drives the cancel and pay buttons.
                    public void handleCancelResult(BaseResult response) {
                        if (response != null && response != null && response.isSuccess()) {
                            UIUtils.showToastRes(R.string.cancel_success);
                            remindLayout.setVisibility(View.GONE);
                            loadDetail();
                        }
                    }

                    public void onBtwError(BtwRespError error) {
                        UIUtils.showToast(error.errorMessage);
                    }

                    public void onNetworkError(NetworkError error) {
                        UIUtils.showToast("网络错误");
                    }

                    public void onFinish() {
                        getMaterialUIUtils().hideProgress();
                    }
                })
                .excute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_order_detail);
        // orderId must be set before any request is made; the first loadDetail comes from
        // onResume, which follows onCreate.
        orderId = getIntent().getStringExtra("order_id");
        this.eventBus = EventBus.getDefault();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued requests carrying the tag logTag so that no callbacks touch this activity's
        // views after it is gone.
        YHApplication.getRequestQueue(YHApplication.getInstance()).cancelAll(logTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also refreshes the order after returning from the payment or scenery
        // screens.
        loadDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only hides the pay button; the reload triggered by onResume then re-applies the
        // status-based visibility.
        if(requestCode == 50002 && resultCode == Activity.RESULT_OK){
            payButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.sceneryNameTextView:
                Intent intent = new Intent(ScenicOrderDetailAct.this,ScenicDetailAct.class);
                intent.putExtra("scenery_id", orderDetail.getGoodsinfo().getGoods_inst_info().getScenery_id());
                // The source string must be numeric, or Integer.parseInt throws a
                // NumberFormatException.
                intent.putExtra("scenery_source", Integer.parseInt(orderDetail.getGoodsinfo().getGoods_inst_info().getSource()));
                startActivity(intent);
                break;
            case R.id.mapButton:
                UIUtils.showConfirmDialog(UIUtils.getDialogContext(this), "打开地图", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMap();
                    }
                });
                break;
            case R.id.callButton:
                // The confirm dialog shows the contact mobile itself as its message, and
                // confirming dials that same number.
                UIUtils.showConfirmDialog(UIUtils.getDialogContext(this), orderDetail.getGoodsinfo().getContact_mobile(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone(orderDetail.getGoodsinfo().getContact_mobile());
                    }
                });
                break;
            case R.id.calendarButton:
                UIUtils.showConfirmDialog(UIUtils.getDialogContext(this), "是否添加行程到手机日历？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCalendar = Calendar.getInstance();
                        // The event runs from 07:00 to 19:00 on the order's effect date, taken
                        // from its parsed midnight.
                        startCalendar.setTimeInMillis(effectTimeMillis - TimeUtil.one_day);
                        startCalendar.set(Calendar.HOUR_OF_DAY, 7);
                        endCalendar = Calendar.getInstance();
                        endCalendar.setTimeInMillis(effectTimeMillis - TimeUtil.one_day);
                        endCalendar.set(Calendar.HOUR_OF_DAY, 19);
                        CalendarHelper.addEventForCalendars(ScenicOrderDetailAct.this,
                                orderDetail.getGoodsinfo().getGoods_inst_info().getScenery_name(),
                                orderDetail.getGoodsinfo().getGoods_name(),
                                orderDetail.getGoodsinfo().getGoods_inst_info().getAddress(),
                                startCalendar, endCalendar, Integer.parseInt(orderId));
                        // Hiding the strip and clearing the order's "key_remind" flag stop the
                        // reminder from being offered again on either order screen.
                        remindLayout.setVisibility(View.GONE);
                        MyConfig.putValue(ScenicOrderDetailAct.this, "key_remind", orderId, false);
                    }
                });
                break;
            case R.id.payButton:
                // The payment screen opens only when IsFastClick.isFastClick() returns false.
                if (!IsFastClick.isFastClick()) {
                    startPayActivity();
                }
                break;
            case R.id.cancelButton:
                // can_cancel must equal exactly 1; any other value only shows a toast.
                if (orderDetail.getGoodsinfo().getCan_cancel() == 1) {
                    UIUtils.showConfirmDialog(UIUtils.getDialogContext(this), "取消订单", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelOrder();
                            // The calendar event is removed as soon as the user confirms, before
                            // the cancel request's outcome is known.
                            CalendarHelper.removeEventByOrderId(ScenicOrderDetailAct.this, Integer.parseInt(orderId));
                        }
                    });
                } else {
                    UIUtils.showToast("订单已不能取消");
                }
                break;
            default:
                break;
        }
    }
}
