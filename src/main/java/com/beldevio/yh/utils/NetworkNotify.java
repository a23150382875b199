/*
 * Fetches the current balance with a GET request through BtwVolley on the application instance, so
 * it can run with no screen open. It posts the balance on the default EventBus as a BtwChangeEvent
 * for screens that show it. The start, finish and error callbacks are empty, so a failed request
 * changes nothing and posts no event.
 */
package com.beldevio.yh.utils;

import com.android.volley.Request;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.ex.ExVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.event.BtwChangeEvent;
import com.beldevio.yh.personal.model.my.btwbill.BtwBalance;

import de.greenrobot.event.EventBus;

/**
 * 币余额变化后通知：重新读取币余额，并以BtwChangeEvent发给显示余额的界面
 */
public class NetworkNotify {

    public static void notifyChanged() {
        YHApplication app = YHApplication.getInstance();
        // Each call sends a new request; calls made close together are not merged.
        BtwVolley.with(app, ExVolley.with(app))
                .load("https://m.app.example/member_v2/balance/get")
                .method(Request.Method.GET)
                .setResponseHandler(new BtwVolley.ResponseHandler<BtwBalance>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onResponse(BtwBalance balance) {
                        // Only a successful response posts, and subscribers receive
                        // btwPointBalance rather than the whole BtwBalance.
                        EventBus.getDefault().post(new BtwChangeEvent(balance.btwPointBalance));
                    }

                    @Override
                    public void onBtwError(BtwRespError<BtwBalance> error) {
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                    }

                    /**
                     * A background refresh opens no login screen.
                     */
                    @Override
                    public void login() {
                    }
                }).excute();
    }

    public static void notifyUpdate() {
        notifyChanged();
    }
}
