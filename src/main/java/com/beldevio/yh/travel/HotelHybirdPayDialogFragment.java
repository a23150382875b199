/*
 * Dialog that pays a hotel order partly with account points and partly in cash, where each point
 * is worth 5 of the bill's hundredths. loadData fetches the point balance, which pre-fills the
 * points field, and a text watcher keeps that field within both the balance and the bill while
 * showing the cash left to pay. Submitting posts the split to the server. A status of 199 or more
 * counts as paid at once. Otherwise the cash goes through the Alipay client, or a web checkout if
 * the client is missing, and both paths then re-read the order from the server to decide the
 * outcome, which reaches the caller through PayCallback.
 */
package com.beldevio.yh.travel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseDialogFragment;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.model.pay.SubmitOrderResult;
import com.beldevio.yh.personal.activity.AlipayWapActivity;
import com.beldevio.yh.personal.activity.MyBtwActivity;
import com.beldevio.yh.personal.model.btw.BtwOrderDetailResult;
import com.beldevio.yh.personal.model.my.btwbill.BtwBalance;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.utils.alipay.MobileSecurePayer;
import com.umeng.analytics.MobclickAgent;

public class HotelHybirdPayDialogFragment extends MyBaseDialogFragment {

    /**
     * Latest balance from the server. It is null until loadBalance answers, and while it is null
     * the watcher does not apply the balance cap.
     */
    BtwBalance balance;
    EditText pointsInput;
    TextView balanceText;
    TextView cashText;
    Button submitButton;
    private Handler handler;
    private TextView discountText;
    private Button cancelButton;
    private Button myBtwButton;
    private String orderId;
    /**
     * 订单交易号
     */
    private String tradeNo;

    private SubmitOrderResult orderResult;

    private PayCallback payCallback;

    /**
     * Bill total in hundredths, divided by 100 for display. One point covers 5 of these, so at
     * most totalFen / 5 points apply to a bill.
     */
    int totalFen;
    private MobileSecurePayer payer;
    /**
     * Boxed; defaults to false, so the split mode is used unless it is set before the view is created.
     */
    private Boolean pointsOnly = false;
    /**
     * Read only when pointsOnly is true: this cash amount (same units as totalFen) and fixedPoints
     * are shown as given, and the points field is disabled.
     */
    private int fixedCashFen;
    private int fixedPoints;

