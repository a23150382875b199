/*
 * Loads the recharge goods into a one-line text list, and a tap submits an order for that row's
 * goods. The order answer is either already paid, goes to the Alipay client through
 * MobileSecurePayer, or opens AlipayWapActivity for a result. Both payment paths end in
 * queryOrderDetail, which reads the order id kept from the last submit and reports success only
 * when the server's status is 199 or more. The goods list and the adapter's strings are filled
 * together in the same order, so a tapped row's position indexes goods directly.
 */
package com.beldevio.yh.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.personal.activity.AlipayWapActivity;
import com.beldevio.yh.personal.model.btw.BtwOrderDetailResponse;
import com.beldevio.yh.personal.model.btw.BtwRechargeGoods;
import com.beldevio.yh.personal.model.btw.BtwRechargeGoodsResponse;
import com.beldevio.yh.personal.model.btw.BtwSubmitOrderResponse;
import com.beldevio.yh.personal.model.btw.BtwSubmitOrderResult;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.utils.alipay.MobileSecurePayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Buys BTW coins: lists the recharge goods, submits an order for the tapped one and pays it with
 * the Alipay client, or Alipay's web checkout when there is none. Afterwards the order's status on
 * the server tells whether it was paid (199 and above).
 */
public class BtwRechargeFragment extends MyBaseFragment {

    ListView goodsList;
    TextView emptyText;
    final List<BtwRechargeGoods> goods = new ArrayList<BtwRechargeGoods>();
    ArrayAdapter<String> adapter;
    MobileSecurePayer payer;
    /**
     * Set in pay from the submit answer and read later by queryOrderDetail, so a newer submit
     * replaces the id that a pending status check will read.
     */
    int orderId;

    /**
     * Gets the Alipay client's answer; the order's status is then read from the server.
     */
    final Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message's contents are not read; the outcome comes from the server's order
            // status, whatever the client reported.
            queryOrderDetail();
        }
    };

    public BtwRechargeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_btw_recharge, container, false);
        goodsList = (ListView) view.findViewById(R.id.recharge_goods_list);
        emptyText = (TextView) view.findViewById(R.id.tv_nodata);
        // Starts empty with the platform's one-line layout; showGoods fills it.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        goodsList.setAdapter(adapter);
        goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                submitOrder(goods.get(position));
            }
        });
        // Created with each view so that pay can ask whether the Alipay client is present.
        payer = new MobileSecurePayer(getActivity());
        loadGoods();
        return view;
    }

    final void loadGoods() {
        getMaterialUIUtils().showProgress();
        newRequestBuilder()
                .load("https://m.app.example/member_v2/btw_recharge/goods_list")
                .method(Request.Method.GET)
                .response(new Response.Listener<BtwRechargeGoodsResponse>() {
                    @Override
                    public void onResponse(BtwRechargeGoodsResponse response) {
                        getMaterialUIUtils().dismissProgress();
                        // A zero code with no result also counts as a failure, so showGoods never
                        // gets a missing result, though rows itself may still be null.
                        if (response.errorCode != 0 || response.result == null) {
                            UIUtils.showToast(getActivity(), "充值商品加载失败");
                            return;
                        }
                        showGoods(response.result.rows);
                    }
                }, BtwRechargeGoodsResponse.class)
                .error(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getMaterialUIUtils().dismissProgress();
                        UIUtils.showToast(getActivity(), "网络错误");
                    }
                })
                .excute();
    }

    private void showGoods(List<BtwRechargeGoods> rows) {
        // Both lists are cleared first so a reload leaves no stale rows; a null rows gives an
        // empty list and shows the no-data text.
        goods.clear();
        adapter.clear();
        if (rows != null) {
            goods.addAll(rows);
        }
        // Label example: name A with price 1990 gives "A  ¥19.9", and a price of 100 gives "¥1.0",
        // because the float keeps a trailing .0.
        for (BtwRechargeGoods item : goods) {
            // price is in fen.
            adapter.add(item.name + "  ¥" + (item.price / 100f));
        }
        emptyText.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
    }

    final void submitOrder(BtwRechargeGoods item) {
        getMaterialUIUtils().showProgress();
        newRequestBuilder()
                .load("https://m.app.example/member_v2/btw_recharge/submit_order")
                .method(Request.Method.POST)
                .setParam("goods_id", item.goodsId)
                .response(new Response.Listener<BtwSubmitOrderResponse>() {
                    @Override
                    public void onResponse(BtwSubmitOrderResponse response) {
                        getMaterialUIUtils().dismissProgress();
                        // A nonzero code shows the server's own message and ends the flow before
                        // any payment starts.
                        if (response.errorCode != 0) {
                            UIUtils.showToast(getActivity(), response.errorMessage);
                            return;
                        }
                        pay(response.result);
                    }
                }, BtwSubmitOrderResponse.class)
                .error(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getMaterialUIUtils().dismissProgress();
                        UIUtils.showToast(getActivity(), "网络错误");
                    }
                })
                .excute();
    }

    private void pay(BtwSubmitOrderResult result) {
        orderId = result.orderId;
        // An order that already comes back with status 199 or more counts as paid, so neither
        // payment path runs and no status query follows.
        if (result.status >= 199) {
            UIUtils.showToast(getActivity(), "充值成功");
        } else if (payer.isAlipayAvailable()) {
            // The Alipay client's answer comes back through payHandler.
            payer.pay(result.transactionInfo.payData, payHandler, 1);
        } else {
            Intent intent = new Intent(getActivity(), AlipayWapActivity.class);
            intent.putExtra("key_alipay_url", result.transactionInfo.url);
            // This request code must match the check in onActivityResult, which queries the order
            // whatever result code the web page returns.
            startActivityForResult(intent, 10003);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes get only the base class handling above.
        if (requestCode == 10003) {
            queryOrderDetail();
        }
    }

    final void queryOrderDetail() {
        // Unlike the other two requests, this one shows no progress, so the user sees only the
        // final toast.
        newRequestBuilder()
                .load("https://m.hotelbooking.example/order/detail")
                .method(Request.Method.GET)
                .setParam("order_id", orderId)
                .response(new Response.Listener<BtwOrderDetailResponse>() {
                    @Override
                    public void onResponse(BtwOrderDetailResponse response) {
                        // Success needs all three: a zero code, a result and a status of at least
                        // 199; for example, status 198 shows that payment is not complete.
                        if (response.errorCode == 0 && response.result != null && response.result.status >= 199) {
                            UIUtils.showToast(getActivity(), "充值成功");
                        } else {
                            UIUtils.showToast(getActivity(), "充值未完成支付");
                        }
                    }
                }, BtwOrderDetailResponse.class)
                .error(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        UIUtils.showToast(getActivity(), "网络错误");
                    }
                })
                .excute();
    }
}
