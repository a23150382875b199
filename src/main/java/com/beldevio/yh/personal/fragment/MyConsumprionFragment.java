/*
 * Shows the user's orders as a paged list, 20 per request from the order list endpoint, filtered
 * by an order type and a status tab. The type arrives through an EventBus OrderTypeChangeEvent and
 * becomes a goods_type parameter; type 0 sends none. The index of the selected tab in the
 * horizontal status list is sent as status_type. Swipe refresh, status taps and type changes all
 * request page 1, while reaching the footer requests pageNo, which each response moves on.
 * Responses replace or extend both orderResult and the adapter, so a tapped row's position picks
 * the order from orderResult, and its goods type picks the detail screen.
 */
package com.beldevio.yh.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.event.OrderStatusChangeEvent;
import com.beldevio.yh.event.OrderTypeChangeEvent;
import com.beldevio.yh.local.activity.TelChargeOrderDetailActivity;
import com.beldevio.yh.lottery.activity.LotteryMyDetailActivity;
import com.beldevio.yh.movie.activity.MovieOrderDetailActivity;
import com.beldevio.yh.personal.adapter.MyOrderAdapter;
import com.beldevio.yh.personal.adapter.MyOrderStatusAdapter;
import com.beldevio.yh.personal.model.my.order.OrderInfo;
import com.beldevio.yh.personal.model.my.order.OrderResult;
import com.beldevio.yh.travel.HotelOrderDetailAct;
import com.beldevio.yh.travel.ScenicOrderDetailAct;
import com.beldevio.yh.widget.HorizontalListView;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.beldevio.yh.widget.ScrollToFooterLoadMoreListView;

import de.greenrobot.event.EventBus;

public class MyConsumprionFragment extends MyBaseFragment {
	public final static String TAG = MyConsumprionFragment.class.getName();
	ScrollToFooterLoadMoreListView listView;
	SwipeRefreshLayout refreshLayout;
	LoadingFrameLayout loadingLayout;
	MyOrderAdapter orderAdapter;
	MyOrderStatusAdapter statusAdapter;
	HorizontalListView statusListView;
	private EventBus eventBus;
	/**
	 * Next page to request on load-more. It is set to 1 before a fresh load and to the loaded page
	 * plus one after every response, so after page 1 loads it is 2.
	 */
	int pageNo = 0;
	/**
	 * Index of the selected status tab, sent as status_type. loadByType resets it to 0 together
	 * with the tab highlight.
	 */
	int statusIndex = 0;
	/**
	 * Order type from the last OrderTypeChangeEvent. It starts at 0, which loads without a
	 * goods_type filter.
	 */
	int orderType;
	/**
	 * Last page-1 response. Later pages are appended to its orderInfos, so its list stays in the
	 * same order as the adapter's rows.
	 */
	OrderResult orderResult;
	/**
	 * True only while the list is flinging; onScroll shows or hides the status bar only in that
	 * state.
	 */
	boolean isScrolling = false;
	/**
	 * First visible row recorded at the last direction change during a fling, compared in onScroll
	 * to tell the scroll direction.
	 */
	int lastFirstVisible = 0;

	/**
	 * Starts a fresh load for a type: page 1, status tab 0, and the tab highlight moved back to
	 * the first entry. Types 1, 2, 3, 4 and 6 send goods_type 13, 20, 50, 41 and 42. Any other
	 * value resets the page and tab but sends no request.
	 */
	private void loadByType(int orderType){
		pageNo = 1;
		statusIndex = 0;
		this.statusAdapter.setSelectedIndex(0);
		if(orderType == 0){
			refreshLayout.setVisibility(View.VISIBLE);
			loadOrders(pageNo,0);
		}else if(orderType == 1){
			refreshLayout.setVisibility(View.VISIBLE);
			loadOrdersByGoods(pageNo,13,0);
		}else if(orderType == 2){
			refreshLayout.setVisibility(View.VISIBLE);
			loadOrdersByGoods(pageNo,20,0);
		}else if(orderType == 3){
			refreshLayout.setVisibility(View.VISIBLE);
			loadOrdersByGoods(pageNo,50,0);
		}else if(orderType == 4){ //话费
			refreshLayout.setVisibility(View.VISIBLE);
			loadOrdersByGoods(pageNo,41,0);
		}
		else if(orderType == 6){
			refreshLayout.setVisibility(View.VISIBLE);
			loadOrdersByGoods(pageNo,42,0);
		}
	}

