/*
 * Overlays a loading panel on a frame's content and switches between the panel and the content.
 * The panel is inflated and added as the first child in the constructor. setLoading shows the
 * panel and hides every other child, or the reverse. onMeasure reapplies the stored state so
 * children added later, such as from XML, get the right visibility. On the panel, showLoading
 * shows only the progress bar, showError shows the title, icon and message, and showingError lets
 * hideLoading keep an error up.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldevio.yh.R;

public class LoadingFrameLayout extends FrameLayout{
	/**
	 * Last state passed to setLoading; it is reapplied on every measure.
	 */
	private Boolean loading = false;
	private boolean showingError = false;
	private View contentView;
	public LoadingFrameLayout(Context context) {
		super(context);
		init();
	}
	
	public LoadingFrameLayout(Context context,AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	public LoadingFrameLayout(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		inflateView();
	}
	
	private TextView titleView;
	private ProgressBar progressBar;
	private TextView messageView;
	private ImageView iconView;
	private OnClickListener retryListener;
	private  void inflateView(){
		contentView  = LayoutInflater.from(getContext()).inflate(R.layout.load_layout, null);
		titleView = (TextView)contentView.findViewById(R.id.tv_netError);
		iconView = (ImageView)contentView.findViewById(R.id.iv_netError);
		messageView = (TextView)contentView.findViewById(R.id.tv_message);
		progressBar = (ProgressBar)contentView.findViewById(R.id.progressBar);
		FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(params);
		this.addView(contentView);
	}
	
	private void reapplyState(){
		setLoading(loading);
	}
	
	public void showLoading(){
		// setLoading(true) makes the panel visible; the calls below choose which of its parts
		// show.
		setLoading(true);
		showingError = false;
		progressBar.setVisibility(VISIBLE);
		titleView.setVisibility(INVISIBLE);;
		messageView.setVisibility(INVISIBLE);;
		iconView.setVisibility(INVISIBLE);
	}
	
	public void setLoading(Boolean loading){
		// When the panel is the only child nothing is toggled, but the state is still stored below
		// for reapplyState.
		if(this.getChildCount()  > 1){
			int len = this.getChildCount();
			for(int i=0;i<len;i++){
				View item  = getChildAt(i);
				if(item == contentView){
					if(loading){
						item .setVisibility(VISIBLE);
					}else{
						item.setVisibility(INVISIBLE);
					}
				}else{
					if(loading){
						item.setVisibility(INVISIBLE);
					}else{
						item.setVisibility(VISIBLE);
					}
				}
			}
		}
		this.loading = loading;
	}
	
	/**
	 * Hides the spinner panel; an error shown on it stays unless hideError is true.
	 */
	public void hideLoading(boolean hideError){
		if(hideError || !showingError){
			setLoading(false);
		}
	}

	public void showError(String msg){
		showErrorMessage(msg);
	}

	public void showErrorMessage(String msg){
		// Uses the listener stored by setRetryButtonClickListener, which may still be null.
		showError(msg,retryListener);
	}
	
	public void showError(String msg,OnClickListener retryClickListener){
		setLoading(true);
		showingError = true;
		progressBar.setVisibility(INVISIBLE);
		messageView.setVisibility(VISIBLE);
		titleView.setVisibility(VISIBLE);
		iconView.setVisibility(VISIBLE);
		messageView.setText(msg);
		// A null listener leaves any earlier click listener on the title in place.
		if(retryClickListener != null){
			titleView.setOnClickListener(retryClickListener);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Running on every measure applies the stored state to children added since the last
		// setLoading call.
		reapplyState();
	}
	
	public void setRetryButtonClickListener(OnClickListener listener){
		this.retryListener = listener;
	}
}
