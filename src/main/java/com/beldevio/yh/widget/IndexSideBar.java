/*
 * Draws a vertical strip of index labels, three from app strings followed by A to Z, and turns a
 * finger's vertical position into a label index. onMeasure stores the size, onDraw lays the labels
 * out in equal rows of that height, and touch events map y to a row. Row changes, touch-down and
 * touch-up are reported through OnIndexListener. While pressed, a rectangle covering the whole
 * view is drawn over the labels.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.beldevio.yh.R;
import com.beldevio.yh.base.YHApplication;

public class IndexSideBar extends View{
	/**
	 * Built once when the class loads, with the first three labels read through
	 * YHApplication.getInstance() at that moment; they stay fixed afterward. There are 29 labels
	 * in all.
	 */
	public static final String[]  INDEX_TITLES = { YHApplication.getInstance().getString(R.string.yh_name),  YHApplication.getInstance().getString(R.string.zone_hot),  YHApplication.getInstance().getString(R.string.zone_notbranded),"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	private Paint textPaint;
	private Paint highlightPaint;
	private int width;//整个控件宽度
	private int height;//整个控件高度
	private Boolean pressed =false;//当前是否按下
	private int currentIndex=0;//当前按下的索引
	private OnIndexListener listener;//按下的瞬间回调
	
	public IndexSideBar(Context context) {
		super(context);
		initPaints();
	}
	
	public IndexSideBar(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        initPaints();
	}
	
	public IndexSideBar(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        initPaints();
	  }
	 
	 private void initPaints(){
		 textPaint = new Paint();
		 textPaint.setColor(getResources().getColor(R.color.common_font_dark));
		 textPaint.setAntiAlias(true);
		 // Overwritten by drawLetters from the row height on every draw.
		 textPaint.setTextSize(20);
		 textPaint.setTextAlign(Align.CENTER);
		 
		 highlightPaint = new Paint();
		 highlightPaint.setColor(getResources().getColor(2131362008));
		 highlightPaint.setStyle(Style.FILL);
	 }
	 
	 private void selectIndexAt(float y){
		// The row height uses integer division first. With height 580 and 29 labels each row is 20
		// px, so y = 125 gives row 6 ("D"). Positions past the last row or above the top are
		// clamped to the ends.
		int itemHeight =  (int)( y/(height/INDEX_TITLES.length) );
		if(itemHeight >= INDEX_TITLES.length){
			itemHeight = INDEX_TITLES.length-1;
		}
		if(itemHeight < 0){
			itemHeight = 0;
		}
		// The listener fires only when the index changes. currentIndex is reset on each new
		// touch, so the first row touched is always reported.
		if(currentIndex != itemHeight){
			currentIndex = itemHeight;
			if(listener != null){
				listener.onIndexSelected(itemHeight, INDEX_TITLES[itemHeight]);
			}
		}
		
	 }
	
	 
	 private void drawLetters(Canvas canvas){
		 int itemHeight =  height/INDEX_TITLES.length;
		 // Text size is half the row height, and each baseline sits at 0.6 of its row; with 20 px
		 // rows, label i is drawn at y = 20*i + 12.
		 textPaint.setTextSize(itemHeight/2);
		 int len = INDEX_TITLES.length;
		 for(int i=0;i<len;i++){
			 canvas.drawText(INDEX_TITLES[i], width/2, (float) ((itemHeight*(i+0.6))), textPaint);
		 }
	 }
	 
	 private void drawHighlight(Canvas canvas){
		 if(pressed){
			 // Drawn after the labels, so highlightPaint covers them wherever it is opaque.
			 canvas.drawRect(0, 0, width, height, highlightPaint);
		 }
	 }
	 
	 
	@Override
	 protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawLetters(canvas);
		drawHighlight(canvas);
		
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view has no content size of its own, so without padding or a minimum size it only
        // gets a real size from an exact or match_parent spec.
        int w = resolveSizeAndState(getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth(), widthMeasureSpec,1);
        int h = resolveSizeAndState(getPaddingTop() + getPaddingBottom() + getSuggestedMinimumHeight(), heightMeasureSpec,1);
        // These cached values are the ones that drawing and the touch-to-row mapping use.
        if (height != h || width != w) {
            height = h;
            width = w;
            invalidate();
        }
        setMeasuredDimension(w, h);
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				pressed  =true;
				invalidate();
				currentIndex = -1;
				// onIndexSelected for the touched row is sent before onTouchDown.
				selectIndexAt(y);
				if(listener != null){
					listener.onTouchDown();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				 pressed = false;
				 invalidate();
				 if(listener != null){
						listener.onTouchUp();
					}
				 break;
			case MotionEvent.ACTION_MOVE:
				 invalidate();
				 selectIndexAt(y);
				 break;
		}
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}
	
	public void setOnIndexListener(OnIndexListener listener){
		this.listener = listener;
	}
	

	

	public interface OnIndexListener{
			public void onIndexSelected(int z,String keyword);
			public void onTouchDown();
			public void onTouchUp();
		}
}
