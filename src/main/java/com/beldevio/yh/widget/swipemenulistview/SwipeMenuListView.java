/*
 * A ListView whose rows can be dragged sideways to uncover a row of buttons. setAdapter wraps the
 * caller's adapter in MenuAdapter, which puts each row view in a MenuLayout whose menu is filled
 * once by the SwipeMenuCreator and laid out off the right edge. onInterceptTouchEvent records the
 * row under the finger and closes any other open row; once a sideways drag starts, onTouchEvent
 * scrolls that row and snaps it open or shut on release, with touchView and openView carrying rows
 * between calls. A scroll listener set in the constructor shows a spinner footer and asks for more
 * rows when scrolling stops at the end.
 */
package com.beldevio.yh.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView whose rows reveal a menu of buttons when swiped to the left. Coming to rest at the
 * bottom of the list asks the scroll-to-refresh listener for more rows until onRefreshComplete.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * Returns true to keep the menu open, false to close it.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnScrollToRefreshListener {
        void onScrollToRefresh();
    }

    /**
     * Read only when MenuAdapter builds a new row, so changing it later leaves rows already built
     * with their old menus.
     */
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;
    private OnScrollToRefreshListener refreshListener;
    /**
     * The caller's scroll listener; the list's own listener, set in the constructor, passes every
     * call on to it.
     */
    private OnScrollListener scrollListener;
    /**
     * True from the moment the end of the list starts a load until onRefreshComplete, so stopping
     * at the end again meanwhile asks for nothing.
     */
    private boolean refreshing;
    private View footerView;

    /**
     * Distance in pixels a finger must move sideways before a drag counts as a swipe, taken from
     * the platform's scaled touch slop.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The row's scroll offset at ACTION_DOWN, so dragging an already open row continues from its
     * open position instead of jumping shut.
     */
    private int downScrollX;
    private boolean swiping;
    /**
     * Row position under the last ACTION_DOWN, reported to OnSwipeListener; INVALID_POSITION when
     * the finger landed on no row.
     */
    private int touchPosition = INVALID_POSITION;
    /**
     * The row under the finger, or null when it is the footer or empty space; a swipe can only
     * start on a non-null row that has a menu.
     */
    private MenuLayout touchView;
    /**
     * The row left open after the last swipe, closed by the next ACTION_DOWN on any other row.
     */
    private MenuLayout openView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        // Eight dp as pixels: at density 2 this is 16, at 1.5 it is 12; the cast drops any
        // fraction.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.addView(new ProgressBar(context));
        footerView = footer;
        footerView.setVisibility(View.GONE);
        // Added with isSelectable false so the spinner row cannot be clicked; it stays in the list
        // for good and only its visibility changes.
        addFooterView(footerView, null, false);
        // Installed through super because this class's setOnScrollListener only stores the
        // caller's listener; this one handles loading at the end and then passes each call on.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only when scrolling has stopped with the last position visible; getCount
                // is 0 before any adapter is set and otherwise counts the footer row too, so the
                // list must be at its very end.
                if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                        && getLastVisiblePosition() == getCount() - 1
                        && !refreshing && refreshListener != null) {
                    // Set before the callback so a listener that calls onRefreshComplete at once
                    // clears the flag rather than having it set again afterwards.
                    refreshing = true;
                    footerView.setVisibility(View.VISIBLE);
                    refreshListener.onScrollToRefresh();
                }
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    public void setOnScrollToRefreshListener(OnScrollToRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Ends the load started by scrolling to the bottom, so the next stop there loads again.
     */
    public void onRefreshComplete() {
        // Also hides the spinner footer; with no load running it only hides an already hidden
        // footer.
        refreshing = false;
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Does not call super: the list's own listener from the constructor must stay installed,
        // and it forwards to this one.
        this.scrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The caller's adapter goes inside a MenuAdapter, so getAdapter on this list does not
        // return the adapter passed here.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // Off any row pointToPosition gives INVALID_POSITION; the child index is then
                // negative, getChildAt returns null and touchView becomes null.
                touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                View child = getChildAt(touchPosition - getFirstVisiblePosition());
                touchView = child instanceof MenuLayout ? (MenuLayout) child : null;
                // Touching anywhere but the open row closes it; touching the open row leaves it so
                // the drag can resume from its open offset.
                if (openView != null && openView != touchView) {
                    openView.close();
                    openView = null;
                }
                downScrollX = touchView == null ? 0 : touchView.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true once a swipe starts takes the rest of the gesture from the row's
                // children, so later moves arrive at onTouchEvent.
                if (startSwipe(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * dx grows as the finger moves left. A swipe starts when the row has a menu and the sideways
     * move beats both the slop and the vertical move: with a slop of 16, dx 20 and dy 5 start it,
     * dx 20 and dy 25 do not. A rightward move of the same size also starts one, since only
     * absolute values are compared. onSwipeStart fires once per gesture because swiping stays true
     * until release.
     */
    private boolean startSwipe(MotionEvent ev) {
        float dx = downX - ev.getX();
        float dy = ev.getY() - downY;
        if (!swiping && touchView != null && touchView.hasMenu()
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            if (swipeListener != null) {
                swipeListener.onSwipeStart(touchPosition);
            }
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // startSwipe is tried here too for moves that reach the list without interception
                // having started the swipe; touchView is non-null whenever swiping is true, since
                // startSwipe requires it.
                if (swiping || startSwipe(ev)) {
                    // Target offset is the starting offset plus how far the finger moved left,
                    // clamped by swipeTo: an open row at 200 dragged 50 pixels right goes to 150.
                    touchView.swipeTo((int) (downScrollX + downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Snaps open past half the menu width: with a 240-pixel menu, 121 opens and
                    // 120 closes.
                    if (touchView.getScrollX() > touchView.menuWidth() / 2) {
                        touchView.open();
                        openView = touchView;
                    } else {
                        touchView.close();
                    }
                    if (swipeListener != null) {
                        swipeListener.onSwipeEnd(touchPosition);
                    }
                    // Let the list drop its pending press so the swipe does not count as a tap.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    // Returning true keeps the release from being handled again as an ordinary up
                    // event.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A row: the adapter's view filling the width, with the menu laid out just right of it and
     * shown by scrolling the row to the left.
     */
    class MenuLayout extends ViewGroup {
        /**
         * The adapter's view, always child 0; setContent swaps it when a recycled row gets a
         * different view back.
         */
        View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        /**
         * Position last bound by MenuAdapter.getView, read at click time so a recycled row reports
         * its current position.
         */
        int position;

        MenuLayout(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.menu = menu;
            setContent(content);
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.items.size(); i++) {
                final SwipeMenuItem item = menu.items.get(i);
                final int index = i;
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.title);
                // A title size of 0 or less keeps the TextView's default size; otherwise it is
                // read as sp.
                if (item.titleSize > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                }
                button.setTextColor(item.titleColor);
                if (item.background != null) {
                    button.setBackgroundDrawable(item.background);
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No listener counts as false, so the menu closes after each click.
                        boolean keepOpen = menuItemClickListener != null
                                && menuItemClickListener.onMenuItemClick(position, MenuLayout.this.menu, index);
                        if (!keepOpen) {
                            close();
                        }
                    }
                });
                // Each button is item.width pixels wide and as tall as the row.
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            // Added after the content, so the menu stays the last child.
            addView(menuView);
        }

        void setContent(View newContent) {
            if (content != null) {
                removeView(content);
            }
            content = newContent;
            // Index 0 keeps the content ahead of menuView, which was added after it.
            addView(content, 0);
        }

        boolean hasMenu() {
            return !menu.items.isEmpty();
        }

        int menuWidth() {
            // The measured width, the sum of the buttons' widths; it is 0 before the first
            // measure, so swipeTo and open then leave the row shut.
            return menuView.getMeasuredWidth();
        }

        void swipeTo(int x) {
            // Clamps to the range 0 to menuWidth: with a 240-pixel menu, 300 becomes 240 and -20
            // becomes 0.
            scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
        }

        void open() {
            scrollTo(menuWidth(), 0);
        }

        void close() {
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The row takes the list's width and the content's height, so the menu adds no width
            // to it.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // Uses the content's own layout height when it has params, so a fixed-height row keeps
            // its height; without params the content wraps.
            int childHeight = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, childHeight));
            int height = content.getMeasuredHeight();
            // The menu measures to its natural width and exactly the content's height, so buttons
            // with MATCH_PARENT height fill the row.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            // The menu lies just past the right edge, outside the row's bounds, and shows only as
            // the row scrolls left by up to its width.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), content.getMeasuredHeight());
        }
    }

    /**
     * Wraps the caller's adapter so each row view sits in a MenuLayout; everything else is passed
     * through, so positions and ids are the caller's.
     */
    class MenuAdapter extends BaseAdapter {
        final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through, so a recycled row offered as convertView holds content of
            // the same type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the caller's adapter, so its notifyDataSetChanged reaches
            // the list without this wrapper relaying it.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuLayout layout;
            // A recycled row keeps the menu it was built with; only its content is rebound, with
            // the old content offered to the caller's adapter for reuse.
            if (convertView instanceof MenuLayout) {
                layout = (MenuLayout) convertView;
                View content = adapter.getView(position, layout.content, parent);
                if (content != layout.content) {
                    layout.setContent(content);
                }
                // Closed so a row scrolled open at one position does not show its menu when reused
                // for another.
                layout.close();
            } else {
                // A new row gets a fresh menu; with no creator the menu stays empty, hasMenu is
                // false and the row never swipes.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new MenuLayout(adapter.getView(position, null, parent), menu);
            }
            layout.position = position;
            return layout;
        }
    }
}
