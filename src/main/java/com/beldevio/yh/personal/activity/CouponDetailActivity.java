/*
 * Starts from the Coupon passed by the caller, fetches its detail by serial number and fills the
 * coupon and merchant sections from the reply. The reply is kept in detail, which the
 * merchant-list button needs. Until a successful reply with both parts arrives, that button does
 * nothing.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.personal.model.coupon.CouponDetailResponse;
import com.beldevio.yh.personal.model.coupon.CouponResult;
import com.beldevio.yh.personal.model.my.coupon.Coupon;
import com.beldevio.yh.utils.UIUtils;

/**
 * One coupon ("key_coupon" from the coupon list): its detail and the merchant that accepts it,
 * with a link to the merchant's branches (MerchantListActivity).
 */
public class CouponDetailActivity extends MyBaseActivity {

    /**
     * Comes from the intent; its sn keys the detail request and its merchantId goes to the
     * merchant list.
     */
    Coupon coupon;
    /**
     * Null until loadDetail succeeds, and it stays null after an error.
     */
    CouponResult detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        coupon = (Coupon) getIntent().getSerializableExtra("key_coupon");
        // Without a coupon there is nothing to request, so the activity closes before any view is
        // bound or request sent.
        if (coupon == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(coupon.name);
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_merchant_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMerchantList();
            }
        });
        loadDetail();
    }

    final void loadDetail() {
        // Progress stays up until exactly one of the two listeners below dismisses it.
        getMaterialUIUtils().showProgress();
        newRequestBuilder()
                .load("https://m.app.example/member_v2/coupons/detail")
                .method(Request.Method.GET)
                .setParam("sn", coupon.sn)
                .response(new Response.Listener<CouponDetailResponse>() {
                    @Override
                    public void onResponse(CouponDetailResponse response) {
                        getMaterialUIUtils().dismissProgress();
                        // Success needs errorCode 0 and a result; any other reply shows the
                        // server's message and leaves the views and detail untouched.
                        if (response.errorCode == 0 && response.result != null) {
                            showDetail(response.result);
                        } else {
                            UIUtils.showToast(response.errorMessage);
                        }
                    }
                }, CouponDetailResponse.class)
                .error(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getMaterialUIUtils().dismissProgress();
                        UIUtils.showToast(R.string.network_error);
                    }
                })
                .excute();
    }

    private void showDetail(CouponResult result) {
        detail = result;
        // The coupon and merchant parts are filled separately, so a missing part leaves its views
        // as the layout defines them.
        if (result.coupon != null) {
            ((TextView) findViewById(R.id.coupon_name)).setText(result.coupon.name);
            ((TextView) findViewById(R.id.coupon_valid)).setText(result.coupon.validBegin + " 至 " + result.coupon.validEnd);
            ((TextView) findViewById(R.id.coupon_desc)).setText(result.coupon.desc + "\n" + result.coupon.tips);
        }
        if (result.merchantInfo != null) {
            ((TextView) findViewById(R.id.merchant_name)).setText(result.merchantInfo.name);
            ((TextView) findViewById(R.id.merchant_address)).setText(result.merchantInfo.address);
        }
    }

    final void openMerchantList() {
        // Taps are ignored before the detail arrives, after a failed load, or while part of the
        // detail is missing.
        if (detail == null || detail.coupon == null || detail.merchantInfo == null) {
            return;
        }
        Intent intent = new Intent(this, MerchantListActivity.class);
        intent.putExtra("key_merchant_info", detail.merchantInfo);
        intent.putExtra("key_coupon_detail", detail.coupon);
        // The merchant id comes from the coupon passed in, not from the detail reply.
        intent.putExtra("key_merchant_id", coupon.merchantId);
        startActivity(intent);
    }
}
