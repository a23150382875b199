/*
 * Shows the hotel list owned by HotelListActivity, reading its adapter, paging state, location
 * mode and city or region names whenever the list or the distance caption is refreshed. setupList
 * wires footer scrolls to the activity's loadHotels. It also attaches a quick-return scroll
 * listener that moves the activity's header and content along with this caption, and forwards item
 * taps to loadHotelDetail. A HotelMapEvent posted on the default EventBus makes onEventMainThread
 * update visibility, the caption, and whether footer loading stays on. The fragment registers for
 * events in onCreate and unregisters in onDestroy.
 */
package com.beldevio.yh.travel.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.event.HotelMapEvent;
import com.beldevio.yh.travel.HotelListActivity;
import com.beldevio.yh.travel.model.HotelInfoResult;
import com.beldevio.yh.widget.ScrollToFooterLoadMoreListView;
import com.beldevio.yh.widget.quickReturn.enums.QuickReturnType;
import com.beldevio.yh.widget.quickReturn.listeners.QuickReturnListViewOnScrollListener;

import de.greenrobot.event.EventBus;

/**
 * Displays hotels held by HotelListActivity; the adapter, paging index and sort key all live
 * there. The host must be a HotelListActivity, since onCreateView casts to it.
 */
public class HotelListFragment extends MyBaseFragment {
    /**
     * Tag whose pending requests are cancelled on the shared request queue in onDestroy.
     */
    private static String TAG = "HotelListFragment";

    /**
     * Host activity, assigned in onCreateView; the other methods read it, so none of them may run
     * before the view exists.
     */
    HotelListActivity activity;
    private int headerHeight;
    private int footerHeight;
    private EventBus eventBus;
    private TextView distanceText;

    ScrollToFooterLoadMoreListView listView;

    private void bindViews(View view) {
        listView = (ScrollToFooterLoadMoreListView) view.findViewById(R.id.h_hotel_list);
        distanceText = (TextView) view.findViewById(R.id.distance_text);
    }

    /**
     * A negative activity.pageIndex means there are no more pages, so even with isBind true the
     * footer is only hidden. Otherwise a footer scroll loads using the activity's pageIndex and
     * sortKey as they stand at scroll time.
     */
    private void bindScrollListener(boolean isBind) {
        if (isBind) {
            if (activity.pageIndex < 0)
                listView.setOnScrollToRefreshListener(new ScrollToFooterLoadMoreListView.OnScrollToRefreshListener() {
                    @Override
                    public void onLoadMore() {
                        listView.hideFooterLoading();
                    }
                });
            else
                listView.setOnScrollToRefreshListener(new ScrollToFooterLoadMoreListView.OnScrollToRefreshListener() {
                    @Override
                    public void onLoadMore() {
                        activity.loadHotels(activity.pageIndex, activity.sortKey);
                    }
                });
        } else {
            listView.setOnScrollToRefreshListener(new ScrollToFooterLoadMoreListView.OnScrollToRefreshListener() {
                @Override
                public void onLoadMore() {
                    listView.hideFooterLoading();
                }
            });
        }

    }

    public static HotelListFragment newInstance() {

        HotelListFragment fragment = new HotelListFragment();

        return fragment;
    }

    /**
     * Four cases: with a region name set, both modes show the destination region; without one,
     * location mode shows the user's position with cityTitle, and city mode shows the city centre
     * with cityName.
     */
    private void updateDistanceText() {
        if (activity.isLocationMode) {
            if (TextUtils.isEmpty(activity.regionName))
                distanceText.setText(String.format("距离：您的位置 %1$s", activity.cityTitle));
            else
                distanceText.setText(String.format("距离：目的地 %1$s", activity.regionName));
        } else {
            if (TextUtils.isEmpty(activity.regionName))
                distanceText.setText(String.format("距离：%1$s市（市中心）", activity.cityName));
            else
                distanceText.setText(String.format("距离：目的地 %1$s", activity.regionName));
        }
    }

    @Override
    public void loadData() {
        super.loadData();

    }

    void setupList() {
        updateDistanceText();
        listView.setAdapter(activity.hotelAdapter);
        bindScrollListener(true);
        // Here only location mode with no hotels hides the list and caption; in city mode an empty
        // list stays visible.
        if (activity.isLocationMode && activity.hotelAdapter.hotels.isEmpty()) {
            listView.setVisibility(View.GONE);
            distanceText.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            distanceText.setVisibility(View.VISIBLE);
        }

        // Pixel heights are read from dimension resources; the footer height is passed to the
        // quick-return listener negated.
        headerHeight = getResources().getDimensionPixelSize(R.dimen.btw_designer_52);
        footerHeight = getResources().getDimensionPixelSize(R.dimen.btw_designer_60);
        QuickReturnListViewOnScrollListener quickReturnListViewOnScrollListener =
                new QuickReturnListViewOnScrollListener(
                        getActivity(),
                        QuickReturnType.TWITTER,
                        activity.headerLayout,
                        -footerHeight,
                        activity.contentLayout,
                        headerHeight,
                        distanceText
                );
        quickReturnListViewOnScrollListener.setAutoSnap(true);
        listView.setOnScrollListener(quickReturnListViewOnScrollListener);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is used directly as an index into the adapter's hotels list.
                HotelInfoResult hotel = activity.hotelAdapter.hotels.get(i);
                int hotelId = hotel.getId();
                activity.loadHotelDetail(hotelId);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // onEventMainThread receives HotelMapEvent from this default bus only while the fragment
        // is registered.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.layout_hotel_list_frag, viewGroup, false);
        activity = (HotelListActivity) getActivity();
        bindViews(v);
        setupList();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        YHApplication.getRequestQueue(YHApplication.getInstance()).cancelAll(TAG);
        eventBus.unregister(this);
        // Marks the host for a first load again, but only if the fragment is still attached to it.
        if (getActivity() != null)
            ((HotelListActivity) getActivity()).isFirstLoad = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Clears any vertical offset the quick-return listener left on the caption whenever the
        // fragment is shown or hidden.
        distanceText.setTranslationY(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

    }

    public void onEventMainThread(HotelMapEvent event) {

        // Unlike setupList, an empty hotel list hides the list and caption in either mode.
        if (activity.hotelAdapter.hotels.isEmpty()) {
            listView.setVisibility(View.GONE);
            distanceText.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            distanceText.setVisibility(View.VISIBLE);
        }

        updateDistanceText();

        // Footer loading stays on only after a full page. For example, a last page of 24 hotels,
        // or a negative pageIndex, switches to hide-only; 25 or more hotels with pageIndex 0 or
        // above keeps it on.
        if (activity.pageHotels.size() < 25 || activity.pageIndex < 0)
            bindScrollListener(false);
        else
            bindScrollListener(true);

    }

}
