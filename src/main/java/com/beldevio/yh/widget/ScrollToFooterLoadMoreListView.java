/*
 * List view that shows a footer and calls a load-more callback when scrolling stops with the last
 * row visible. It installs its own scroll listener on the superclass, records the last visible
 * position, and forwards every scroll callback to the listener given through the overridden
 * setOnScrollListener.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.beldevio.yh.R;

public class ScrollToFooterLoadMoreListView extends ListView {

	/**
	 * The caller's listener, stored by setOnScrollListener instead of replacing the internal one.
	 */
	AbsListView.OnScrollListener scrollListener;
	OnScrollToRefreshListener refreshListener;
	View footerView;
	int lastVisibleItem;
	private ProgressBar progressBar;

	public ScrollToFooterLoadMoreListView(Context context) {
		super(context);
		initView();
	}

	public ScrollToFooterLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ScrollToFooterLoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {

		// Calls super directly because this class's own setOnScrollListener only stores the
		// listener.
		super.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Index of the last visible row, e.g. first row 10 with 5 rows visible gives 14.
				ScrollToFooterLoadMoreListView.this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
				if (scrollListener != null) {
					scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The adapter count includes the footer added below, so with 20 data rows plus the
				// footer the count is 21 and this fires once scrolling is idle with
				// lastVisibleItem 20.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastVisibleItem == getAdapter().getCount() - 1) {
					// 显示footer
					footerView.setVisibility(View.VISIBLE);
					if (refreshListener != null) {
						refreshListener.onLoadMore();
					}
				}
				if (scrollListener != null) {
					scrollListener.onScrollStateChanged(view, scrollState);
				}

			}
		});

		final LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated against this list for its layout params but not attached; addFooterView
		// attaches it.
		footerView = inflater.inflate(2130903174, this, false);
		progressBar =(ProgressBar) footerView.findViewById(R.id.ProgressBar);
		// Stays GONE until the first load-more trigger.
		footerView.setVisibility(View.GONE);
		addFooterView(footerView);
	}

	public void hideFooterLoading()
	{
		// INVISIBLE keeps the footer's space in the list, unlike the GONE state set at start.
		footerView.setVisibility(View.INVISIBLE);
	}

	public void onRefreshComplete() {
		hideFooterLoading();
	}

	@Override
	public void addFooterView(View v) {
		super.addFooterView(v);
		// Any footer added later becomes the one shown and hidden by this class.
		footerView = v;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		this.scrollListener = l;
	}

	public void setOnScrollToRefreshListener(OnScrollToRefreshListener l) {
		this.refreshListener = l;
	}

	public interface OnScrollToRefreshListener
	{

		/**
		 * 滚动到底部的时候回调
		 */
		public void onLoadMore();
	}
}