	/**
	 * Requests one page of orders for a status, with no goods_type filter. The handler uses the
	 * captured page number, not pageNo, to decide whether to replace or append, because pageNo may
	 * have changed by the time the response arrives.
	 */
	final void loadOrders(int page,int statusType){
		final int paging = page;
		createBtwVolley()
				.load("http://m.app.example/order/list_classify")
				.method(Method.GET)
				.setParam("page_no",page)
				.setParam("page_size",20)
				.setParam("status_type",statusType)
				.setUIComponent(getActivity())
				.setResponseHandler(new BtwVolley.ResponseHandler<OrderResult>() {
					@Override
					public void onStart() {
						loadingLayout.showLoading();
					}

					@Override
					public void onResponse(OrderResult response) {
						handleOrderResult(response);
					}

					@Override
					public void onBtwError(BtwRespError error) {
						loadingLayout.showErrorMessage(error.errorMessage);
					}

					@Override
					public void onNetworkError(VolleyUtils.NetworkError networkError) {
						loadingLayout.showErrorMessage(getString(R.string.network_request_error_text));
					}

					// Stops the refresh spinner and the footer loader, which the two error
					// handlers leave running.
					@Override
					public void onFinish() {
						refreshLayout.setRefreshing(false);
						listView.hideFooterLoading();
					}

					// Page 1 replaces orderResult and the adapter contents. Later pages append the
					// same list to both, so row positions keep matching orderResult.orderInfos.
					// Example: a page-3 response with 20 orders appends them and sets pageNo to 4.
					public  void handleOrderResult(OrderResult response){
						loadingLayout.setLoading(false);
						refreshLayout.setRefreshing(false);
						listView.hideFooterLoading();
						refreshLayout.setVisibility(View.VISIBLE);
						if(paging == 1){
							orderResult = response;
							orderAdapter.setOrders(response.orderInfos);
							loadingLayout.setLoading(false);
						}else{
							orderResult.orderInfos.addAll(response.orderInfos);
							orderAdapter.appendOrders(response.orderInfos);
						}
						// An empty first page hides the list area, and an empty later page keeps
						// it and shows a toast that all orders are loaded.
						if(response.orderInfos.isEmpty()){
							if(paging == 1){
								refreshLayout.setVisibility(View.GONE);
							}else{
								refreshLayout.setVisibility(View.VISIBLE);
								Toast.makeText(getActivity(),"已加载所有订单",Toast.LENGTH_SHORT).show();
							}
							// After an empty page, a listener that only hides the footer replaces
							// the paging one, so reaching the end stops sending requests. A type
							// change, a status tap or a swipe refresh installs paging again.
							setScrollRefreshListener(false);
						}
						pageNo = paging + 1;
					}
				})
				.excute();
	}


