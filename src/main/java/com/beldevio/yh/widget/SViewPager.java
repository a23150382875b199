/*
 * ViewPager whose touch paging can be switched off; while disabled it neither intercepts nor
 * consumes touch events, so swipes no longer change pages.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SViewPager extends ViewPager {
	private boolean scanScrollEnabled = true;

	public SViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here lets child views still receive the touches.
		return scanScrollEnabled?super.onInterceptTouchEvent(ev):false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return scanScrollEnabled?super.onTouchEvent(event):false;

	}
	public void setScanScroll(boolean scanScrollEnabled) {
		this.scanScrollEnabled = scanScrollEnabled;
	}
}
