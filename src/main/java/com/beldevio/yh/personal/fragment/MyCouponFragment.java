/*
 * Shows the member's coupons in a paged list, 20 per request. Swipe refresh, load-more at the
 * footer and the retry button all go through loadCoupons. loadData starts at page 1, and each
 * successful response records its page so load-more asks for the next one. A response errorCode of
 * 100 opens the login screen instead of showing data. Tapping a coupon opens its detail screen
 * with the Coupon as an extra.
 */
package com.beldevio.yh.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.R;
import com.beldevio.yh.base.API;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.personal.activity.CouponDetailActivity;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.personal.adapter.MyCouponAdapter;
import com.beldevio.yh.personal.model.my.coupon.Coupon;
import com.beldevio.yh.personal.model.my.coupon.CouponsResponse;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.beldevio.yh.widget.ScrollToFooterLoadMoreListView;

public class MyCouponFragment extends MyBaseFragment {
	public final static String TAG = MyCouponFragment.class.getName();
	MyCouponAdapter couponAdapter;
	ScrollToFooterLoadMoreListView listView;
	LoadingFrameLayout loadingLayout;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Last page loaded successfully. Load-more requests pageNo + 1, and loadData resets it to 0.
	 */
	int pageNo;

	/**
	 * On success, page 1 replaces the list and later pages are appended, and an empty result shows
	 * a toast that all coupons are loaded. Error codes other than 0 and 100, and network errors,
	 * show an error message only for page 1; for later pages only the footer loader is hidden.
	 * Example: with pageNo at 2, load-more requests page 3, and a success sets pageNo to 3 even
	 * when the page is empty.
	 */
	final void loadCoupons(int page){
		final int paging = page;
		newRequestBuilder()
				.load(API.format("http://m.app.example/member_v2/coupons/list"))
				.method(Method.GET)
				.setParam("page",page)
				.setParam("pagesize",20)
				.response(new Response.Listener<CouponsResponse>(){
					@Override
					public void onResponse(CouponsResponse response) {
						handleResponse(response);
					}
					public void handleResponse(CouponsResponse response){
						if(response.errorCode== 0){
							loadingLayout.setLoading(false);
							if(response.result.isEmpty()){
								if(paging==1){
									refreshLayout.setVisibility(View.GONE);
								}else{
									refreshLayout.setVisibility(View.VISIBLE);
								}
								Toast.makeText(getActivity(),"已加载所有券",Toast.LENGTH_SHORT).show();
							}
							if(paging == 1)
								couponAdapter.setCoupons(response.result);
							else{
								couponAdapter.appendCoupons(response.result);
							}
							pageNo = paging;
						} else if(response.errorCode == 100){
							Intent intent = new Intent(getActivity(),LoginAndRegistActivity.class);
							startActivity(intent);
						}else{
							if(paging == 1)
								loadingLayout.showErrorMessage(response.errorMessage);
						}
						// Runs after all three errorCode branches, so the refresh spinner and the
						// footer loader stop in each case.
						refreshLayout.setRefreshing(false);
						listView.hideFooterLoading();
					}
				},CouponsResponse.class).error(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if(paging==1) {
							loadingLayout.showErrorMessage("网络连接错误");
						}
						refreshLayout.setRefreshing(false);
						listView.hideFooterLoading();

					}
				}).excute();
	}

	private void setupListeners(){
		listView.setAdapter(couponAdapter);
		loadingLayout.setRetryButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reload();
			}
		});
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadCoupons(1);
			}

		});
		listView.setOnScrollToRefreshListener(new ScrollToFooterLoadMoreListView.OnScrollToRefreshListener() {
			@Override
			public void onLoadMore() {
				loadCoupons(pageNo+1);
			}
		});
		refreshLayout.setColorSchemeResources(R.color.blue, R.color.blue, R.color.blue, R.color.blue);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, cast to int, is used as the adapter index to get the coupon.
				Coupon coupon = (Coupon) couponAdapter.getItem((int)id);
				Intent intent = new Intent(getActivity(),CouponDetailActivity.class);
				intent.putExtra("key_coupon",coupon);
				startActivity(intent);
			}
		});
	}
	/**
	 * Sends page 1 and shows the loading state; both the retry button and loadData use it.
	 */
	final void reload(){
		loadCoupons(1);
		loadingLayout.showLoading();
	}

	@Override
	public void loadData() {
		super.loadData();
		pageNo = 0;
		reload();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		couponAdapter = new MyCouponAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fragment_my_coupon, container, false);
		listView = (ScrollToFooterLoadMoreListView) view.findViewById(R.id.lv_coupon);
		loadingLayout = (LoadingFrameLayout)view.findViewById(R.id.coupon_loading_layout);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
		setupListeners();
		return view;
	}
}