	/**
	 * Same flow as loadOrders with goods_type added to the query. The handler mirrors it step for
	 * step, including the switch to the footer-only listener after an empty page.
	 */
	final void loadOrdersByGoods(int page,int goodType,int statusType){
		final int paging = page;
		createBtwVolley()
				.load("http://m.app.example/order/list_classify")
				.method(Method.GET)
				.setParam("page_no",page)
				.setParam("page_size",20)
				.setParam("status_type",statusType)
				.setParam("goods_type",goodType)
				.setUIComponent(getActivity())
				.setResponseHandler(new BtwVolley.ResponseHandler<OrderResult>() {
					@Override
					public void onStart() {
						loadingLayout.showLoading();
					}

					@Override
					public void onResponse(OrderResult response) {
						handleOrderResult(response);
					}

					@Override
					public void onBtwError(BtwRespError error) {
						loadingLayout.showErrorMessage(error.errorMessage);
					}

					@Override
					public void onNetworkError(VolleyUtils.NetworkError networkError) {
						loadingLayout.showErrorMessage(getString(R.string.network_request_error_text));
					}

					@Override
					public void onFinish() {
						refreshLayout.setRefreshing(false);
						listView.hideFooterLoading();
					}

					public  void handleOrderResult(OrderResult response){
						loadingLayout.setLoading(false);
						refreshLayout.setRefreshing(false);
						listView.hideFooterLoading();
						refreshLayout.setVisibility(View.VISIBLE);
						if(paging == 1){
							orderResult = response;
							orderAdapter.setOrders(response.orderInfos);
							loadingLayout.setLoading(false);
						}else{
							orderResult.orderInfos.addAll(response.orderInfos);
							orderAdapter.appendOrders(response.orderInfos);
						}
						if(response.orderInfos.isEmpty()){
							if(paging == 1){
								refreshLayout.setVisibility(View.GONE);
							}else{
								refreshLayout.setVisibility(View.VISIBLE);
								Toast.makeText(getActivity(),"已加载所有订单",Toast.LENGTH_SHORT).show();
							}
							setScrollRefreshListener(false);
						}
						pageNo = paging + 1;
					}
				})
				.excute();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	/**
	 * Looks up the four views by id. This must run before setupListeners, which uses all of them.
	 */
	private void bindViews(View view){
		listView = (ScrollToFooterLoadMoreListView) view.findViewById(R.id.lv_consumption);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
		loadingLayout = (LoadingFrameLayout) view.findViewById(R.id.consumption_loading_layout);
		statusListView = (HorizontalListView) view.findViewById(R.id.lv_status);
	}

	/**
	 * With enable true, load-more requests pageNo for the current type and status tab, and it
	 * reads those fields when the footer is reached, not when the listener is installed. With
	 * false the footer is only hidden, so the list stops asking for more.
	 */
	private void setScrollRefreshListener(boolean enable){
		if(enable){
			listView.setOnScrollToRefreshListener(new ScrollToFooterLoadMoreListView.OnScrollToRefreshListener() {
				@Override
				public void onLoadMore() {
					if(orderType == 0){
						loadOrders(pageNo,statusIndex);
					}
					else if(orderType == 1){
						loadOrdersByGoods(pageNo,13,statusIndex);
					}
					else if(orderType == 2){
						loadOrdersByGoods(pageNo,20,statusIndex);
					}
					else if(orderType == 3){
						loadOrdersByGoods(pageNo,50,statusIndex);
					}
					else if(orderType == 4){
						loadOrdersByGoods(pageNo,41,statusIndex);
					}
					else if(orderType == 6)
					{
						loadOrdersByGoods(pageNo,42,statusIndex);
					}
				}
			});
		} else{
			listView.setOnScrollToRefreshListener(new ScrollToFooterLoadMoreListView.OnScrollToRefreshListener() {
				@Override
				public void onLoadMore() {
					listView.hideFooterLoading();
				}
			});
		}
	}

	/**
	 * Wires the list, refresh, retry and status bar, and is called from onCreateView after
	 * bindViews. statusAdapter is created here, so loadByType and the status tap handler depend on
	 * this having run; orderAdapter already exists from onCreate.
	 */
	private void setupListeners(){
		listView.setAdapter(orderAdapter);
		setScrollRefreshListener(true);
		refreshLayout.setColorSchemeResources(R.color.blue,R.color.blue,R.color.blue,R.color.blue);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh asks for page 1 with the selected status tab and turns paging back on.
				setScrollRefreshListener(true);
				if(orderType == 0)
					loadOrders(1,statusIndex);
				else if(orderType == 1)
					loadOrdersByGoods(1,13,statusIndex);
				else if(orderType == 2)
					loadOrdersByGoods(1,20,statusIndex);
				else if(orderType == 3)
					loadOrdersByGoods(1,50,statusIndex);
				else if(orderType == 4)
					loadOrdersByGoods(1,41,statusIndex);
				else if(orderType == 6)
					loadOrdersByGoods(1,42,statusIndex);

			}

		});
		loadingLayout.setRetryButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reload();
			}
		});


		statusAdapter = new MyOrderStatusAdapter(getActivity());
		statusAdapter.setSelectedIndex(0);
		statusListView.setAdapter(statusAdapter);
		// Tapping a status tab highlights it, stores its position as statusIndex, turns paging
		// back on and reloads page 1 of the current type with that status.
		statusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				statusAdapter.setSelectedIndex(position);
				statusIndex = position;
				setScrollRefreshListener(true);
				if(orderType == 0)
					loadOrders(1,statusIndex);
				else if(orderType == 1)
					loadOrdersByGoods(1,13,statusIndex);
				else if(orderType == 2)
					loadOrdersByGoods(1,20,statusIndex);
				else if(orderType == 3)
					loadOrdersByGoods(1,50,statusIndex);
				else if(orderType == 4)
					loadOrdersByGoods(1,41,statusIndex);
				else if(orderType == 6)
					loadOrdersByGoods(1,42,statusIndex);
			}

		});

		// A fling down the list hides the status bar and a fling back up shows it. Touch scrolls
		// and idle clear isScrolling, so dragging alone never toggles the bar.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState){
					case SCROLL_STATE_IDLE:
						isScrolling = false;
						break;
					case SCROLL_STATE_TOUCH_SCROLL:
						isScrolling = false;
						break;
					case SCROLL_STATE_FLING:
						isScrolling = true;
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if(isScrolling)
					{
						// Example: during a fling the first visible row goes from 5 to 8, so the
						// bar hides and 8 is stored. A repeated 8 returns before anything is
						// stored.
						if(firstVisibleItem > lastFirstVisible){
							DLog.logInfo("上滑");
							statusListView.setVisibility(View.GONE);
						}else if(firstVisibleItem < lastFirstVisible){
							DLog.logInfo("下滑");
							statusListView.setVisibility(View.VISIBLE);
						}else
							return;

						lastFirstVisible = firstVisibleItem;
					}
			}

		});

		// Picks the detail screen from the order's goods type: 11, 12 and 13 open the hotel
		// screen, 20 the scenic one, 41 tel charge, 50 movie and 43 lottery. Other types open
		// nothing. Hotel and scenic receive order_id as a String, tel charge as an Integer.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes orderResult, which handleOrderResult keeps in the same
				// order as the adapter.
				OrderInfo order = orderResult.orderInfos.get(position);
				switch (order.goodsType){
					case 13:  case 11:  case 12:
						Intent hotelIntent = new Intent(getActivity(), HotelOrderDetailAct.class);
						hotelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						hotelIntent.putExtra("order_id", order.orderId+"");
						startActivity(hotelIntent);
						break;
					case 20:
						Intent scenicIntent = new Intent(getActivity(),ScenicOrderDetailAct.class);
						scenicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						scenicIntent.putExtra("order_id",order.orderId+"");
						startActivity(scenicIntent);
						break;
					case 41: //话费
						Intent feeIntent = new Intent(getActivity(),TelChargeOrderDetailActivity.class);
						feeIntent.putExtra("order_id",Integer.valueOf(order.orderId));
						startActivity(feeIntent);
						break;
					case 50: //电影票
						Intent intent_movie = new Intent(getActivity(), MovieOrderDetailActivity.class);
						intent_movie.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent_movie.putExtra("order_id",order.orderId);
						startActivity(intent_movie);
						break;
					case 43://彩票
						Intent lottery_myDetail = new Intent(getActivity(), LotteryMyDetailActivity.class);
						lottery_myDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						lottery_myDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						lottery_myDetail.putExtra("order_id",order.orderId);
						startActivity(lottery_myDetail);
						break;
					default:break;
				}
			}
		});
	}

	final void reload(){
		// Retry reloads page 1 of the current type with status 0.
		loadByType(orderType);
	}

	/**
	 * Shows the loading state only; no order request is sent here.
	 */
	@Override
	public void loadData() {
		super.loadData();
		loadingLayout.showLoading();
	}

	@Override
	public void onResume(){
		super.onResume();

	}

	/**
	 * Registers with the default EventBus for the fragment's lifetime, and onDestroy unregisters
	 * it. The order adapter is created before the view so setupListeners can attach it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderAdapter = new MyOrderAdapter(getActivity());
		eventBus = EventBus.getDefault();
		eventBus.register(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fragment_my_consumption,container,false);
		bindViews(view);
		setupListeners();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
	}

	/**
	 * EventBus delivers this on the main thread. It passes the old and new status to the adapter
	 * without reloading.
	 */
	public void onEventMainThread(OrderStatusChangeEvent event) {
		orderAdapter.updateStatus(event.oldStatus, event.newStatus);
	}

	/**
	 * Switches to the event's type. loadByType resets the page and status tab and requests page 1.
	 * Paging is then turned back on in case an earlier empty page had turned it off.
	 */
	public void onEventMainThread(OrderTypeChangeEvent event){
		pageNo = 1;
		orderType = event.orderType;

		loadByType(orderType);

		setScrollRefreshListener(true);
	}
}
