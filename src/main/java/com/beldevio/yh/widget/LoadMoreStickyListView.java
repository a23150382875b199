/*
 * Adds load-more behavior to a sticky-header list. A footer starts hidden; when scrolling stops
 * with the last data row in view, the footer is shown and OnScrollToRefreshListener is notified.
 * The internal scroll listener is installed on the parent class at construction.
 * setOnScrollListener only stores the caller's listener, and the internal one forwards every event
 * to it after doing its own work.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.beldevio.yh.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class LoadMoreStickyListView extends StickyListHeadersListView {

	View footerView;
	int lastVisibleItem;
	OnScrollListener scrollListener;
	OnScrollToRefreshListener refreshListener;
	public LoadMoreStickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public LoadMoreStickyListView(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
		initView();
	}
	
	public LoadMoreStickyListView(Context context){
		super(context);
		initView();
	}
	
	private void initView(){
		super.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// This fires on every idle state while the bottom stays in view, so onRefresh can
				// be called more than once.
				if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == getAdapter().getCount()){
					footerView.setVisibility(VISIBLE);
					if(refreshListener != null){
						refreshListener.onRefresh();
					}
				}
				if(scrollListener != null){
					scrollListener.onScrollStateChanged(view, scrollState);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Subtracts header and footer counts to count only data rows up to the last
				// visible one. For example, first 10, 6 visible, no headers and one footer gives
				// 15, which equals an adapter count of 15 at the bottom.
				lastVisibleItem = (firstVisibleItem +visibleItemCount - getHeaderViewsCount()-getFooterViewsCount());
				if(scrollListener != null){
					scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
		footerView =  LayoutInflater.from(getContext()).inflate(R.layout.load_more_list_footer, null);
		footerView.setVisibility(GONE);
		this.addFooterView(footerView);
	}
	
	public void hideFooter(){
		// INVISIBLE keeps the footer's space in the list, unlike the GONE state it starts in.
		footerView.setVisibility(INVISIBLE);
	}
	
	@Override
	public void setOnScrollListener(OnScrollListener listener){
		this.scrollListener = listener;
	}
	
	public void setOnScrollToRefreshListener(OnScrollToRefreshListener listener){
		this.refreshListener = listener;
	}
	

	//滚动至底部刷新事件监听
		public interface OnScrollToRefreshListener{
			public void onRefresh();
		}
}
