/*
 * Runs the payment of one submitted order. onCreate marks the result as cancelled and builds the
 * views and pay-way rows. It then starts two independent loads: the order detail, which sets
 * totalFen and enables the pay button, and the coin balance, which sets balancePoints. The pay
 * button fixes payPoints and payCash, asks for the pay password when coins are used, and posts
 * /order/get_pay. handlePayResult then ends the order, hands it to the Alipay client (answer in
 * payHandler), or opens the web page (checked afterwards by queryOrderStatus). Every success path
 * goes through onPaid.
 */
package com.beldevio.yh.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.adapter.PayTypeAdapter;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.model.PayType;
import com.beldevio.yh.common.model.pay.SubmitOrderResult;
import com.beldevio.yh.personal.activity.AlipayWapActivity;
import com.beldevio.yh.personal.model.my.btwbill.BtwBalance;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.utils.alipay.MobileSecurePayer;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单支付：Pays an order that was already submitted (extra "order_id", optional
 * "key_goods_name"). Shows the goods and the price from the order's detail, lets the user put BTW
 * coins toward it (1 coin = 5 fen, the pay password is asked) and pays the rest through
 * /order/get_pay with the chosen Alipay way (client or web checkout). Finishes with RESULT_OK once
 * the order is paid; otherwise the caller gets RESULT_CANCELED.
 */
public class PayActivity extends MyBaseActivity {

    /**
     * Both request codes are matched in onActivityResult to tell the password screen's answer from
     * the web checkout's return.
     */
    static final int REQUEST_PAY_PWD = 50003;
    static final int REQUEST_ALIPAY_WAP = 10003;
    /**
     * Order statuses from 199 upwards count as paid.
     */
    static final int STATUS_PAID = 199;

    /**
     * Bound in setupViews, so they stay null until that runs in onCreate.
     */
    Toolbar toolbar;
    View navBackLayout;
    TextView goodsNameText;
    TextView goodsPriceText;
    TextView balanceText;
    EditText pointsInput;
    TextView cashText;
    ListView payTypeList;
    TextView payButton;

    /**
     * Its selected position indexes payTypeIsClient in handlePayResult, so rows and flags must be
     * added in the same order.
     */
    PayTypeAdapter payTypeAdapter;
    /**
     * Parallel to the adapter's rows: true for the Alipay client, false for the web checkout.
     */
    final List<Boolean> payTypeIsClient = new ArrayList<Boolean>();
    /**
     * Created in onCreate before setupPayTypes, which asks it whether the Alipay client is
     * installed.
     */
    MobileSecurePayer payer;

    /**
     * 0 when the caller gave no "order_id"; the value is sent to the server as it is.
     */
    int orderId;
    /**
     * Null when the extra is absent; showOrder then takes the name from the order detail instead.
     */
    String goodsName;
    /**
     * Order total in fen; 0 until the order's detail is loaded.
     */
    int totalFen;
    /**
     * Stays 0 until the balance answer arrives, or for good if it fails, so until then startPay
     * rejects any coin amount above 0.
     */
    int balancePoints;
    /**
     * payPoints and payCash are fixed when the button is pressed and kept across the password
     * screen, so requestPay sends the amounts from that press.
     */
    int payPoints;
    int payCash;

