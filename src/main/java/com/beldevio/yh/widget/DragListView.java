/*
 * A `ListView` with a footer button that flips between an expanded and a collapsed label. Each
 * click on that button first calls the registered `OnRefreshLoadingMoreListener`, then flips the
 * private `expanded` flag and the label. The list registers itself as its own scroll listener and
 * records the first visible position on each scroll.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevio.yh.R;

public class DragListView extends ListView implements View.OnClickListener,AbsListView.OnScrollListener{
	
    enum DListViewLoadingMore {
       LV_NORMAL, LV_LOADING, LV_OVER
    }
	
    private boolean expanded = false;

    private TextView toggleText;

    private View toggleView;

    private View footerView;
    
    private int firstVisibleItem=-1;
    
    private OnRefreshLoadingMoreListener refreshListener;

    private DListViewLoadingMore loadingState = DListViewLoadingMore.LV_NORMAL;

    private boolean enabled = true;

    public interface OnRefreshLoadingMoreListener {

        void onRefresh();//单击展开或收起时调用
    }
    

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void initFooter(Context context){

		
		// The footer is inflated without a parent and added with `addFooterView`, so it sits after
		// every adapter row.
		footerView = LayoutInflater.from(context).inflate(R.layout.view_footerview, null);
		
		toggleView = footerView.findViewById(R.id.btn_Togg);
		
		toggleText=(TextView) footerView.findViewById(R.id.text_togg);
		
		// The starting label matches `expanded` being false.
		toggleText.setText("展开全部");
		
		toggleView.setOnClickListener(this);
		
		addFooterView(footerView);
	}
	
	
	public void init(Context con)
	{
		initFooter(con);
		this.setOnScrollListener(this);
	}
	 

	@Override
	public void onClick(View view) {
		// The listener is called unconditionally, so `setOnRefreshListener` must be called before
		// the footer can be clicked.
		refreshListener.onRefresh();
		if(!expanded){
			// `expanded ? false : true` is plain negation, so each click toggles the flag once.
			expanded=expanded?false:true;
			toggleText.setText("收起全部");
		}else{
			expanded=expanded?false:true;
			toggleText.setText("展开全部");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Keeps the latest first visible adapter position reported by the scroll callback.
		this.firstVisibleItem=firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	public void setOnRefreshListener(OnRefreshLoadingMoreListener listener) {
        refreshListener = listener;
    }
}
