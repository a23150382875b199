package com.beldevio.yh.personal.asset;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import com.beldevio.yh.host.AppHost;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** What the asset tests do on screens that AppHost has no word for. */
class AssetScreens {
    private AssetScreens() {
    }

    /** Taps item N of a widget that lays its items out in one inner row (merchant cards, status tabs). */
    static void tapItem(AppHost host, String idName, int position) {
        ((ViewGroup) ((ViewGroup) host.view(idName)).getChildAt(0)).getChildAt(position).performClick();
        host.settle();
    }

    /** The text of a view in row N of a list (a sticky-header list or a plain one); null: the row's own. */
    static String rowText(AppHost host, String listIdName, int position, String textIdName) {
        View list = host.view(listIdName);
        Adapter adapter = list instanceof StickyListHeadersListView
                ? ((StickyListHeadersListView) list).getWrappedList().getAdapter()
                : ((android.widget.AdapterView<?>) list).getAdapter();
        View row = adapter.getView(position, null, (ViewGroup) list);
        return ((TextView) (textIdName == null ? row : row.findViewById(host.idOf(textIdName)))).getText().toString();
    }

    static int rowCount(AppHost host, String listIdName) {
        View list = host.view(listIdName);
        return list instanceof StickyListHeadersListView ? ((StickyListHeadersListView) list).getAdapter().getCount()
                : ((android.widget.AdapterView<?>) list).getAdapter().getCount();
    }

    /** Drags a finger down (dy > 0) or up (dy < 0) over the view. */
    static void drag(AppHost host, String idName, float dy) {
        View v = host.view(idName);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 600 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 600 + dy, 0));
        host.settle();
    }
}
