/*
 * Loads a hotel's comments page by page from a remote endpoint and shows them in a load-more list
 * inside a pull-to-refresh layout, with a loading overlay for progress, empty and error states.
 * Each load goes through loadComments, whose response handler either replaces the adapter's list
 * for page 1 or appends to it, and then advances the pageNo field. Footer scrolls,
 * pull-to-refresh, the retry button and every onResume all lead back into loadComments.
 * bindScrollListener switches footer scrolls between loading the next page and only hiding the
 * footer once an empty page arrives. Views must be bound in onCreateView before any load runs.
 */
package com.beldevio.yh.travel.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.travel.adapter.CommentAdapter;
import com.beldevio.yh.travel.model.CommentResult;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.beldevio.yh.widget.ScrollToFooterLoadMoreListView;

public class CommentFragment extends MyBaseFragment {

    public static final String className = CommentFragment.class.getName();

    CommentAdapter adapter;

    ScrollToFooterLoadMoreListView commentList;

    SwipeRefreshLayout refreshLayout;

    /**
     * Result of the last page-1 load, which later pages append their comments to; it stays null
     * until the first successful response.
     */
    CommentResult commentResult;

    /**
     * Next page to request on a footer scroll; each successful response sets it to the page just
     * loaded plus one.
     */
    int pageNo = 1;
    /**
     * Sent as the request's type and used to pick the empty-page message: 0 and 1 each have their
     * own message, and other values show none.
     */
    int commentType = 0;

    LoadingFrameLayout loadingLayout;

    /**
     * Set only by the two-argument constructor; the no-argument constructor leaves it at 0.
     */
    private int hotelId;

    public CommentFragment() {
    }

    public CommentFragment(int type, int hotelId) {
        super();
        this.commentType = type;
        this.hotelId = hotelId;
    }

    /**
     * The pageNo parameter shadows the field, so the handler below sees the page that was asked
     * for, not whatever the field holds when the response arrives.
     */
    final void loadComments(final int pageNo, final int type) {
        // Track id: platform + user mobile (or a default number) + timestamp
        String trackId = "";
        if (LoginControl.getInstance(getActivity()).getLoginInfo() != null)
            trackId = "android" + LoginControl.getInstance(getActivity()).getLoginInfo().userInfo.mobile + System.currentTimeMillis();
        else
            trackId = "android" + "13800138000" + System.currentTimeMillis();
        // Requests 20 comments per page, filtered by hotelId and type; the handler's callbacks
        // drive the loading overlay, the refresh spinner and the list footer.
        createBtwVolley()
                .load("http://m.hotelapp.example/btw_stock/hotel/getComments")
                .method(Request.Method.GET)
                .setParam("hotelId", hotelId)
                .setParam("type", type)
                .setParam("pageNo", pageNo)
                .setParam("page_size", 20)
                .setParam("trackId", trackId)
                .setParam("device", "android")
                .setUIComponent(getActivity())
                .setResponseHandler(new BtwVolley.ResponseHandler<CommentResult>() {
                    @Override
                    public void onStart() {
                        // Runs for every request, including footer and pull-to-refresh loads, so
                        // the overlay covers the list each time.
                        loadingLayout.showLoading();
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onResponse(CommentResult result) {

                        loadingLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        commentList.hideFooterLoading();
                        refreshLayout.setVisibility(View.VISIBLE);
                        // Page 1 replaces the kept result and the adapter's list, and re-arms
                        // footer loading, undoing any earlier switch to hide-only; later pages
                        // append the new comments to both.
                        if (pageNo == 1) {
                            commentResult = result;
                            adapter.setComments(result.commentInfos);
                            loadingLayout.setLoading(false);
                            bindScrollListener(true);
                        } else {
                            commentResult.commentInfos.addAll(result.commentInfos);
                            adapter.addComments(result.commentInfos);
                        }

                        // An empty page ends paging: on page 1 the overlay shows the message for
                        // the commentType field, and on a later page a short toast is shown
                        // instead.
                        if (result.commentInfos.isEmpty()) {
                            if (pageNo == 1) {
                                if (commentType == 0)
                                    loadingLayout.showErrorMessage("该酒店暂无好评");
                                if (commentType == 1)
                                    loadingLayout.showErrorMessage("该酒店暂无差评");
                            } else {
                                refreshLayout.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(), "已加载所有评论", Toast.LENGTH_SHORT).show();
                            }

                            // From here on, scrolling to the footer only hides it, until page 1
                            // is loaded again.
                            bindScrollListener(false);

                        }
                        // Set even for an empty page; for example, page 3 succeeding with no
                        // comments sets pageNo to 4, but footer scrolls no longer load until page
                        // 1 is fetched again.
                        CommentFragment.this.pageNo = pageNo + 1;



                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        // Network and server errors only replace the overlay content and leave the
                        // refresh spinner and footer as they are.
                        loadingLayout.showErrorMessage(getString(R.string.tip_network_unavailable));
                    }

                    @Override
                    public void onBtwError(BtwRespError error) {
                        loadingLayout.showErrorMessage(error.errorMessage);
                    }
                }).excute();
    }

    private void bindViews(View v) {

        commentList = (ScrollToFooterLoadMoreListView) v.findViewById(R.id.comment_list);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refresh_layout);
        loadingLayout = (LoadingFrameLayout) v.findViewById(R.id.loading_layout);

    }

    /**
     * true makes a footer scroll load whatever page the pageNo field holds at that moment; false
     * makes it only hide the footer again.
     */
    private void bindScrollListener(boolean isBind) {

        if (isBind) {
            commentList.setOnScrollToRefreshListener(new ScrollToFooterLoadMoreListView.OnScrollToRefreshListener() {
                @Override
                public void onLoadMore() {
                    loadComments(pageNo, commentType);
                }
            });
        } else {
            commentList.setOnScrollToRefreshListener(new ScrollToFooterLoadMoreListView.OnScrollToRefreshListener() {
                @Override
                public void onLoadMore() {
                    commentList.hideFooterLoading();
                }
            });
        }

    }

    private void setupListeners() {
        // The adapter already exists here because onCreate builds it before the view is created.
        commentList.setAdapter(adapter);

        bindScrollListener(true);
        refreshLayout.setColorSchemeResources(R.color.theme_color_dark_red, R.color.theme_color_dark_red, R.color.theme_color_dark_red, R.color.theme_color_dark_red);
        // Pull-to-refresh and the retry button both restart from page 1.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadComments(1, commentType);
            }
        });
        loadingLayout.setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }


    /**
     * Starts again from page 1; the response then sets pageNo to 2.
     */
    final void reload(){
        loadComments(1,commentType);
    }

    /**
     * Unlike reload, this also resets the field to 1 and makes the refresh container visible
     * before requesting the first page.
     */
    private void resetAndLoad() {
        pageNo = 1;
        refreshLayout.setVisibility(View.VISIBLE);
        loadComments(pageNo, commentType);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Only shows the loading overlay; the request itself is started from onResume.
        loadingLayout.showLoading();

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        adapter = new CommentAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.layout_comment, viewGroup, false);
        bindViews(v);
        setupListeners();
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches page 1 and replaces the comments already shown.
        loadingLayout.showLoading();
        resetAndLoad();
    }

}
