/*
 * Shows a paged list of lottery announcement issues from the server, with pull-to-refresh for page
 * 1 and scroll-to-footer loading for the following pages. loadData and the retry button go through
 * refresh, which requests page 1 and shows the loading overlay, while swipe and load-more call
 * loadPage directly. Each successful response either replaces the adapter contents (page 1) or
 * appends to them and records currentPage, so the next load-more asks for currentPage + 1.
 * firstLoad decides whether an empty result is shown in the loading overlay or as a toast. The
 * adapter must exist from onCreate before onCreateView's bindListeners attaches it.
 */
package com.beldevio.yh.lottery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.lottery.activity.LotteryAnnouncementDetailActivity;
import com.beldevio.yh.lottery.adapter.LotteryAnnouncementAdapter;
import com.beldevio.yh.lottery.model.LotteryIssue;
import com.beldevio.yh.lottery.model.LotteryIssueList;
import com.beldevio.yh.lottery.widget.ScrollToFooterLoadMoreListView;
import com.beldevio.yh.widget.LoadingFrameLayout;

public class LotteryAnnouncementFragment extends MyBaseFragment {

    /**
     * Created in onCreate and kept across view re-creation, so it holds every issue merged from
     * all loaded pages.
     */
    LotteryAnnouncementAdapter adapter ;
    ScrollToFooterLoadMoreListView listView;
    SwipeRefreshLayout refreshLayout;
    LoadingFrameLayout loadingLayout;

    /**
     * Starts true and is set true again by the retry button, so an empty first result fills the
     * overlay instead of only showing a toast; cleared after each handled response.
     */
    boolean firstLoad = true;
    /**
     * Last page merged into the adapter; it changes only when a response with non-null records
     * arrives, so a failed load-more leaves it alone and the next scroll asks for the same page
     * again. Example: pages 1 and 2 loaded gives 2, a failure on page 3 keeps 2, and the next
     * scroll requests 3 again.
     */
    int currentPage;
    LotteryIssueList issueList;


    public LotteryAnnouncementFragment() {}

    public static LotteryAnnouncementFragment newInstance() {
        LotteryAnnouncementFragment fragment = new LotteryAnnouncementFragment();
        return fragment;
    }

    /**
     * Pages are 1-based with 15 items each; page is final because the response callbacks compare
     * it against 1 to choose between replace and append.
     */
    public void loadPage(final int page){
        createBtwVolley()
                .load("https://m.app-server.example/lottery/award-annc/list")
                .method(Request.Method.GET)
                .setParam("page", page)
                .setParam("page_size", 15)
                .setUIComponent(getActivity())
                .setResponseHandler(new BtwVolley.ResponseHandler<LotteryIssueList>(){

                    // Called only from onResponse; it hides the overlay first, then decides how to
                    // show the result.
                    public void onIssuesLoaded(LotteryIssueList result){
                        loadingLayout.setLoading(false);
                        issueList = result;
                        // A null records list shows a toast and leaves the adapter and currentPage
                        // untouched.
                        if(issueList.records == null)
                            Toast.makeText(getActivity(), "暂无开奖信息", Toast.LENGTH_SHORT).show();
                        else {
                            // An empty list after the first load means the end was reached, so
                            // only a toast is shown and the current rows stay.
                            if(issueList.records.isEmpty() && !firstLoad)
                                Toast.makeText(getActivity(), "已加载所有开奖信息", Toast.LENGTH_SHORT).show();
                            if(issueList.records.isEmpty() && firstLoad)
                                loadingLayout.showErrorMessage("已加载所有开奖信息");

                            // Page 1 replaces the rows, which is how pull-to-refresh drops stale
                            // pages and resets paging.
                            if (page == 1) {
                                adapter.replaceIssues(issueList.records);
                                currentPage = 1;
                            }
                            else {
                                adapter.appendIssues(issueList.records);
                                currentPage = page;
                            }
                        }
                        // Both the swipe spinner and the footer are stopped on every response,
                        // including the null-records case.
                        refreshLayout.setRefreshing(false);
                        listView.hideLoadingFooter();
                        firstLoad = false;
                    }

                    @Override
                    public void onBtwError(BtwRespError error){
                        // Errors stop both indicators but leave firstLoad, currentPage and the
                        // adapter as they were.
                        loadingLayout.showErrorMessage("加载开奖信息失败");
                        refreshLayout.setRefreshing(false);
                        listView.hideLoadingFooter();
                    }

                    @Override
                    public void onResponse(LotteryIssueList response){
                        onIssuesLoaded(response);
                    }

                    @Override
                    public void onStart(){

                    }

                    @Override
                    public void onFinish(){

                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError){
                        loadingLayout.showErrorMessage("网络连接错误");
                        refreshLayout.setRefreshing(false);
                        listView.hideLoadingFooter();
                    }

                }).excute();
    }

    public void initViews(View view){
        listView = (ScrollToFooterLoadMoreListView) view.findViewById(R.id.announcement_list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        loadingLayout = (LoadingFrameLayout) view.findViewById(R.id.loading);
    }

    @Override
    public void loadData(){
        super.loadData();
        currentPage = 1;
        refresh();
    }

    public void bindListeners(){
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent,View view,int position,long id){
                Intent intent = new Intent(getActivity(), LotteryAnnouncementDetailActivity.class);
                Bundle bundle = new Bundle();
                // The issue string is put in a nested Bundle stored under the "bundle" extra, so
                // the detail activity has to read it from there.
                bundle.putString("issue", ((LotteryIssue)adapter.getItem(position)).issue);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        listView.setOnScrollToRefreshListener(new ScrollToFooterLoadMoreListView.OnScrollToRefreshListener(){

            @Override
            public void onLoadMore(){
                // Asks for the page after the last one merged, e.g. currentPage 3 requests page 4.
                loadPage(currentPage + 1);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                loadPage(1);
            }
        });
        refreshLayout.setColorSchemeResources(R.color.red, R.color.orange_general, R.color.green, R.color.primary_blue);
        loadingLayout.setRetryButtonClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Restoring firstLoad makes an empty retry result appear in the overlay again
                // instead of as a toast.
                firstLoad = true;
                refresh();
            }
        });
    }

    public void refresh(){
        loadPage(1);
        loadingLayout.showLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Built here rather than in onCreateView so loaded rows survive when the fragment's view
        // is destroyed and inflated again.
        adapter = new LotteryAnnouncementAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.lottery_layout_frag_announcement, container, false);
        // Views must be found before bindListeners, which attaches the adapter and listeners to
        // them.
        initViews(view);
        bindListeners();
        return view;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
    }
}
