package com.beldevio.yh.widget;

import android.widget.TextView;

/**
 * Also called by selectTab, where the return value is ignored.
 */
public interface KeywordPagerIndicator$OnTabClickListener{
		//如果返回true，就允许此tab的切换，否则停留不变
		public Boolean onTabClick(int position,TextView item);
	}
