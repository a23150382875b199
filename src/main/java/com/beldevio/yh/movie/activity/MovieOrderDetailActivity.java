/*
 * Shows one movie order fetched by id and offers the actions its status allows: pay, cancel, or
 * add the showing to the device calendar. onCreate reads the id from the intent, wires the buttons
 * and calls loadOrderDetail. The load's response handler drives the loading layout, posts an
 * OrderStatusChangeEvent on the default EventBus and hands the result to showOrder. showOrder
 * stores the result in orderResult, which goToPay, addToCalendar and onActivityResult read, so
 * those actions need a successful load first. A successful payment or cancellation ends by
 * reloading the order, so the buttons and the posted status follow the server.
 */
package com.beldevio.yh.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.activity.PayActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.common.utils.StringUtil;
import com.beldevio.yh.db.model.CalendarEvent;
import com.beldevio.yh.event.OrderStatusChangeEvent;
import com.beldevio.yh.movie.model.MovieGoodsInstInfo;
import com.beldevio.yh.movie.model.MovieOrderResult;
import com.beldevio.yh.movie.model.SeatSectionUnit;
import com.beldevio.yh.movie.model.Voucher;
import com.beldevio.yh.utils.CalendarHelper;
import com.beldevio.yh.utils.DialogBuilder;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.LoadingFrameLayout;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MovieOrderDetailActivity extends MyBaseActivity {

    @InjectView(R.id.tv_pay)
    TextView payButton;

    @InjectView(R.id.tv_exchange_num)
    TextView voucherText;

    @InjectView(R.id.tv_tel)
    TextView telText;

    @InjectView(R.id.tv_film_name)
    TextView filmNameText;

    @InjectView(R.id.tv_film_format)
    TextView filmFormatText;

    @InjectView(R.id.tv_film_play_time)
    TextView playTimeText;

    @InjectView(R.id.tv_cinema)
    TextView cinemaText;

    @InjectView(R.id.tv_seat)
    TextView seatText;

    @InjectView(R.id.tv_already_pay)
    TextView alreadyPayText;

    @InjectView(R.id.tv_already_pay_label)
    TextView alreadyPayLabel;

    @InjectView(R.id.tv_order_id)
    TextView orderIdText;

    @InjectView(R.id.tv_order_time)
    TextView orderTimeText;

    @InjectView(R.id.fl_loading)
    LoadingFrameLayout loadingLayout;

    @InjectView(R.id.tv_cancel_order)
    TextView cancelOrderButton;

    @InjectView(R.id.tv_calendar)
    TextView calendarButton;

    @InjectView(R.id.ll_nav_back_btn)
    LinearLayout navBackLayout;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Read once from the "order_id" extra, and 0 when it is absent. The first load, retries,
     * cancelling and the calendar entry use this value, while payment and the reload after payment
     * use orderResult.orderId.
     */
    int orderId;
    /**
     * Null until the first successful load; showOrder replaces it on every later load.
     */
    private MovieOrderResult orderResult;
    /**
     * Every successful load posts the order's current status to this bus.
     */
    EventBus eventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_order_detail);
        // Must follow setContentView so the lookups find the layout's views; initToolbar and
        // initListeners dereference these fields.
        ButterKnife.inject(this);
        eventBus = EventBus.getDefault();
        orderId = getIntent().getIntExtra("order_id", 0);
        initToolbar();
        initListeners();
        loadOrderDetail(orderId);
    }

    private void initToolbar() {
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.movie_cinema_bar_color));
        navBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListeners() {
        // Retry reloads by the intent's id, so it works even while orderResult is still null after
        // a failed first load.
        loadingLayout.setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrderDetail(orderId);
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPay();
            }
        });

        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCalendar();
            }
        });

        cancelOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the intent's id, and goes through a confirmation dialog before any request
                // is sent.
                confirmCancel(orderId);
            }
        });
    }

    /**
     * Request code 50002 is the one onActivityResult matches to reload the order after payment.
     */
    final void goToPay() {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("order_id",orderResult.orderId);
        startActivityForResult(intent, 50002);
    }

    /**
     * Joins date and time with a space and parses them as yyyy-MM-dd HH:mm:ss, then adds duration
     * minutes for the end; for example, a time of 20:20:00 with a duration of 120 ends at
     * 22:20:00. The event is stored against orderId.
     */
    final void addToCalendar() {
        MovieGoodsInstInfo instInfo = orderResult.goodsInfo.goodsInstInfo;
        //存日历
        DateTime beginDateTime;
        DateTime endDateTime;
        try {
            DateTimeFormatter dtfMin = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            beginDateTime = DateTime.parse(instInfo.date + " " + instInfo.time, dtfMin);
            endDateTime = beginDateTime.plusMinutes(instInfo.duration);
        } catch (Exception e) {
            DLog.logError(Log.getStackTraceString(e));
            DialogBuilder.createDialogWithSubtitle(this, "添加失败", null, null, true);
            return;
        }
        // Hidden before the event is written, so the same showing cannot be added again from this
        // screen.
        calendarButton.setVisibility(View.GONE);
        CalendarHelper.addCalendarEvent(this, instInfo.filmName, instInfo.filmName, instInfo.cinemaName, beginDateTime,
                endDateTime, orderId);
        Toast.makeText(this, "已添加到日历", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the payment screen reports RESULT_OK for request 50002; a cancelled
        // payment leaves the screen as it is.
        if (requestCode == 50002 && resultCode == RESULT_OK) {
            loadOrderDetail(orderResult.orderId);
        }
    }

    /**
     * The parameter shadows the field, so a caller can reload by another id, as onActivityResult
     * does with orderResult.orderId.
     */
    private void loadOrderDetail(int orderId) {
        createBtwVolley().load("http://m.ticketshop.example/order/detail")
                .method(Request.Method.GET)
                .setParam("order_id", orderId)
                .setUIComponent(this)
                .setTimeout(20 * 1000)
                .setResponseHandler(new BtwVolley.ResponseHandler<MovieOrderResult>() {
                    @Override
                    public void onStart() {
                        loadingLayout.showLoading();
                    }

                    @Override
                    public void onResponse(MovieOrderResult response) {
                        loadingLayout.setLoading(false);
                        // Posted on every successful load, including the reloads after paying or
                        // cancelling, so subscribers get the latest status.
                        eventBus.post(new OrderStatusChangeEvent(response.orderId, response.status));
                        showOrder(response);
                    }

                    @Override
                    public void onBtwError(BtwRespError error) {
                        // The error message takes the place of the content, and the layout's retry
                        // button calls this method again.
                        loadingLayout.showErrorMessage(error.errorMessage);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError) {
                        loadingLayout.showErrorMessage(getString(R.string.no_network));
                    }

                    @Override
                    public void onFinish() {
                    }
                }).excute();
    }



    /**
     * Stores the response as the current order, fills every text view, then picks the visible
     * actions from status.
     */
    private void showOrder(MovieOrderResult orderResult) {
        this.orderResult = orderResult;
        MovieGoodsInstInfo instInfo = orderResult.goodsInfo.goodsInstInfo;
        voucherText.setText(joinVoucherIds(instInfo.vouchers));
        telText.setText(instInfo.mobile);
        filmNameText.setText(orderResult.goodsInfo.goodsName);
        filmFormatText.setText(instInfo.lang);
        playTimeText.setText(formatShowTime(instInfo));
        cinemaText.setText(instInfo.cinemaName);
        seatText.setText(formatSeats(instInfo));
        alreadyPayText.setText(formatAmount(orderResult));
        orderIdText.setText(orderResult.newOrderId);
        orderTimeText.setText(StringUtil.formatTime(orderResult.tsCreate));

        // Status 299 shows only the calendar button, and only when no CalendarEvent exists for the
        // order. Statuses 99 and 100 show pay and cancel, and any other status shows none of the
        // three. The label text comes from raw resource ids that differ between the 299 branch and
        // the rest.
        if (orderResult.status == 299) {
            alreadyPayLabel.setText(2131624343);
            payButton.setVisibility(View.GONE);
            cancelOrderButton.setVisibility(View.GONE);
            if (!CalendarEvent.isExist(orderResult.orderId)) {
                calendarButton.setVisibility(View.VISIBLE);   //日历没有添加时, 显示"添加到日历"按钮
            } else {
                calendarButton.setVisibility(View.GONE);
            }
        } else if (orderResult.status != 99 && orderResult.status != 100) {
            alreadyPayLabel.setText(2131624344);
            payButton.setVisibility(View.GONE);
            cancelOrderButton.setVisibility(View.GONE);
            calendarButton.setVisibility(View.GONE);
        } else {
            alreadyPayLabel.setText(2131624344);
            payButton.setVisibility(View.VISIBLE);
            cancelOrderButton.setVisibility(View.VISIBLE);
            calendarButton.setVisibility(View.GONE);
        }
    }
    /**
     * Month, day and weekday come from date, and hour and minute come from time. DAY_OF_WEEK runs
     * from 1 for Sunday to 7, so subtracting 1 indexes weekdays from 周日. Only minutes are
     * zero-padded, so 09:05:00 shows as 9:05. Returns an empty string if either value fails to
     * parse.
     */
    private String formatShowTime(MovieGoodsInstInfo instInfo) {
        //展示格式: "11月18日 周三 20:20"
        String[] weekdays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat hourMinSdf = new SimpleDateFormat("HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        Calendar hourMinCalendar = Calendar.getInstance();
        try {
            Date date = sdf.parse(instInfo.date);
            Date hourMinDate = hourMinSdf.parse(instInfo.time);
            calendar.setTime(date);
            hourMinCalendar.setTime(hourMinDate);
        } catch (Exception e) {
            DLog.logError(Log.getStackTraceString(e));
            return "";
        }
        return String.format("%1$d月%2$d日 %3$s %4$d:%5$02d",
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                weekdays[calendar.get(Calendar.DAY_OF_WEEK) - 1],
                hourMinCalendar.get(Calendar.HOUR_OF_DAY),
                hourMinCalendar.get(Calendar.MINUTE));
    }

    /**
     * Null seats give an empty string with no hall name. Otherwise the hall name comes first and
     * each seat adds its row, column and a trailing space, so the result ends with a space.
     */
    private String formatSeats(MovieGoodsInstInfo instInfo) {
        //展示格式: "IMAX厅 1排1座 "
        //展示格式: "3D立体巨幕 2排6座 2排7座 "
        if (instInfo.seats == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(instInfo.hallName).append(" ");
        for (SeatSectionUnit seatUnit : instInfo.seats) {  //合并座位号
            sb.append(String.format("%1$s排%2$s座 ", seatUnit.rowNo, seatUnit.colNo));
        }
        return sb.toString();
    }

    private String formatAmount(MovieOrderResult orderResult) {
        // totalPrice is divided by 100.0, so 4550 with an amount of 2 shows 2张票 共45.5元.
        return String.format("%1$d张票 共%2$s元", orderResult.amount, orderResult.totalPrice / 100.0);
    }

    /**
     * A null or empty list gives an empty string; otherwise the ids are passed to StringUtil.join
     * with ", " as the separator, for example A1, B2.
     */
    private String joinVoucherIds(List<Voucher> vouchers) {
        if (vouchers == null || vouchers.isEmpty()) {
            return "";
        }
        List<String> voucherIds = new ArrayList<String>(vouchers.size());
        for (Voucher voucher : vouchers) {
            voucherIds.add(voucher.voucherId);
        }
        return StringUtil.join(voucherIds, ", ");
    }

    //取消订单操作
    private void confirmCancel(final int orderId) {
        // cancelOrder runs from the dialog's confirm listener and receives the captured id.
        UIUtils.showConfirmDialog(UIUtils.createDialog(this), "取消订单", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrder(orderId);
            }
        });
    }

    /**
     * While the request runs, a progress dialog shows and the cancel button cannot be clicked;
     * onFinish undoes both. On success the order is reloaded rather than patched locally, so the
     * buttons and the posted event reflect the server's new state.
     */
    final void cancelOrder(final int orderId) {
        createBtwVolley().load("http://m.ticketshop.example/order/cancel")
                .method(Request.Method.GET)
                .setParam("order_id", orderId)
                .setUIComponent(this)
                .setTimeout(20 * 1000)
                .setResponseHandler(new BtwVolley.ResponseHandler<Object>() {
                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showProgress(false, R.string.please_wait_moment);
                        cancelOrderButton.setClickable(false);
                    }

                    @Override
                    public void onResponse(Object response) {
                        loadOrderDetail(orderId);
                    }

                    @Override
                    public void onBtwError(BtwRespError<Object> error) {
                        // A failure only shows a toast, and the order stays as displayed.
                        UIUtils.showToast(MovieOrderDetailActivity.this, error.errorMessage);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError) {
                        UIUtils.showToast(MovieOrderDetailActivity.this, getString(R.string.no_network));
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().dismissProgress();
                        cancelOrderButton.setClickable(true);
                    }
                }).excute();
    }



}
