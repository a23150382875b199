/*
 * Scroll-to-footer listener that requests the page after currentPage. Because currentPage only
 * advances when a response succeeds, a failed load asks for the same page next time.
 */
package com.beldevio.yh.personal.activity;

import com.beldevio.yh.widget.ScrollToFooterLoadMoreListView;

class MerchantListActivity$3 implements ScrollToFooterLoadMoreListView.OnScrollToRefreshListener {
    final MerchantListActivity activity;

    MerchantListActivity$3(MerchantListActivity merchantListActivity) {
        this.activity = merchantListActivity;
    }

    @Override
    public void onLoadMore() {
        MerchantListActivity.access$2600(this.activity, this.activity.currentPage + 1);
    }
}
