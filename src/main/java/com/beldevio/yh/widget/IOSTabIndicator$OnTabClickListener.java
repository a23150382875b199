package com.beldevio.yh.widget;

import android.widget.Button;

/**
 * Called before the selection changes. position is the tab's index in the order given to setTabs.
 */
public interface IOSTabIndicator$OnTabClickListener {
		//如果返回true，就允许此tab的切换，否则停留不变
		public Boolean onTabClick(int position,Button item);
	}
