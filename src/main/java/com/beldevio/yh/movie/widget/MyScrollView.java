/*
 * Reports the vertical scroll offset to a listener while a finger drags the view and while a fling
 * settles after release. onTouchEvent passes the current offset on each touch event. On ACTION_UP
 * it queues scrollHandler, which keeps re-reading getScrollY until two reads agree. scrollPosition
 * is the value that the touch path and the handler share. YScrollDetector judges each scroll step
 * as vertical or not and records the verdict in intercepting.
 */
package com.beldevio.yh.movie.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可监听上下滚动位置的ScrollView
 */
public class MyScrollView extends ScrollView {
    
    /**
     * 存放滚动距离
     */
    float scrollPosition;
    
    /**
     * 滚动事件监听器
     */
    OnScrollListener scrollListener;

    /**
     * 检测手势滚动的情况
     */
    private GestureDetector gestureDetector;
    
    /**
     * 手势是否仍被判定为纵向滚动
     */
    boolean intercepting;
    
    public MyScrollView(Context context)
    {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        // Only this constructor builds gestureDetector and sets intercepting, so calling the
        // three-argument constructor directly leaves them null and false.
        gestureDetector    = new GestureDetector(new YScrollDetector(this));
        intercepting    = true;
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void fling(int velocityY)
    {
        super.fling(velocityY);
    }

    /**
     * 记录滚动位置，待滚动停止一段时间后，判断当前位置与记录的位置是否发生了改变<br> 
     * 即判断滚动条是否停止运行
     */
    Handler scrollHandler    = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Each poll compares the live offset with the stored one. If it moved, the poll stores
            // it and runs again in 5 ms; otherwise the scroll has stopped and nothing more is
            // queued. For example, with 300 stored at release, reads of 340, 360 and 360 end the
            // loop. The listener hears every read, the last being 360.
            float nowPosition    = getScrollY();
            if (scrollPosition != nowPosition)
            {
                scrollPosition    = nowPosition;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            }
            
            if (scrollListener != null)
                scrollListener.onScroll(nowPosition);
        };
    };
    
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // The offset is stored only when a listener is set, because the assignment sits inside
        // that call.
        if (scrollListener != null)
            scrollListener.onScroll(scrollPosition = getScrollY());
        
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_UP:
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
                break;
        }
        return super.onTouchEvent(ev);
    }
    
    /**
     * 设置滚动事件监听器
     * @param listener
     */
    public void setOnScrollListener(OnScrollListener listener)
    {
        this.scrollListener    = listener;
    }

    /**
     * 滚动事件监听器
     */
    public interface OnScrollListener
    {
        public void onScroll(float scrollX);
    }

    /**
     * 判断手势滚动方向，纵向滚动时返回true
     */
    static class YScrollDetector extends GestureDetector.SimpleOnGestureListener  
    {  
        final MyScrollView owner;
          
        YScrollDetector(MyScrollView owner)
        {
            this.owner    = owner; 
        }
        
        @Override  
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)  
        {
            /**
             * dy>=dx意味着y轴滚动大于x轴滚动，说明用户是纵向滚动
             */
            if(owner.intercepting)
            {
                // The check runs only while intercepting is true, so once a step is mostly
                // horizontal the flag stays false. Equal distances count as vertical.
                if (Math.abs(distanceY) >= Math.abs(distanceX)) 
                    owner.intercepting    = true;
                else
                    owner.intercepting    = false;
            }
            return owner.intercepting;
        }  
    }
}
