/*
 * Lays out children left to right and wraps to a new line when the next child's width plus its
 * horizontal margins would pass the inner width. `onMeasure` sums the tallest margin-box height of
 * each line and tracks the widest line. `onLayout` groups the children into lines again, stores
 * them in `lineViews` and `lineHeights`, and places each line below the one before it. Both lists
 * are cleared and rebuilt on every layout pass.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
	private List<List<View>> lineViews = new ArrayList<>();
	private List<Integer> lineHeights = new ArrayList<>();// 每一行的高度
	
    public FlowLayout(Context context) {
		this(context, null);
	}
    
	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Children inflated from XML get margin parameters, which both measure and layout cast to. A
	 * child given any other `LayoutParams` type fails that cast.
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		lineViews.clear();
		lineHeights.clear();
		int width = getWidth();
		int lineW  = 0;//一行的宽度
		int lineH = 0;//一行的高度
		List<View> views = new ArrayList<>();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			MarginLayoutParams lp  = (MarginLayoutParams) view.getLayoutParams();
			int w = view.getMeasuredWidth();
			int h = view.getMeasuredHeight();
			// Example: with an inner width of 300 and `lineW` at 250, a 40-wide child with margins
			// of 5 and 5 totals 300 and stays on the line, while a 41-wide one wraps. A child
			// wider than the row wraps even on an empty line, which records an empty line of
			// height 0 before it.
			if (w + lineW + lp.leftMargin + lp.rightMargin > (width - getPaddingLeft() - getPaddingRight())) {// 换转下一行
				lineHeights.add(lineH);
				lineViews.add(views);
				
				lineW = 0;
				// The new line starts with this child's height, and the `Math.max` below leaves
				// that value unchanged.
				lineH = lp.topMargin + h + lp.bottomMargin;
				views = new ArrayList<>();
			}
			lineW += w + lp.leftMargin + lp.rightMargin;
			lineH = Math.max(lineH, lp.topMargin + h + lp.bottomMargin);
			views.add(view);
			
		}
		// The last line is only flushed here. With no children, one empty line of height 0 is
		// recorded.
		lineHeights.add(lineH);
		lineViews.add(views);
		int left = getPaddingLeft();
		int top = getPaddingTop();
		
		int lineNum = lineViews.size();
		for(int j = 0; j < lineNum; j++) {
			views = lineViews.get(j);
			lineH = lineHeights.get(j);
			
			for(int i = 0; i < views.size(); i++) {
				View view = views.get(i);
				// A `GONE` child is skipped for placement but still counted, by its measured size,
				// when lines are grouped above.
				if (view.getVisibility() == View.GONE) {
					continue;
				}
				
				MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
				//计算view的位置
				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + view.getMeasuredWidth();
				int bc = tc + view.getMeasuredHeight();
				
				view.layout(lc, tc, rc, bc);
				left += view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			}
			left = getPaddingLeft();
			// Children are top-aligned within a line, and the next line starts below this line's
			// tallest margin box.
			top += lineH;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		
		int height = 0;
		int width = 0;
		
		int lineH = 0;
		int lineW = 0;
		int child = getChildCount();
		for(int i = 0; i < child; i++) {
			View view = getChildAt(i);
			measureChild(view, widthMeasureSpec, heightMeasureSpec);
			MarginLayoutParams  lp = (MarginLayoutParams) view.getLayoutParams();
			//子控件所代表的宽度和高度
			int viewW = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int viewH = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			//当前行的宽度：子项的宽度之和
			if (lineW + viewW > sizeWidth - getPaddingLeft() - getPaddingRight()) {
				width = Math.max(width, lineW);
				height += lineH;
				lineW = viewW;
				lineH = viewH;
			}else {
				lineH = Math.max(lineH, viewH);
				lineW += viewW;
			}
			// The final child closes the last line. With no children, `width` and `height` stay 0,
			// so an unconstrained size is padding only.
			if (i == child - 1) {
				width = Math.max(lineW, width);
				height += lineH;
			}
		}
		
		setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : getPaddingLeft() + width + getPaddingRight(),
				modeHeight == MeasureSpec.EXACTLY ? sizeHeight : getPaddingTop() + height + getPaddingBottom());
	}

}