    /**
     * Gets the Alipay client's answer as message obj, e.g. "resultStatus={9000};memo={};result={...}".
     */
    final Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress was left showing by the client branch of handlePayResult.
            getMaterialUIUtils().dismissProgress();
            // Only status 9000 counts as paid; a null obj becomes the text "null" and falls to the
            // error toast.
            if (String.valueOf(msg.obj).contains("resultStatus={9000}")) {
                onPaid();
            } else {
                UIUtils.showToast(PayActivity.this, getString(R.string.pay_exception));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Set first so leaving by back, by the nav button or after any failure reports
        // RESULT_CANCELED; only onPaid replaces it.
        setResult(RESULT_CANCELED);
        orderId = getIntent().getIntExtra("order_id", 0);
        goodsName = getIntent().getStringExtra("key_goods_name");
        payer = new MobileSecurePayer(this);
        // setupViews must run before setupPayTypes, which uses payTypeList. The two loads then run
        // at the same time and may answer in either order.
        setupViews();
        setupPayTypes();
        loadOrder();
        loadBalance();
    }

    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        navBackLayout = findViewById(R.id.nav_back);
        goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
        goodsPriceText = (TextView) findViewById(R.id.tv_goods_price);
        balanceText = (TextView) findViewById(R.id.tv_btw_balance);
        pointsInput = (EditText) findViewById(R.id.et_btw);
        cashText = (TextView) findViewById(R.id.tv_price_rmb);
        payTypeList = (ListView) findViewById(R.id.lv_pay_method);
        payButton = (TextView) findViewById(R.id.tv_pay);

        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.main_color));
        navBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A name from the intent wins; showOrder fills the field only when this was null.
        if (goodsName != null) {
            goodsNameText.setText(goodsName);
        }
        pointsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit; before the order loads totalFen is 0, so the cash
                // shows ¥0.00.
                showCash();
            }
        });
        // Stays off until the order's price is known.
        payButton.setEnabled(false);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPay();
            }
        });
    }

    /**
     * The Alipay client is offered only where it is installed; the web checkout always is. The
     * first row starts checked.
     */
    private void setupPayTypes() {
        List<PayType> payTypes = new ArrayList<PayType>();
        // When installed, the client row comes first, so it is position 0 and the default choice.
        if (payer.isAlipayAvailable()) {
            payTypes.add(newPayType(R.drawable.common_soft_alipay, getString(R.string.pay_type_alipay_client)));
            payTypeIsClient.add(true);
        }
        payTypes.add(newPayType(R.drawable.common_soft_alipay, getString(R.string.pay_type_alipay_wap)));
        payTypeIsClient.add(false);
        payTypeAdapter = new PayTypeAdapter(this);
        payTypeAdapter.setItems(payTypes);
        payTypeList.setAdapter(payTypeAdapter);
        payTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only marks the choice; handlePayResult reads it when the server answers.
                payTypeAdapter.setSelectedPosition(position);
            }
        });
    }

    private PayType newPayType(int icon, String name) {
        PayType payType = new PayType();
        payType.icon = icon;
        payType.name = name;
        return payType;
    }

    private void loadOrder() {
        // The progress covers the load and is dismissed in onFinish, whatever the outcome.
        createBtwVolley()
                .load("https://m.hotelbooking.example/order/detail")
                .method(Request.Method.GET)
                .setParam("order_id", orderId)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<PayOrderDetail>() {
                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showProgress();
                    }

                    @Override
                    public void onResponse(PayOrderDetail response) {
                        showOrder(response);
                    }

                    @Override
                    public void onBtwError(BtwRespError<PayOrderDetail> error) {
                        UIUtils.showToast(PayActivity.this, error.errorMessage);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        UIUtils.showToast(PayActivity.this, getString(R.string.check_your_network));
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().dismissProgress();
                    }
                }).excute();
    }

    final void showOrder(PayOrderDetail order) {
        // An order that is already paid ends the screen at once with RESULT_OK and never enables
        // the button.
        if (order.status >= STATUS_PAID) {
            onPaid();
            return;
        }
        totalFen = order.totalPrice;
        if (goodsName == null && order.goodsInfo != null) {
            goodsNameText.setText(order.goodsInfo.goodsName);
        }
        goodsPriceText.setText(formatYuan(totalFen));
        showCash();
        // Enabled only here; if the detail fails to load the button stays off and nothing can be
        // paid.
        payButton.setEnabled(true);
    }

    private void loadBalance() {
        createBtwVolley()
                .load("https://m.hotelbooking.example/member_v2/balance/get")
                .method(Request.Method.GET)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<BtwBalance>() {
                    @Override
                    public void onStart() {
                        balanceText.setText(R.string.btw_loading);
                    }

                    @Override
                    public void onResponse(BtwBalance response) {
                        balancePoints = response.btwPointBalance;
                        balanceText.setText(getString(R.string.hotel_reserve_pay_all_in_btw, balancePoints));
                    }

                    @Override
                    public void onBtwError(BtwRespError<BtwBalance> error) {
                        // balancePoints keeps its old value (0 if this was the only load), so coin
                        // payments are then refused.
                        balanceText.setText(R.string.load_error);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        balanceText.setText(R.string.load_error);
                    }

                    @Override
                    public void onFinish() {
                    }
                }).excute();
    }

    /**
     * Coins never cover more than the total: 1000 fen takes at most 200 coins.
     */
    private int getPointsInput() {
        String text = pointsInput.getText().toString();
        // Empty input counts as 0 coins. With a total of 1003 fen the cap is 1003 / 5 = 200 in
        // integer division, so 200 coins cover 1000 fen and 3 fen are left for cash, which is
        // never negative.
        int points = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
        return Math.min(points, totalFen / 5);
    }

    /**
     * What is left for Alipay: 1000 fen with 150 coins leaves 250 fen.
     */
    final void showCash() {
        cashText.setText(formatYuan(totalFen - getPointsInput() * 5));
    }

    private String formatYuan(int fen) {
        // Fen divided by 100 as a float, e.g. 1234 becomes "¥12.34".
        return String.format("¥%.2f", fen / 100f);
    }

    final void startPay() {
        payPoints = getPointsInput();
        // For example, 1000 fen with 150 coins gives payCash 250.
        payCash = totalFen - payPoints * 5;
        // The check uses the already capped coin count, so typing more than the total only fails
        // when the capped amount still exceeds the balance.
        if (payPoints > balancePoints) {
            pointsInput.setError(getString(R.string.hotel_reserve_exceed_balance));
            return;
        }
        if (payPoints > 0) {
            // Spending coins takes the pay password.
            startActivityForResult(new Intent(this, PayPwdActivity.class), REQUEST_PAY_PWD);
        } else {
            // A null password leaves out the payPwd parameter.
            requestPay(null);
        }
    }

    private void requestPay(String payPwd) {
        // The 20000 ms timeout replaces the request queue's default for this call only.
        BtwVolley volley = createBtwVolley()
                .load("https://m.hotelbooking.example/order/get_pay")
                .method(Request.Method.POST)
                .setUIComponent(this)
                .setTimeout(20000)
                .setParam("order_id", orderId)
                .setParam("pay_cash_mode", 2)
                .setParam("cny", payCash)
                .setParam("point", payPoints);
        if (payPwd != null) {
            volley.setParam("payPwd", payPwd);
        }
        volley.setResponseHandler(new BtwVolley.ResponseHandler<SubmitOrderResult>() {
            @Override
            public void onStart() {
                // Disabled while the request runs so a second press cannot send the order twice;
                // onFinish enables it again.
                payButton.setEnabled(false);
                getMaterialUIUtils().showProgress();
            }

            @Override
            public void onResponse(SubmitOrderResult response) {
                // The progress is not dismissed here; handlePayResult dismisses it in every branch
                // except the Alipay client one.
                handlePayResult(response);
            }

            @Override
            public void onBtwError(BtwRespError<SubmitOrderResult> error) {
                // Both error handlers dismiss the progress themselves, because onFinish only
                // re-enables the button.
                getMaterialUIUtils().dismissProgress();
                UIUtils.showToast(PayActivity.this, error.errorMessage);
            }

            @Override
            public void onNetworkError(VolleyUtils.NetworkError error) {
                getMaterialUIUtils().dismissProgress();
                UIUtils.showToast(PayActivity.this, getString(R.string.check_your_network));
            }

            @Override
            public void onFinish() {
                payButton.setEnabled(true);
            }
        }).excute();
    }

    /**
     * A status of 199 or more means the coins covered the order, so Alipay is skipped.
     */
    final void handlePayResult(SubmitOrderResult result) {
        if (result.status >= STATUS_PAID) {
            getMaterialUIUtils().dismissProgress();
            onPaid();
        } else if (payTypeIsClient.get(payTypeAdapter.getSelectedPosition())) {
            // The progress stays until payHandler gets the client's answer.
            payer.pay(result.transactionInfo.payData, payHandler, 1);
        } else {
            getMaterialUIUtils().dismissProgress();
            // The page's outcome returns through onActivityResult with REQUEST_ALIPAY_WAP.
            Intent intent = new Intent(this, AlipayWapActivity.class);
            intent.putExtra("key_alipay_url", result.transactionInfo.url);
            startActivityForResult(intent, REQUEST_ALIPAY_WAP);
        }
    }

    /**
     * After the web checkout the server's order detail tells whether the order was paid.
     */
    private void queryOrderStatus() {
        // The same detail request as loadOrder, but only the status is used, to decide between
        // onPaid and the error toast.
        createBtwVolley()
                .load("https://m.hotelbooking.example/order/detail")
                .method(Request.Method.GET)
                .setParam("order_id", orderId)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<PayOrderDetail>() {
                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showProgress();
                    }

                    @Override
                    public void onResponse(PayOrderDetail response) {
                        if (response.status >= STATUS_PAID) {
                            onPaid();
                        } else {
                            UIUtils.showToast(PayActivity.this, getString(R.string.pay_exception));
                        }
                    }

                    @Override
                    public void onBtwError(BtwRespError<PayOrderDetail> error) {
                        UIUtils.showToast(PayActivity.this, error.errorMessage);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        UIUtils.showToast(PayActivity.this, getString(R.string.check_your_network));
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().dismissProgress();
                    }
                }).excute();
    }

    /**
     * Reached from showOrder, handlePayResult, payHandler and queryOrderStatus, all when a status
     * of at least STATUS_PAID or the client's 9000 is seen.
     */
    final void onPaid() {
        UIUtils.showToast(this, getString(R.string.pay_success));
        // Set before finish so the caller receives RESULT_OK instead of the cancel set in
        // onCreate.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled password screen sends nothing; the user can press pay again with the same
        // amounts recomputed.
        if (requestCode == REQUEST_PAY_PWD && resultCode == RESULT_OK) {
            requestPay(data.getStringExtra("key_pay_pwd"));
        } else if (requestCode == REQUEST_ALIPAY_WAP) {
            // The web page's result code is ignored; the server knows whether the order was paid.
            queryOrderStatus();
        }
    }

    /**
     * The part of /order/detail that every kind of order shares.
     */
    public static class PayOrderDetail {
        /**
         * Compared with STATUS_PAID by showOrder and queryOrderStatus.
         */
        int status;
        /**
         * In fen; it becomes totalFen.
         */
        @SerializedName("total_price")
        int totalPrice;
        /**
         * Null when the answer has no goods_info, which showOrder checks before reading the name.
         */
        @SerializedName("goods_info")
        GoodsInfo goodsInfo;

        public static class GoodsInfo {
            @SerializedName("goods_name")
            String goodsName;
        }
    }
}
