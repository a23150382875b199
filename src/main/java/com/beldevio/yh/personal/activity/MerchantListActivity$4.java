/*
 * Response handler for one merchant-list page request, created with the page number it asked for.
 * Page 1 replaces the adapter's data and clears the loading state, while later pages append.
 * Errors on page 1 go to the loading layout, and errors on later pages go to a toast. onFinish
 * stops the footer spinner and the refresh indicator with no condition.
 */
package com.beldevio.yh.personal.activity;

import android.widget.Toast;

import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.personal.model.coupon.SubbranchResult;
import com.beldevio.yh.utils.UIUtils;

class MerchantListActivity$4 extends BtwVolley.ResponseHandler {
    final MerchantListActivity activity;
    /**
     * The page this request was for. It is copied into currentPage only after a successful result.
     */
    final int page;

    MerchantListActivity$4(MerchantListActivity merchantListActivity, final int page) {
        this.activity = merchantListActivity;
        this.page = page;
    }

    public void handleResult(final SubbranchResult subbranchResult) {
        // An empty list shows a short toast but still falls through to the branch below, so an
        // empty page 1 clears the list.
        if (subbranchResult.subbranches.isEmpty()) {
            Toast.makeText(this.activity, "\u5df2\u52a0\u8f7d\u6240\u6709\u5206\u5e97", 0).show();
        }
        if (this.page == 1) {
            this.activity.loadingLayout.setLoading(Boolean.valueOf(false));
            this.activity.adapter.setSubbranches(subbranchResult.subbranches);
        } else {
            this.activity.adapter.appendSubbranches(subbranchResult.subbranches);
        }
        // Recording the page only here keeps failures from advancing paging. If page 3 fails,
        // currentPage stays 2 and the next load-more asks for 3 again.
        this.activity.currentPage = this.page;
    }

    @Override
    public void onBtwError(final BtwRespError btwRespError) {
        if (this.page == 1) {
            // Page 1 has no list to keep, so the error replaces the content area. Later pages keep
            // the loaded rows and only toast.
            this.activity.loadingLayout.showErrorMessage(btwRespError.errorMessage);
        } else {
            UIUtils.showToast(this.activity, btwRespError.errorMessage);
        }
    }

    @Override
    public void onFinish() {
        this.activity.listView.hideFooterLoading();
        this.activity.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onNetworkError(final VolleyUtils.NetworkError networkError) {
        if (this.page == 1) {
            this.activity.loadingLayout.showErrorMessage(networkError.message);
        } else {
            UIUtils.showToast(this.activity, networkError.message);
        }
    }

    @Override
    public void onResponse(final Object o) {
        // The response arrives as a plain Object, and this cast is where it becomes a
        // SubbranchResult.
        this.handleResult((SubbranchResult) o);
    }

    @Override
    public void onStart() {
    }
}
