/*
 * Turns each fling into a single-step move, one item per swipe, by passing a d-pad key press to
 * the Gallery instead of its momentum scroll.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private boolean isFlingRight(MotionEvent startMotionEvent, MotionEvent endMotionEvent) {
		return endMotionEvent.getX() > startMotionEvent.getX();
	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		boolean isRight = isFlingRight(start, end);
		// A rightward swipe sends LEFT, moving to the previous item; leftward sends RIGHT.
		onKeyDown(isRight ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
