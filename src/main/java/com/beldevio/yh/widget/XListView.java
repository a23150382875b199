/*
 * Extends ListView with a load-more footer and a pull-down refresh gesture. init builds the footer
 * and registers the list as its own scroll listener, and onScroll passes each scroll on to any
 * listener the caller sets. Reaching the last row, or tapping the footer, starts a load through
 * startLoadMore. The footer then shows a spinner, and no other load starts until the caller ends
 * it with stopLoadMore. onTouchEvent measures the drag between finger down and finger up, and
 * fires onRefresh when that drag is long enough and the first row is showing.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and a load-more footer. Scrolling to the footer (or tapping it)
 * calls onLoadMore until stopLoadMore; pulling down at the top calls onRefresh. No header row is
 * added, so item positions match the adapter.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        void onPullRefreshEnd();

        void onPullLoadEnd();
    }

    private IXListViewListener listViewListener;
    private OnScrollListener scrollListener;
    private boolean pullRefreshEnable = true;
    /**
     * Off by default, so no load starts until setPullLoadEnable(true) is called.
     */
    private boolean pullLoadEnable = false;
    private boolean loadingMore = false;
    /**
     * -1 means no ACTION_DOWN was seen, so the next lift counts as a pull of 0.
     */
    private float downY = -1;

    private LinearLayout footerView;
    private ProgressBar footerProgress;
    private TextView footerText;

    public XListView(Context context) {
        super(context);
        init();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 10dp converted to px and truncated: at density 1.5 this is 15.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        footerView = new LinearLayout(getContext());
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(padding, padding, padding, padding);
        footerProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        footerProgress.setVisibility(View.GONE);
        footerView.addView(footerProgress);
        footerText = new TextView(getContext());
        footerText.setText("查看更多");
        footerText.setPadding(padding, 0, 0, 0);
        footerView.addView(footerText);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerView.setVisibility(View.GONE);
        // The footer is added as a non-selectable row, so item clicks skip it and only its own
        // click listener starts a load. It still counts in totalItemCount.
        addFooterView(footerView, null, false);
        // The overridden setOnScrollListener only stores the listener, so super is called here to
        // register the list itself.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        // Turning load-more off also ends a load in progress, and that fires onPullLoadEnd.
        if (!enable) {
            stopLoadMore();
        }
    }

    public void setFooterVisible(boolean visible) {
        // GONE hides the footer, but it stays in the row count, so scrolling to the end can still
        // start a load while pullLoadEnable is true.
        footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends a load-more started by scrolling to the footer.
     */
    public void stopLoadMore() {
        // Only a running load is reset, so onPullLoadEnd fires once per load however often this is
        // called.
        if (loadingMore) {
            loadingMore = false;
            footerProgress.setVisibility(View.GONE);
            footerText.setText("查看更多");
            if (listViewListener != null) {
                listViewListener.onPullLoadEnd();
            }
        }
    }

    private void startLoadMore() {
        // One load at a time: further calls do nothing until stopLoadMore clears loadingMore.
        if (!pullLoadEnable || loadingMore || listViewListener == null) {
            return;
        }
        loadingMore = true;
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText("正在加载...");
        listViewListener.onLoadMore();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The caller's listener is kept here rather than passed to ListView, and onScroll and
        // onScrollStateChanged forward to it.
        this.scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer is the last row; reaching it while the list is longer than the screen loads
        // the next page.
        if (totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount
                && firstVisibleItem > 0) {
            // Example: 10 items plus the footer give totalItemCount 11, and with firstVisibleItem
            // 3 and visibleItemCount 8 the end is reached. A list that fits the screen keeps
            // firstVisibleItem 0, so only a tap on the footer loads more.
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the distance correct while the list itself scrolls
                // under the finger.
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = downY < 0 ? 0 : ev.getRawY() - downY;
                downY = -1;
                // A downward drag longer than 60dp (120px at density 2) with the first row showing
                // counts as a pull.
                if (pullRefreshEnable && listViewListener != null && pulled > 60 * getResources().getDisplayMetrics().density
                        && getFirstVisiblePosition() == 0) {
                    listViewListener.onRefresh();
                    // No refreshing state is kept, so onPullRefreshEnd follows onRefresh at once,
                    // in the same call.
                    listViewListener.onPullRefreshEnd();
                }
                break;
            default:
                break;
        }
        // Every event still reaches ListView, so the pull gesture never blocks normal scrolling.
        return super.onTouchEvent(ev);
    }
}
