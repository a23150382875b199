package com.beldevio.yh.widget;

/**
 * Called when scrolling comes to rest with the footer row visible.
 */
public interface ScrollToFooterLoadMoreListView$OnScrollToRefreshListener
{

	/**
	 * 滚动到底部的时候回调
	 */
	public void onLoadMore();
}
