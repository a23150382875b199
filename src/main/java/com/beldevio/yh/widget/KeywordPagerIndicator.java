/*
 * Lays out keyword tabs as a vertical stack of text views, each followed by a thin divider line,
 * and highlights one as selected. setTabs appends tabs and selects the first. The public selectTab
 * always notifies the listener, while a click asks the listener first and restyles only on a true
 * answer, without a second notification. The tabs list holds only the text views, so a tab's list
 * index differs from its child index, which also counts dividers.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.common.utils.DLog;

import java.util.ArrayList;
import java.util.List;

/**
 *指定关键字切换指示器 
 */
public class KeywordPagerIndicator extends LinearLayout{
	private List<TextView> tabs;
	OnTabClickListener tabClickListener;
	public KeywordPagerIndicator(Context context) {
		super(context);
		init();
	}
	
	public KeywordPagerIndicator(Context context,AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	public KeywordPagerIndicator(Context context,AttributeSet attrs,int defStyleAttr){
		super(context, attrs, defStyleAttr);
		init();
	}
	
	private void init(){
		this.setOrientation(VERTICAL);
		tabs=new ArrayList<TextView>();
	}
	
	private void addDivider(){
		View dv = new View(getContext());
		dv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.common_line_width)));
		dv.setBackgroundColor(getResources().getColor(R.color.common_line));
		this.addView(dv);
	}
	
	private void setSelectStyle(TextView tv){
		tv.setBackgroundResource(R.drawable.list_item_selectable_background_selected);
		tv.setTextColor(getResources().getColor(R.color.common_green));
	}
	
	private void setUnSelectStyle(TextView tv){
		tv.setBackgroundResource(R.drawable.list_item_selectable_background);
		tv.setTextColor(getResources().getColor(R.color.common_font_normal));
	}
	
	/**
	 * Index must be in range. Unlike a click, this also calls onTabClick and ignores the result.
	 */
	public void selectTab(int index){
		selectTab(index, true);
	}

	/**
	 * notify is false only on the click path, where the listener has already been called and has
	 * approved the change.
	 */
	private void selectTab(int index, boolean notify){
		DLog.logInfo("select "+index);
		TextView selected = tabs.get(index);
		setSelectStyle(selected);
		//将其他tab都置为un选中状态
		int len =tabs.size(); 
		for(int i=0;i<len;i++){
			if(i != index){
				TextView btn = tabs.get(i);
				setUnSelectStyle(btn);
			}
		}
		if(notify && tabClickListener != null){
			// The Boolean result is not used here, so a listener returning null does not throw on
			// this path.
			tabClickListener.onTabClick(index, tabs.get(index));
		}
	}
	
	/**
	 * Existing tabs are kept and new ones appended, with positions continuing from tabs.size();
	 * for example, two labels added after three tabs get positions 3 and 4. The final selectTab(0)
	 * throws if there are still no tabs.
	 */
	public void setTabs(String ...vars){
		int len = vars.length;
		for(int i=0;i<len;i++){
			TextView tv_item = new TextView(getContext());
			LayoutParams params  = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.weight =1;
			tv_item.setLayoutParams(params);
			tv_item.setText(vars[i]);
			// The size is in scaled pixels (sp), the default unit of setTextSize(float).
			tv_item.setTextSize(20);
			tv_item.setGravity(Gravity.CENTER);
			setUnSelectStyle(tv_item);
			tv_item.setOnClickListener(new OnButtonClickListener(this,tabs.size(),tv_item));
			tabs.add(tv_item);
			this.addView(tv_item);
			// Every tab, the last included, is followed by a divider.
			addDivider();
		}
		//选择默认
		selectTab(0);
	}
	
	public void setOnTabClickListener(OnTabClickListener listener){
		this.tabClickListener = listener;
	}

	static class OnButtonClickListener implements View.OnClickListener{
		final KeywordPagerIndicator indicator;
			private int position;
			private TextView view;
			public OnButtonClickListener(KeywordPagerIndicator indicator,int position, TextView view) {
				this.indicator = indicator;
				this.position=position;
				this.view = view;
			}

		
				@Override
				public void onClick(View v) {
				// Selection changes only when a listener is set and returns true, without notifying
				// the listener again. A null return throws on unboxing.
				if(indicator.tabClickListener != null  && indicator.tabClickListener.onTabClick(position,view)){
					indicator.selectTab(position, false);
				}
				}
		}

	public interface OnTabClickListener{
			//如果返回true，就允许此tab的切换，否则停留不变
			public Boolean onTabClick(int position,TextView item);
		}
}
