/*
 * Shows a paged, pull-to-refresh list of merchant branches for a coupon. onCreate reads the
 * merchant info, coupon detail and merchant id from the intent, wires the list, refresh layout and
 * loading layout, then loads page 1. Each loadPage call sends the coupon's factory id and sn with
 * the page number. A new handler per request then updates the adapter, currentPage and the
 * indicators. The retry, refresh and load-more listeners all end in loadPage.
 */
package com.beldevio.yh.personal.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.beldevio.yh.R;
import com.beldevio.yh.base.API;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.personal.adapter.MerchantListAdapter;
import com.beldevio.yh.personal.model.coupon.CouponDetail;
import com.beldevio.yh.personal.model.coupon.MerchantInfo;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.beldevio.yh.widget.ScrollToFooterLoadMoreListView;

public class MerchantListActivity extends MyBaseActivity {

    private MerchantInfo merchantInfo;
    private CouponDetail couponDetail;
    private int merchantId;

    ScrollToFooterLoadMoreListView listView;
    SwipeRefreshLayout refreshLayout;
    LoadingFrameLayout loadingLayout;
    MerchantListAdapter adapter;

    int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_merchant_list);
        merchantInfo = getIntent().getParcelableExtra("key_merchant_info");
        couponDetail = getIntent().getParcelableExtra("key_coupon_detail");
        // A missing merchant id defaults to 0 and is sent as it is.
        merchantId = getIntent().getIntExtra("key_merchant_id", 0);
        // Without either parcelable the activity closes before any view is wired, and the return
        // skips the rest of setup. loadPage reads couponDetail fields, so it must not be null.
        if (merchantInfo == null || couponDetail == null) {
            finish();
            return;
        }

        adapter = new MerchantListAdapter(this);

        findViews();
        setupViews();

        loadFirstPage();
    }

    /**
     * Used for the first load and for retry: shows the full loading state, then requests page 1.
     */
    final void loadFirstPage() {
        loadingLayout.showLoading();
        loadPage(1);
    }

    /**
     * Static accessor that the refresh and load-more listeners call to reach the private loadPage.
     */
    static void access$2600(MerchantListActivity activity, int page) {
        activity.loadPage(page);
    }

    private void loadPage(final int page) {
        // Fixed at 20 rows per request, and page numbers start at 1.
        final int pageSize = 20;
        // Longitude and latitude are always sent as 0, with no location lookup.
        createBtwVolley()
                .load(API.format("http://m.shop.example/v2/member/getEvoucherMerchantList"))
                .method(0)
                .setParam("merchant_id", merchantId)
                .setParam("factory_id", couponDetail.factoryId)
                .setParam("sn", couponDetail.sn)
                .setParam("longt", 0)
                .setParam("lat", 0)
                .setParam("page_no", page)
                .setParam("page_size", pageSize)
                .setResponseHandler(new MerchantListActivity$4(this, page))
                .excute();
    }

    private void findViews() {
        listView = (ScrollToFooterLoadMoreListView) findViewById(R.id.listView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        loadingLayout = (LoadingFrameLayout) findViewById(R.id.fl_container);
    }

    /**
     * All four colour entries are the same, so the refresh spinner shows a single colour.
     */
    private void setupViews() {
        refreshLayout.setColorSchemeResources(R.color.tabSelectColor, R.color.tabSelectColor
                , R.color.tabSelectColor, R.color.tabSelectColor);
        // The adapter must already exist here, which is why onCreate creates it before findViews
        // and setupViews.
        listView.setAdapter(adapter);
        loadingLayout.setRetryButtonClickListener(new MerchantListActivity$1(this));
        refreshLayout.setOnRefreshListener(new MerchantListActivity$2(this));
        listView.setOnScrollToRefreshListener(new MerchantListActivity$3(this));
    }
}
