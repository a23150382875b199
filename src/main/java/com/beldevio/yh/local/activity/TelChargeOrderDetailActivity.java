/*
 * Displays one order fetched from the server and leads on to payment. onCreate binds the views,
 * reads order_id from the Intent, wires the toolbar and click handlers, then calls loadOrder. On
 * success loadOrder stores the result in orderResult, posts an OrderStatusChangeEvent and fills
 * the views through showOrder. The pay button opens PayActivity with request code 50002, and
 * onActivityResult shows a toast when that request returns RESULT_OK.
 */
package com.beldevio.yh.local.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.activity.PayActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.event.OrderStatusChangeEvent;
import com.beldevio.yh.local.model.charge.TelChargeOrderResult;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.LoadingFrameLayout;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TelChargeOrderDetailActivity extends MyBaseActivity {

    Toolbar toolbar;

    TextView orderPrice;

    TextView orderModel;

    TextView payOrder;

    TextView txMobile;

    TextView txPervalue;

    TextView orderNumber;

    TextView orderDate;

    TextView payModel;

    LoadingFrameLayout loadingContainer;

    LinearLayout navBack;

    /**
     * Set in onCreate to the default bus; handleResult posts to it after each successful load.
     */
    EventBus eventBus;
    /**
     * Read from the Intent extra order_id, or 0 when the extra is absent; the first load and every
     * retry use it.
     */
    int orderId;
    /**
     * Null until the first successful response; the pay button's handler reads orderId from it.
     */
    TelChargeOrderResult orderResult;


    /**
     * Sends a GET with order_id as its parameter and a 20000 ms timeout. The handler moves
     * loadingContainer between the loading state, the filled views and an error message.
     */
    private void loadOrder(int orderId) {
        createBtwVolley().load("https://m.orders.example/order/detail").method(Request.Method.GET)
                .setParam("order_id",orderId)
                .setUIComponent(this)
                .setTimeout(20000)
                .setResponseHandler(new BtwVolley.ResponseHandler<TelChargeOrderResult>() {
                    @Override
                    public void onStart() {
                        loadingContainer.showLoading();
                    }

                    @Override
                    public void onFinish() {

                    }

                    // Keeps the result for the pay button and clears the loading state. It also
                    // passes an OrderStatusChangeEvent with the loaded id and status to eventBus.post
                    // on every successful load, including retries.
                    public void handleResult(TelChargeOrderResult result) {
                        orderResult = result;
                        loadingContainer.setLoading(false);
                        eventBus.post(new OrderStatusChangeEvent(result.orderId, result.status));
                        showOrder(result);
                    }

                    @Override
                    public void onResponse(TelChargeOrderResult o) {
                        handleResult(o);
                    }

                    @Override
                    public void onBtwError(BtwRespError<TelChargeOrderResult> e) {
                        // Shows the server's own message. The error handlers leave orderResult as
                        // it was, so a result from an earlier load stays available to the pay
                        // button.
                        loadingContainer.showErrorMessage(e.errorMessage);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError e) {
                        loadingContainer.showErrorMessage(getString(R.string.network_error));
                    }

                })
                .excute();
    }

    private void showOrder(TelChargeOrderResult result) {
        // totalPrice is divided by 100 before it goes into the rmb format string; pervalue below
        // is handled the same way.
        orderPrice.setText(String.format(getString(R.string.rmb), result.totalPrice / 100));
        orderModel.setText(result.statusDes);
        txMobile.setText(result.goodsInfo.goodsInstInfo.phoneNo);
        orderNumber.setText(result.newOrderId);
        txPervalue.setText(String.format(getString(R.string.rmb), result.goodsInfo.goodsInstInfo.pervalue/100));
        orderDate.setText(formatDate(result.tsCreate));

        // the pay button is shown only for these two statuses
        if (result.status == 99 || result.status == 100) {
            payOrder.setVisibility(View.VISIBLE);
        } else {
            payOrder.setVisibility(View.GONE);
        }

        // Any payUnit value not listed here, such as 5, leaves payModel with whatever text it
        // already had.
        if(result.payUnit==0){
            payModel.setText("现金支付");
        }else if(result.payUnit==1){
            payModel.setText("积分支付");
        }else if(result.payUnit==2){
            payModel.setText("团购");
        }else if(result.payUnit==3){
            payModel.setText("预定");
        }else if(result.payUnit==4){
            payModel.setText("混合支付");
        }else if(result.payUnit==6){
            payModel.setText("企业挂账");
        }
    }

    private void initToolbar() {
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.blue));
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindListeners() {
        payOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TelChargeOrderDetailActivity.this, PayActivity.class);
                // Uses orderResult's orderId, not the orderId field, so PayActivity gets the id
                // the server returned.
                intent.putExtra("order_id", orderResult.orderId);
                // This request code must match the check in onActivityResult, or the payment toast
                // will not show.
                startActivityForResult(intent, 50002);
            }
        });

        loadingContainer.setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the id taken from the Intent; onStart then shows the loading state
                // again.
                loadOrder(orderId);
            }
        });
    }


    /**
     * Turns epoch milliseconds into year-month-day text in the device's default time zone; for
     * example 0 gives 1970-01-01 when that zone is UTC.
     */
    public String formatDate(long timemillioms) {
        Date date = new Date(timemillioms);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateFormat = simpleDateFormat.format(date);
        return dateFormat;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the payment request shows the toast; the order is not
        // reloaded here.
        if (resultCode == RESULT_OK && requestCode == 50002) {
            UIUtils.showToast(this, this.getString(R.string.pay_success_warning));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tel_charge_order_detail);
        // The views must be injected before initToolbar and bindListeners, which use them. The
        // load comes last, so its callbacks find eventBus and the listeners already set.
        ButterKnife.inject(this);
        eventBus = EventBus.getDefault();
        orderId = getIntent().getIntExtra("order_id", 0);
        initToolbar();
        bindListeners();
        loadOrder(orderId);
    }
}
