package com.beldevio.yh.widget;

import android.view.View;
import android.widget.TextView;

class KeywordPagerIndicator$OnButtonClickListener implements View.OnClickListener{
	final KeywordPagerIndicator indicator;
		private int position;
		private TextView view;
		public KeywordPagerIndicator$OnButtonClickListener(KeywordPagerIndicator indicator,int position, TextView view) {
			this.indicator = indicator;
			this.position=position;
			this.view = view;
		}

		
			@Override
			public void onClick(View v) {
			// Selection changes only when a listener is set and returns true, and selectTab then
			// notifies the listener again. A null return throws on unboxing.
			if(indicator.tabClickListener != null  && indicator.tabClickListener.onTabClick(position,view)){
				indicator.selectTab(position);
			}
			}
	}
