/*
 * Stand-in for the pull-to-refresh-and-load widget (com.pulltorefreshandload.wedgit), which no
 * registry serves. A vertical layout around its content (a PullableListView): pulling the content
 * down at its top shows a "refreshing" header and calls OnRefreshListener.onRefresh; pulling it up
 * at its bottom shows a "loading" footer and calls onLoadMore. refreshFinish(result) and
 * loadmoreFinish(result) (0 = succeeded, 1 = failed) show the result briefly and hide the bar.
 */
package com.pulltorefreshandload.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header and footer are plain text bars that this stub adds itself and shows only once the
 * finger has moved past pullDistance. The content never moves with the finger, unlike the
 * library's layout, which drags the content and its head and foot views along during the pull.
 */
public class PullToRefreshLayout extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int SUCCEED = 0;
    private static final long RESULT_SHOWN_MS = 1000;

    private OnRefreshListener listener;
    private TextView header;
    private TextView footer;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private boolean pulling;
    private final int pullDistance;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = Math.max(ViewConfiguration.get(context).getScaledTouchSlop() * 4,
                (int) (60 * context.getResources().getDisplayMetrics().density));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content takes the height left between the header and the footer.
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            if (params.height == LayoutParams.MATCH_PARENT) {
                params.height = 0;
                params.weight = 1;
            }
        }
        header = bar("下拉刷新");
        addView(header, 0);
        footer = bar("上拉加载更多");
        addView(footer);
    }

    private TextView bar(String text) {
        TextView bar = new TextView(getContext());
        bar.setText(text);
        bar.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        bar.setVisibility(GONE);
        bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    private PullableListView content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PullableListView) {
                return (PullableListView) getChildAt(i);
            }
        }
        return null;
    }

    /** Ends the refresh started by a pull down; result 0 = succeeded, otherwise failed. */
    public void refreshFinish(int result) {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        finish(header, result == SUCCEED ? "刷新成功" : "刷新失败");
    }

    /** Ends the load started by a pull up; result 0 = succeeded, otherwise failed. */
    public void loadmoreFinish(int result) {
        if (!loading) {
            return;
        }
        loading = false;
        finish(footer, result == SUCCEED ? "加载成功" : "加载失败");
    }

    private void finish(final TextView bar, String text) {
        if (bar == null) {
            return;
        }
        bar.setText(text);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                bar.setVisibility(GONE);
            }
        }, RESULT_SHOWN_MS);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && !refreshing && !loading) {
                    PullableListView content = content();
                    float dy = event.getY() - downY;
                    if (dy > pullDistance && (content == null || content.canPullDown())) {
                        pulling = true;
                        startRefresh();
                    } else if (-dy > pullDistance && (content == null || content.canPullUp())) {
                        pulling = true;
                        startLoadMore();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void startRefresh() {
        refreshing = true;
        if (header != null) {
            header.setText("正在刷新...");
            header.setVisibility(VISIBLE);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loading = true;
        if (footer != null) {
            footer.setText("正在加载...");
            footer.setVisibility(VISIBLE);
        }
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }
}
