/*
 * Shows travel order entries from a remote list endpoint in a pull-to-refresh list that can page
 * forward and backward, and opens an order-detail screen when a row is tapped. onCreate builds the
 * adapter and registers with the default EventBus. onCreateView finds the views and binds the
 * listeners. reload, run from loadData and the retry button, resets both page cursors to 1 and
 * fetches page 1. Pull-down fetches previousPage with direction -1 and load-more fetches nextPage
 * with direction 1. One shared response handler replaces or extends the adapter data and advances
 * the matching cursor, and order-status events posted on the bus can drop rows from the adapter.
 */
package com.beldevio.yh.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils.NetworkError;
import com.beldevio.yh.event.OrderStatusChangeEvent;
import com.beldevio.yh.movie.activity.MovieOrderDetailActivity;
import com.beldevio.yh.personal.adapter.MyTravelListAdapter;
import com.beldevio.yh.personal.model.travel.TravelEntity;
import com.beldevio.yh.personal.model.travel.TravelResult;
import com.beldevio.yh.travel.HotelOrderDetailAct;
import com.beldevio.yh.travel.ScenicOrderDetailAct;
import com.beldevio.yh.utils.OrderStatusUtil;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.pulltorefreshandload.wedgit.PullToRefreshLayout;
import com.pulltorefreshandload.wedgit.PullableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyTravelFragment extends MyBaseFragment implements PullToRefreshLayout.OnRefreshListener{
	public static final String TAG=MyTravelFragment.class.getName();
	MyTravelListAdapter adapter;
	/**
	 * Page cursor for pull-down requests; reload sets it to 1, and it advances only after a
	 * non-empty -1 response.
	 */
	int previousPage;
	/**
	 * Page cursor for load-more requests; reload sets it to 1, and it advances only after a
	 * non-empty 1 response.
	 */
	int nextPage;
	/**
	 * Starts true and is set false only by a non-empty -1 response; it is read only when a forward
	 * request for page 1 comes back empty, and there it chooses between the empty text and the
	 * toast.
	 */
	boolean hasMore=true;
	PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	LoadingFrameLayout loadingLayout;
	View emptyView;
	TextView emptyText;
	/**
	 * Starts as an empty list in onCreate, so the backward page-1 empty check in onResponse works
	 * before any data has arrived; after that it holds the list from the last successful reload.
	 */
	List<TravelEntity> travelList;
	private EventBus eventBus;

	void bindListeners() {
		refreshLayout.setOnRefreshListener(this);
		loadingLayout.setRetryButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reload();
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The switch picks the detail screen by goodsType; any value not listed falls
				// through to default and opens nothing.
				TravelEntity travelEntity= (TravelEntity)adapter.getItem((int)id);
				switch (travelEntity.goodsType) {
				case 10:
				case 11:
				case 13:
					Intent hotelIntent = new Intent(getActivity(), HotelOrderDetailAct.class);
					hotelIntent.putExtra("order_id", Integer.toString(travelEntity.orderId));
					startActivity(hotelIntent);
					break;
				case 20:
					Intent scenicIntent = new Intent(getActivity(),ScenicOrderDetailAct.class);
					scenicIntent.putExtra("order_id",Integer.toString(travelEntity.orderId));
					startActivity(scenicIntent);
					break;
				case 50:
					Intent movieIntent = new Intent(getActivity(),MovieOrderDetailActivity.class);
					movieIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Unlike the hotel and scenic branches, which pass order_id as a String, the
					// movie screen gets it as an int extra, so it must be read there with the int
					// getter.
					movieIntent.putExtra("order_id", travelEntity.orderId);
					startActivity(movieIntent);
					break;
				default:
					break;
				}
			}
		});
	}
	
	// upOrDown: -1 loads the previous page, 1 loads the next page
	private void requestTravelList(final int page,final int upOrDown) {
		// Asks for 20 entries per page and sends the direction as up_or_down; reload, refresh and
		// load-more all share the handler below.
		createBtwVolley()
        .load("https://m.tripservice.example//member_v2/travel_route/list")
        .method(Request.Method.GET)
        .setParam("pagesize", 20)
        .setParam("page", page)
        .setParam("up_or_down", upOrDown)
        .setUIComponent(this)
        .setResponseHandler(new BtwVolley.ResponseHandler<TravelResult>() {

			@Override
			public void onResponse(TravelResult travelResult) {
				// Both pull gestures are finished with 0 on every success, whichever one started
				// the request; the two error handlers pass 1 instead.
				loadingLayout.setLoading(false);
				emptyView.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
				refreshLayout.refreshFinish(0);
				refreshLayout.loadmoreFinish(0);
				// What an empty page shows depends on the request. A forward page 1 (reload) shows
				// the empty text unless hasMore is already false. A backward page 1 shows it only
				// when travelList is still empty. Any later page just shows the all-loaded toast.
				// No cursor advances here, so the next gesture asks for the same page again.
				if ( travelResult.entityList.isEmpty() ) {
					if (page==1) {
						if (upOrDown==1) {
							if (hasMore) {
								emptyText.setVisibility(View.VISIBLE);
								emptyView.setVisibility(View.GONE);
							} else {
								Toast.makeText(getActivity(), "已加载所有行程",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							if(travelList.isEmpty()){
								emptyText.setVisibility(View.VISIBLE);
								emptyView.setVisibility(View.GONE);
							} else {
								Toast.makeText(getActivity(), "已加载所有行程",
										Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						emptyText.setVisibility(View.GONE);
						Toast.makeText(getActivity(), "已加载所有行程",
								Toast.LENGTH_SHORT).show();
					}
				}else{
					// Only a forward request for page 1 replaces the data and stores the list;
					// every other page goes through addTravels, which is given the direction.
					if(page == 1&&upOrDown==1){
						travelList = travelResult.entityList;
						adapter.setTravels(travelResult.entityList);
					}else{
						if (upOrDown == -1
								&& !travelResult.entityList.isEmpty()) {
							hasMore = false;
						}
						adapter.addTravels(travelResult.entityList, upOrDown);
					}
					// Example: after a reload succeeds, nextPage is 2 and previousPage is still 1.
					// Load-more then asks for page 2 and, if that page is non-empty, moves
					// nextPage to 3. A pull-down asks for page 1 with -1 and moves previousPage to
					// 2.
					if (upOrDown == 1) {
						nextPage++;
					} else {
						previousPage++;
					}
				}
			}

			@Override
			public void onBtwError(BtwRespError error) {
				refreshLayout.refreshFinish(1);
				refreshLayout.loadmoreFinish(1);
				Toast.makeText(getActivity(), error.errorMessage, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNetworkError(NetworkError error) {
				refreshLayout.refreshFinish(1);
				refreshLayout.loadmoreFinish(1);
				Toast.makeText(getActivity(),
						getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}
		}).excute();
	}
	
	/**
	 * Shows the loading state and restarts both cursors at 1 before asking for the first page
	 * forward.
	 */
	final void reload() {
		loadingLayout.showLoading();
		previousPage = 1;
		nextPage = 1;
		requestTravelList(previousPage, 1);
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		requestTravelList(previousPage, -1);
	}

	@Override
	public void loadData() {
		super.loadData();
		reload();
	}
	
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		requestTravelList(nextPage, 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new MyTravelListAdapter(getActivity());
		travelList = new ArrayList<TravelEntity>();
		eventBus = EventBus.getDefault();
		// Paired with unregister in onDestroy, so bus events reach this fragment for its whole
		// lifetime.
		eventBus.register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 View view = inflater.inflate(R.layout.fragment_mytravel_layout, container, false);
		listView = (PullableListView) view
				.findViewById(R.id.content_view);
		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		loadingLayout = (LoadingFrameLayout) view
				.findViewById(R.id.loading_layout);
		emptyView = view.findViewById(R.id.empty_view);
		emptyText = (TextView) view
				.findViewById(R.id.empty_text);
		// bindListeners uses every view field and the adapter, so it must run after the lookups
		// above and after onCreate has built the adapter.
		bindListeners();
		return view;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
	}
	/**
	 * EventBus calls this on the main thread for each OrderStatusChangeEvent. When OrderStatusUtil
	 * accepts the new status, the adapter is asked to remove a row, using the event's oldStatus.
	 */
	public void onEventMainThread(OrderStatusChangeEvent orderStatusChangeEvent) {
		if (OrderStatusUtil.shouldRemoveFromTravel(orderStatusChangeEvent.newStatus)) {
			adapter.removeOrder(orderStatusChangeEvent.oldStatus);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
