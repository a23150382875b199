/*
 * Click listener for the loading layout's retry button. It restarts from page one and shows the
 * full loading state again.
 */
package com.beldevio.yh.personal.activity;

import android.view.View;

class MerchantListActivity$1 implements View.OnClickListener {
    final MerchantListActivity activity;

    MerchantListActivity$1(MerchantListActivity merchantListActivity) {
        this.activity = merchantListActivity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.loadFirstPage();
    }
}
