/*
 * Swipe-to-refresh listener that reloads page 1 through the activity's static accessor. It does
 * not show the full-screen loading state that loadFirstPage shows.
 */
package com.beldevio.yh.personal.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class MerchantListActivity$2 implements SwipeRefreshLayout.OnRefreshListener {
    final MerchantListActivity activity;

    MerchantListActivity$2(MerchantListActivity merchantListActivity) {
        this.activity = merchantListActivity;
    }

    @Override
    public void onRefresh() {
        MerchantListActivity.access$2600(this.activity, 1);
    }
}
