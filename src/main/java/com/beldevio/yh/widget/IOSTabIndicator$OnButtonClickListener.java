package com.beldevio.yh.widget;

import android.view.View;
import android.widget.Button;

class IOSTabIndicator$OnButtonClickListener implements View.OnClickListener{
	final IOSTabIndicator indicator;
		private int position;
		private Button button;
		public IOSTabIndicator$OnButtonClickListener(IOSTabIndicator indicator,int position, Button view) {
			this.indicator = indicator;
			this.position=position;
			this.button = view;
		}

		
			@Override
			public void onClick(View v) {
			// Selection moves only when a listener is set and returns true, so with no listener
			// clicks change nothing. A null return throws on unboxing.
			if(indicator.tabClickListener != null  && indicator.tabClickListener.onTabClick(position,button)){
				indicator.selectTab(position);
			}
			}
	}