    public HotelHybirdPayDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
        // startSecurePay hands the handler below to this payer, so both must exist before any
        // submit.
        payer = new MobileSecurePayer(getActivity());
        // Gets the Alipay client's answer; whether the order is paid is then read from the server.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The message content is not read; any reply from the client leads to the same
                // server check of the order.
                queryOrderDetail(orderId);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_hybird_pay_dialog, container, false);
        submitButton = (Button) v.findViewById(R.id.commit_btn);
        pointsInput = (EditText) v.findViewById(R.id.pay_points_input);
        balanceText = (TextView) v.findViewById(R.id.my_btw_amount);
        cashText = (TextView) v.findViewById(R.id.cash);
        discountText = (TextView) v.findViewById(R.id.discount);
        cancelButton = (Button) v.findViewById(R.id.cancel);
        myBtwButton = (Button) v.findViewById(R.id.my_btw_btn);
        setupViews();
        return v;
    }

    private void setupViews() {
        // In fixed mode the split cannot be edited, so no watcher is attached.
        if (pointsOnly) {
            cashText.setText(Float.toString(fixedCashFen / 100f));
            pointsInput.setText(Integer.toString(fixedPoints));
            pointsInput.setEnabled(false);
        } else {
            pointsInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every edit. Each setText inside this method fires it again with the
                    // corrected text, which then passes the checks unchanged and updates the cash.
                    int curInput = 0;
                    // An emptied field becomes 0, so the whole bill is shown as cash.
                    if (TextUtils.isEmpty(s))
                        pointsInput.setText(Integer.toString(curInput = 0));
                    else
                        curInput = Integer.valueOf(s.toString());
                    // First cap: the points may not exceed what the account holds, once the
                    // balance is known.
                    if (balance != null && curInput > balance.btwPointBalance) {
                        curInput = balance.btwPointBalance;
                        pointsInput.setText(Integer.toString(curInput));
                    }
                    // Second cap: the points may not be worth more than the bill. Example: a
                    // totalFen of 10000 allows 2000 points, so typing 2500 becomes 2000 and the
                    // cash shows (10000 - 10000) / 100 = 0.0, while typing 300 shows (10000 -
                    // 1500) / 100 = 85.0.
                    if (curInput * 5 > totalFen) {
                        curInput = totalFen / 5;
                        pointsInput.setText(Integer.toString(curInput));
                    }
                    int cash = curInput * 5;
                    cashText.setText(String.valueOf((totalFen - cash) / 100f));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // This is integer division, so the fraction is dropped: a totalFen of 10050 shows as 100.
        discountText.setText(getString(R.string.hotel_reserve_discount, totalFen / 100));
        if (!pointsOnly)
            cashText.setText(String.valueOf(totalFen / 100f));
        myBtwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MyBtwActivity.class);
                startActivity(i);
                dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables submit and shows progress before the request; onPaySuccess, onPayFailed
                // and the payment login handler make the button clickable again.
                showLoading();
                submitPayment();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // submitPayment compares the entered points against this balance, so the balance must load
        // first.
        loadBalance();
    }

    private void loadBalance() {
        createBtwVolley()
                .load("https://m.hotelbooking.example/member_v2/balance/get")
                .method(Request.Method.GET)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<BtwBalance>() {

                    public void onBalanceLoaded(BtwBalance balance) {
                        showBalance(balance);
                        submitButton.setClickable(true);
                    }

                    @Override
                    public void onResponse(BtwBalance o) {
                        onBalanceLoaded(o);
                    }

                    @Override
                    public void onStart() {
                        balanceText.setText(R.string.btw_loading);
                        // Submit stays unclickable until onBalanceLoaded runs; the error handlers
                        // in this request do not re-enable it.
                        submitButton.setClickable(false);
                    }

                    @Override
                    public void login() {
                        super.login();
                        getMaterialUIUtils().dismissProgress();
                    }

                    @Override
                    public void onBtwError(BtwRespError<BtwBalance> error) {
                        UIUtils.showToast(getActivity(), error.errorMessage);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        UIUtils.showToast(getActivity(), getString(R.string.check_your_network));
                    }

                    @Override
                    public void onFinish() {

                    }
                }).excute();
    }

    private void showBalance(BtwBalance balance) {
        // The response can arrive after the dialog is detached, when getString and the views can
        // no longer be used, so it is ignored then.
        if (isAdded()) {
            this.balance = balance;
            balanceText.setText(getString(R.string.hotel_reserve_pay_all_in_btw, balance.btwPointBalance));
            if (!pointsOnly) {
                // Pre-fills the most points the bill allows, and the watcher then lowers this to
                // the balance. Example: 2000 for a 10000 bill becomes 800 if only 800 points are
                // held.
                pointsInput.setText(Integer.toString(totalFen / 5));
                // Moves the cursor to the end so that typing continues after the number.
                pointsInput.setSelection(pointsInput.getText().toString().length());
            }
        }
    }

    final void submitPayment() {
        int points = getPointsInput();
        // Checks against the balance again, because a value typed before the balance loaded was
        // never capped by it.
        if (points > balance.btwPointBalance) {
            pointsInput.setError(getString(R.string.hotel_reserve_exceed_balance));
            return;
        }
        // The cash is what the points leave unpaid, in hundredths: 300 points on a bill of 10000
        // sends cny 8500.
        requestPayment(points, totalFen - points * 5);
    }

    private int getPointsInput() {
        // An empty field counts as 0 points, which means an all-cash payment.
        return TextUtils.isEmpty(pointsInput.getText()) ? 0 : Integer.valueOf(pointsInput.getText().toString());
    }

    private void requestPayment(final int points, final int cny) {
        createBtwVolley()
                .load("https://m.hotelbooking.example/order/get_pay")
                .method(Request.Method.POST)
                .setUIComponent(this)
                .setTimeout(20000)
                .setParam("order_id", orderId)
                .setParam("pay_cash_mode", 2)
                .setParam("cny", cny)
                .setParam("point", points)
                .setResponseHandler(new BtwVolley.ResponseHandler<SubmitOrderResult>() {
                    public void onOrderSubmitted(SubmitOrderResult result) {
                        handleSubmitResult(result);
                        // Logs a usage event only when points were spent, with the point count as
                        // its value.
                        if (points != 0) {
                            MobclickAgent.onEventValue(getActivity(), "btw_consumption", null, points);
                        }
                    }

                    @Override
                    public void onResponse(SubmitOrderResult o) {
                        onOrderSubmitted(o);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void login() {
                        super.login();
                        getMaterialUIUtils().dismissProgress();
                        // showLoading disabled the button, so this login path ends the wait and
                        // makes the button clickable again.
                        submitButton.setClickable(true);
                    }

                    @Override
                    public void onBtwError(BtwRespError<SubmitOrderResult> error) {
                        onPayFailed(error.errorMessage);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        onPayFailed(getString(R.string.check_your_network));
                    }

                    @Override
                    public void onFinish() {

                    }
                }).excute();
    }

    private void handleSubmitResult(SubmitOrderResult result) {
        // A status that already counts as paid ends the payment at once; any other status means
        // cash is still due through Alipay.
        if (isAboveThreshold(result.status))
            onPaySuccess();
        else
            handleOrderResult(result);
    }

    private void handleOrderResult(SubmitOrderResult result) {
        // The result is kept because startSecurePay, openAlipayWap and onPayFailed all read its
        // transactionInfo.
        orderResult = result;
        // The installed Alipay client is used when available; otherwise the web checkout is used.
        if (payer.isAlipayAvailable())
            startSecurePay();
        else
            openAlipayWap();
    }

    private void startSecurePay() {
        // The client's reply is posted to the handler, whose handleMessage then re-queries the
        // order.
        payer.pay(orderResult.transactionInfo.payData, handler, 1);
    }

    private void openAlipayWap() {
        Intent i = new Intent(getActivity(), AlipayWapActivity.class);
        i.putExtra("key_alipay_url", orderResult.transactionInfo.url);
        // onActivityResult matches request code 10003 and re-queries the order whatever the result
        // code is.
        startActivityForResult(i, 10003);
    }

    private void onPaySuccess() {
        submitButton.setClickable(true);
        getMaterialUIUtils().dismissProgress();
        UIUtils.showToast(getActivity(), getString(R.string.hotel_reserve_pay_success));
        if (payCallback != null)
            payCallback.onOrderPaid(orderId, tradeNo);
        dismiss();
    }

    private void onPayFailed(String msg) {
        submitButton.setClickable(true);
        getMaterialUIUtils().dismissProgress();
        UIUtils.showToast(getActivity(), msg);
        // Reports the cash and points of the attempted transaction when the server sent
        // transaction info, and 0 and 0 otherwise.
        if (payCallback != null)
            if (orderResult != null && orderResult.transactionInfo != null)
                payCallback.onPointsPaid(orderResult.transactionInfo.cny, orderResult.transactionInfo.point);
            else
                payCallback.onPointsPaid(0, 0);
        if (isResumed())
            dismiss();
    }

    final void showLoading() {
        submitButton.setClickable(false);
        getMaterialUIUtils().showProgress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the web checkout's request code is handled. The result code is not read, because
        // the order status from the server decides the outcome.
        if (requestCode == 10003)
            queryOrderDetail(orderId);
    }

    private void queryOrderDetail(String orderId) {
        createBtwVolley()
                .load("https://m.hotelbooking.example/order/detail")
                .method(Request.Method.GET)
                .setParam("order_id", orderId)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<BtwOrderDetailResult>() {
                    public void onOrderDetailLoaded(BtwOrderDetailResult result) {
                        handleOrderDetail(result);
                    }

                    @Override
                    public void onResponse(BtwOrderDetailResult o) {
                        onOrderDetailLoaded(o);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onBtwError(BtwRespError<BtwOrderDetailResult> error) {
                        // When the server rejects the order query, the user sees a query-failure
                        // message rather than the server's own error text.
                        onPayFailed("订单查询失败");
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        onPayFailed(getString(R.string.check_your_network));
                    }

                    @Override
                    public void onFinish() {

                    }
                }).excute();
    }

    private void handleOrderDetail(BtwOrderDetailResult result) {
        // Applies the same paid threshold as the submit response, this time to the order as read
        // after Alipay returns.
        if (isAboveThreshold(result.status))
            onPaySuccess();
        else
            onPayNotCompleted();
    }

    // order statuses from 199 upwards count as paid
    private Boolean isAboveThreshold(int status) {
        return status >= 199;
    }

    private void onPayNotCompleted() {
        onPayFailed(getString(R.string.pay_exception));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the caller that the dialog is gone, whether or not the payment finished.
        if (payCallback != null)
            payCallback.onFragmentDestroyed();
    }

    /**
     * Caller hooks: onPaySuccess calls onOrderPaid, onPayFailed calls onPointsPaid with the
     * transaction's cash and points, and onDestroy calls onFragmentDestroyed.
     */
    public interface PayCallback {

        void onOrderPaid(String orderId, String tradeNo);

        void onPointsPaid(int cash, int points);

        void onFragmentDestroyed();

    }

}
