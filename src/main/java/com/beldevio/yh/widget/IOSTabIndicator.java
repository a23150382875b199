/*
 * Shows a horizontal row of equal-width buttons styled as a segmented control, where the first,
 * last and middle buttons get their own selected and unselected backgrounds. setTabs rebuilds the
 * row from labels with the first button selected. Each button's click listener asks the
 * OnTabClickListener whether to switch, and only a true answer makes selectTab restyle the row.
 * The tabs list and the child buttons are kept in step by removeAllTabs and setTabs, and selectTab
 * indexes into that list.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beldevio.yh.R;

import java.util.ArrayList;
import java.util.List;
import android.view.View;

public class IOSTabIndicator extends LinearLayout{
	/**
	 * Buttons in left-to-right order; a button's index here is the position passed to listeners
	 * and to selectTab.
	 */
	private List<Button> tabs;
	/**
	 * Package-private so the nested click listener can read it; while it is null, clicks never
	 * change the selection.
	 */
	OnTabClickListener tabClickListener;
	public IOSTabIndicator(Context context) {
		super(context);
		init();
	}
	
	public IOSTabIndicator(Context context,AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	public IOSTabIndicator(Context context,AttributeSet attrs,int defStyleAttr){
		super(context, attrs, defStyleAttr);
		init();
	}
	
	private void init(){
		this.setOrientation(HORIZONTAL);
		tabs=new ArrayList<Button>();
	}
	
	/**
	 * Removes only the buttons this class added, so any other child views of the layout stay.
	 */
	public void removeAllTabs(){
		for(Button cur : tabs){
			this.removeView(cur);
		}
		tabs.clear();
	}
	
	/**
	 * index must be in 0..size-1, or tabs.get throws. The selected drawable depends on position: a
	 * lone tab uses the left_right variant, otherwise left, right or middle. For example, with 3
	 * tabs and index 2, button 2 gets right selected while buttons 0 and 1 get left and middle
	 * unselected.
	 */
	public void selectTab(int index){
		Button selected = tabs.get(index);
		//首tab
		if(index == 0){
			if(tabs.size() == 1){
				selected.setBackgroundResource(R.drawable.ios_left_right_button_selected);
				selected.setTextColor(this.getContext().getResources().getColor(R.color.common_blue));
			}else{
				selected.setBackgroundResource(R.drawable.ios_left_button_selected);
				selected.setTextColor(this.getContext().getResources().getColor(R.color.common_blue));
			}
		}
		//尾tab
		else if(index == tabs.size() -1){
			selected.setBackgroundResource(R.drawable.ios_right_button_selected);
			selected.setTextColor(this.getContext().getResources().getColor(R.color.common_blue));
		}
		//中间tab
		else{
			selected.setBackgroundResource(R.drawable.ios_middle_button_selected);
			selected.setTextColor(this.getContext().getResources().getColor(R.color.common_blue));
		}
		//将其他tab都置为un选中状态
		int len =tabs.size(); 
		// Unselected buttons use only the left, right or middle variants; with a single tab its
		// only index is the selected one, so the loop restyles nothing.
		for(int i=0;i<len;i++){
			if(i != index){
				Button btn = tabs.get(i);
				//首tab
				if(i==0){
					btn.setBackgroundResource(R.drawable.ios_left_button_unselected);
					btn.setTextColor(this.getContext().getResources().getColor(R.color.common_off_white));
				}
				//尾tab
				else if(i== tabs.size()-1){
					btn.setBackgroundResource(R.drawable.ios_right_button_unselected);
					btn.setTextColor(this.getContext().getResources().getColor(R.color.common_off_white));
				}
				//中间tab
				else{
					btn.setBackgroundResource(R.drawable.ios_middle_button_unselected);
					btn.setTextColor(this.getContext().getResources().getColor(R.color.common_off_white));
				}
			}
		}
	}
	
	/**
	 * Null labels become empty text; calling with no labels leaves the row empty.
	 */
	public void setTabs(String ...vars){
		this.removeAllTabs();
		int len = vars.length;
		if(len >0){
			for(int i=0;i<len;i++){
				Button btn = new Button(getContext());
				// MATCH_PARENT with weight 1 on every button in a horizontal layout gives each an
				// equal share of the width.
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				params.weight = 1;
				btn.setLayoutParams(params);
					//首个
					if(i==0){
						if(len == 1){
							btn.setBackgroundResource(R.drawable.ios_left_right_button_selected);
							btn.setTextColor(this.getContext().getResources().getColor(R.color.common_blue));
						}else{
							btn.setBackgroundResource(R.drawable.ios_left_button_selected);
							btn.setTextColor(this.getContext().getResources().getColor(R.color.common_blue));
						}
					}
					//tabs size 最后那个
					else if(i == len-1){
						btn.setBackgroundResource(R.drawable.ios_right_button_unselected);
						btn.setTextColor(this.getContext().getResources().getColor(R.color.common_off_white));
					}else{
						btn.setBackgroundResource(R.drawable.ios_middle_button_unselected);
						btn.setTextColor(this.getContext().getResources().getColor(R.color.common_off_white));
					}
				
				// The dimension is already in pixels, so the size is set with COMPLEX_UNIT_PX to
				// avoid scaling it a second time.
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_font_large));
				btn.setGravity(Gravity.CENTER);
				if(vars[i]==null){
					btn.setText("");
				}else{
					btn.setText(vars[i]);
				}
				// Each listener holds its fixed position i and its own button.
				btn.setOnClickListener(new OnButtonClickListener(this,i,btn));
				tabs.add(btn);
				this.addView(btn);
			}
		}
	}
	
	public void setOnTabClickListener(OnTabClickListener listener){
		this.tabClickListener = listener;
	}

	static class OnButtonClickListener implements View.OnClickListener{
		final IOSTabIndicator indicator;
			private int position;
			private Button button;
			public OnButtonClickListener(IOSTabIndicator indicator,int position, Button view) {
				this.indicator = indicator;
				this.position=position;
				this.button = view;
			}

		
				@Override
				public void onClick(View v) {
				// The listener runs before any restyle, so it still sees the old selection; false
				// leaves the row unchanged.
				if(indicator.tabClickListener != null  && indicator.tabClickListener.onTabClick(position,button)){
					indicator.selectTab(position);
				}
				}
		}

	public interface OnTabClickListener {
			//如果返回true，就允许此tab的切换，否则停留不变
			public Boolean onTabClick(int position,Button item);
		}
}
