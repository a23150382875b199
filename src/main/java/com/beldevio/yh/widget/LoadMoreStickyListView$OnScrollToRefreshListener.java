package com.beldevio.yh.widget;

//滚动至底部刷新事件监听
	public interface LoadMoreStickyListView$OnScrollToRefreshListener{
		/**
		 * Called from the scroll callback on the UI thread. It may run again on each idle stop at
		 * the bottom.
		 */
		public void onRefresh();
	}
