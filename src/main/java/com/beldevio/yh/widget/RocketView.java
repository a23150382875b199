/*
 * Draws one filled, anti-aliased oval with a drop shadow, taking its position and size from four
 * styled attributes read in the constructor. onMeasure reports that size plus padding unless the
 * parent fixes the size, and onDraw paints the oval from the stored values.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.beldevio.yh.R;

/**
 * 一个单独的圆形状态图标
 */
public class RocketView extends View {



	/**
	 * Raw pixels, not dp; applied as the view's padding in initPaint and used as the default left
	 * and top offsets.
	 */
	private int padding = 3; // 4个方向的padding

	private int height; // 高
	private int width; // 宽
	private int top; // 起始绘制点y
	private int left; // 起始绘制点x

	private Paint paint; // 定义画笔

	private int defaultShadow = 2; // 默认阴影

	public RocketView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.RocketView);
		// Attributes are read by index: 0 and 1 give the left and top offsets, defaulting to
		// padding, and 2 and 3 give width and height, defaulting to 100 px.
		left = array.getDimensionPixelOffset(0,
				padding);
		top = array.getDimensionPixelOffset(1, padding);
		width = (int) array.getDimensionPixelOffset(2, 100 );
		height = (int) array.getDimensionPixelOffset(
				3, 100);
		// Returns the TypedArray to the framework for reuse, so it must not be read after this
		// call.
		array.recycle();

	}

	/**
	 * 测量宽
	 */
	private int measureWidth(int widthMeasureSpec) {
		int result;
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int size = MeasureSpec.getSize(widthMeasureSpec);
		if (mode == MeasureSpec.EXACTLY) {
			result = size;
		} else {
			// Without an exact size, the wanted width is width plus both paddings, e.g. 100 + 3 +
			// 3 = 106 px; under an AT_MOST limit of 80 it is cut to 80.
			result = width + getPaddingLeft() + getPaddingRight();
			if (mode == MeasureSpec.AT_MOST)
				result = Math.min(result, size);

		}
		
		return result;
	}

	/**
	 * 初始化画笔
	 */
	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(2131361839));
		// Shadow with blur radius 5, offset 3 px to the right and 3 px down.
		paint.setShadowLayer(5, 3, 3, 0xFF777777);
		setPadding(padding, padding, padding, padding);
	}

	/**
	 * 测量高度
	 */
	private int measureHeight(int heightMeasureSpec) {
		int result;
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int size = MeasureSpec.getSize(heightMeasureSpec);

		if (mode == MeasureSpec.EXACTLY) {
			result = size;
		} else {
			result = height + getPaddingTop() + getPaddingBottom();
			if (mode == MeasureSpec.AT_MOST)
				result = Math.min(result, size);

		}
		
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
		// The rectangle runs from (left, top) to (width, height), so width and height act as the
		// right and bottom edges.
		canvas.drawOval(new RectF(left, top, width, height), paint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		setMeasuredDimension(measureWidth( widthMeasureSpec),
				measureHeight( heightMeasureSpec));

	}

}
