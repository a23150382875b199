/*
 * Clips the image view's normal drawing to a rounded rectangle matching the view's bounds.
 * onLayout keeps the clip rectangle equal to the view size, and draw composites the content
 * through an offscreen mask.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
	private final RectF rect = new RectF();

	/**
	 * Starts as 6 dp and is converted to pixels in initPaints, e.g. 12 px at density 2.
	 */
	private float cornerRadius = 6;

	private final Paint maskPaint = new Paint();

	private final Paint backgroundPaint = new Paint();

	public RoundImageView(Context context) {
		super(context);
		initPaints();
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		maskPaint.setAntiAlias(true);
		// SRC_IN keeps drawn pixels only where the layer below already has content, which cuts the
		// image to the rounded shape.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(Color.WHITE);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		cornerRadius *= dm.density;
	}

	@Override
	public void draw(Canvas canvas) {
		// The first layer holds a white rounded rectangle as the mask; the second, drawn with
		// maskPaint, receives the normal view content and is blended onto the mask when restored,
		// so the two restores must match the two saves.
		canvas.saveLayer(rect, backgroundPaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
		canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		canvas.restore();
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = getWidth();
		int height = getHeight();
		// rect is set only here, so drawing always uses the size from the latest layout.
		rect.set(0, 0, width, height);
	}

	public void setRectAdius(float cornerRadius) {
		// Taken as a pixel value as given, without the density scaling applied at construction.
		this.cornerRadius = cornerRadius;
		invalidate();
	}

}
