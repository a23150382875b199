/*
 * Shows the user's coin balance and a paged list of coin bills, both fetched with GET requests
 * through createBtwVolley. loadData resets the page counter and starts both requests. The balance
 * reply drives a counting-up animation, run on the fragment's Handler, in coinCountView. Each
 * bills reply replaces or appends adapter entries and records the server's page number. The list's
 * scroll-to-end listener asks for the next page until an empty page switches it to only hiding the
 * footer. Returning with request code 10004 reloads the balance and the first bills page.
 */
package com.beldevio.yh.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.personal.adapter.MyBtwBillAdapter;
import com.beldevio.yh.personal.model.my.btwbill.BtwBalance;
import com.beldevio.yh.personal.model.my.btwbill.BtwBillResult;
import com.beldevio.yh.widget.LoadMoreStickyListView;

public class MyBtwCoinFragment extends MyBaseFragment{
	public static final String CLASS_NAME = MyBtwCoinFragment.class.getName();
	private LoadMoreStickyListView listView;
	private LinearLayout headerLayout;
	private RelativeLayout loadingLayout;
	TextView coinCountView;


	MyBtwBillAdapter billAdapter;
	/**
	 * Page number from the last non-empty bills reply; loadData sets it to 0, and scrolling to the
	 * end requests currentPage + 1.
	 */
	int currentPage;
    Handler handler = new Handler();

	@Override
	public void loadData() {
		super.loadData();
		currentPage=0;
		loadBalance();
		loadBills(1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is built here so that onCreateView can attach it to the list.
		billAdapter = new MyBtwBillAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView=inflater.inflate(R.layout.fragment_mybtwcoin, container, false);
		listView = (LoadMoreStickyListView) contentView.findViewById(R.id.stickyHeader);
		listView.setAdapter(billAdapter);
		headerLayout = (LinearLayout) contentView.findViewById(R.id.headerLayout);
		// Must run after listView is assigned, since it sets the listener on it; this starts
		// paging enabled.
		updateScrollListener(true);
		loadingLayout = (RelativeLayout) contentView.findViewById(R.id.loadingLayout);
		coinCountView = (TextView) contentView.findViewById(R.id.coinCountView);
		return contentView;
	}

    /**
     * With true, reaching the list end requests the next page; with false, it only hides the
     * footer, so no further requests are sent.
     */
    private void updateScrollListener(boolean isNext) {
        if (isNext) {
            listView.setOnScrollToRefreshListener(new LoadMoreStickyListView.OnScrollToRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadBills(currentPage+1);
                    }
                }
            );
        } else {
            listView.setOnScrollToRefreshListener(new LoadMoreStickyListView.OnScrollToRefreshListener() {
                    @Override
                    public void onRefresh() {
                        listView.hideFooter();
                    }
                }
            );
        }
    }

    /**
     * Fetches one page of 20 bills: page 1 replaces the adapter contents and later pages append to
     * them.
     */
    private void loadBills(final int page) {
        createBtwVolley()
            .load("https://m.app.example/member_v2/bill/list")
            .method(0) // GET
            .setUIComponent(this)
            .setParam("page", page)
            .setParam("pagesize", 20)
            .setResponseHandler(new BtwVolley.ResponseHandler<BtwBillResult>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResponse(BtwBillResult response) {
                    handleBills(response);
                }

                @Override
                public void onBtwError(BtwRespError error) {
                    Toast.makeText(getActivity(), error.errorMessage, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNetworkError(VolleyUtils.NetworkError error) {
                    if(error.message!=null){
                    	 DLog.logInfo(error.message+"===============");
                    }
                    Toast.makeText(getActivity(), getString(R.string.toast_network_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
					// Runs after success and failure alike, so the loading footer never stays
					// visible.
					listView.hideFooter();
                }

                private void handleBills(BtwBillResult response) {
                    // An empty first page hides the list entirely; an empty later page keeps it
                    // visible and tells the user there are no more bills.
                    if (response.entityList.isEmpty()) {
                        if (page == 1) {
							listView.setVisibility(View.GONE);
                        } else {
							listView.setVisibility(View.VISIBLE);
							Toast.makeText(getActivity(), getString(R.string.str_no_more_coin_bill), Toast.LENGTH_SHORT).show();
                        }
						// no more pages: further scrolling only hides the footer
						updateScrollListener(false);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        if (page == 1) {
                            billAdapter.setEntities(response.entityList);
                            // A reload from page 1 turns paging back on, because an earlier empty
                            // page may have switched it off.
                            updateScrollListener(true);
                        } else {
                            billAdapter.appendEntities(response.entityList);
                        }
                        // Takes the page number from the reply, not the requested page, so the
                        // next scroll asks for pageNo + 1.
                        currentPage = response.pageNo;
                    }
                }
            }).excute();
    }

    private void loadBalance() {
        createBtwVolley()
            .load("https://m.app.example/member_v2/balance/get")
            .method(0) // GET
            .setUIComponent(this)
            .setResponseHandler(new BtwVolley.ResponseHandler<BtwBalance>() {
                @Override
                public void onStart() {}

                @Override
                public void onResponse(BtwBalance response) {
                    showBalance(response);
                }

                @Override
                public void onBtwError(BtwRespError error) {
                    Toast.makeText(getActivity(), error.errorMessage, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNetworkError(VolleyUtils.NetworkError error) {
                    Toast.makeText(getActivity(), getString(R.string.toast_network_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {}
            })
            .excute();
    }

	/**
	 * Current animated value, written by the Runnable in showBalance on each tick.
	 */
	private  int displayedCoins=0;

    // Counts the shown balance up in steps every 50 ms until the real value is reached.
    private void showBalance(BtwBalance balance) {
       final  int btwPointBalance = balance.btwPointBalance;
        // The step is a fortieth of the balance but at least 100: a balance of 10000 steps by 250
        // and takes about 40 ticks, while 1000 steps by 100 and takes 10.
        final int max = Math.max(100, btwPointBalance / 40);
        displayedCoins = 0;
        // Runs first at once, then re-posts itself every 50 ms while the running total is below
        // the balance. With a balance of 0, the first tick already reaches it and shows 0.
        handler.post(new Runnable(){
            @Override
            public void run(){
                displayedCoins += max;
                if (displayedCoins < btwPointBalance) {
                    coinCountView.setText(String.valueOf(displayedCoins));
                    handler.postDelayed(this, 50);
                } else {
                    // The last step can pass the balance (for example 1000 + 100 for 1050), so the
                    // exact balance is shown instead of the running total.
                    coinCountView.setText(String.valueOf(btwPointBalance));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request code triggers a refresh; loading page 1 replaces the list and
        // re-enables paging.
        if (requestCode == 10004) {
            loadBalance();
            loadBills(1);
        }
    }
}
