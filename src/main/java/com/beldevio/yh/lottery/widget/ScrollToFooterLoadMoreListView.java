/*
 * A ListView that shows a loading footer and calls onLoadMore when scrolling stops with the last
 * row in view. init installs one internal scroll listener through super. That listener records the
 * last visible position and forwards every event to the caller's listener. The overridden
 * setOnScrollListener only stores the caller's listener, so callers never displace the internal
 * one. hideLoadingFooter hides the footer again.
 */
package com.beldevio.yh.lottery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.beldevio.yh.R;

public class ScrollToFooterLoadMoreListView extends ListView {
	
	View loadingFooter;
	int lastVisibleItem;
	OnScrollListener userScrollListener;
	private ProgressBar progressBar;
	
	
	public ScrollToFooterLoadMoreListView(Context context) {
		super(context);
		init();
	}

	public ScrollToFooterLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollToFooterLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void hideLoadingFooter(){
		loadingFooter.setVisibility(INVISIBLE);
	}
	
	private void init() {
		super.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 0 is SCROLL_STATE_IDLE. Once a footer exists, getAdapter returns the wrapper
				// that includes the footer row, so count - 1 is the footer itself. For example, 20
				// rows plus the footer give a count of 21, and this fires when lastVisibleItem is
				// 20. An adapter must be set before scrolling stops.
				if(scrollState == 0){
					if(lastVisibleItem == getAdapter().getCount() - 1){
						loadingFooter.setVisibility(View.VISIBLE);
						if(refreshListener != null)
							refreshListener.onLoadMore();
					}
				}
				if(userScrollListener != null)
					userScrollListener.onScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: first visible 10 with 5 visible gives 14.
				lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
				if(userScrollListener != null)
					userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		
		// Inflated without attaching because addFooterView attaches it. It starts GONE, so it
		// takes no space until the first load-more.
		loadingFooter = LayoutInflater.from(getContext()).inflate(R.layout.custom_loading_footer, this, false);
		progressBar = (ProgressBar) loadingFooter.findViewById(R.id.pb_loading);
		loadingFooter.setVisibility(GONE);
		addFooterView(loadingFooter);
		
	}
	
	/**
	 * Any footer added later replaces loadingFooter, so showing and hiding then act on that newer
	 * view.
	 */
	@Override
	public void addFooterView(View v) {
		super.addFooterView(v);
		loadingFooter = v;
	}
	
	// the real OnScrollListener, wouldn't override
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.userScrollListener = l;
	}
	
	OnScrollToRefreshListener refreshListener;
	public void setOnScrollToRefreshListener(OnScrollToRefreshListener listener){
		refreshListener = listener;
	}
	
	public interface OnScrollToRefreshListener{
		void onLoadMore();
	}
}
