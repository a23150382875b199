/*
 * Runs the app's activities under Robolectric on a back stack of ActivityControllers kept here,
 * acting as the platform would for starts, finishes and results. Each user action such as tap,
 * drag, type, row or back ends in settle, which idles the main looper, moves activities the app
 * started onto the stack, removes finished ones while passing their results down, and waits while
 * Volley requests are in flight. View lookups search an open dialog of the top activity before the
 * activity itself, and describe prints the screen as text.
 */
package com.beldevio.yh.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.travel.IsFastClick;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the Android host's part for the app under Robolectric: starts the activities that the app
 * starts, keeps the back stack, delivers activity results, lets the main looper and the network
 * finish, and finds views by id name. Used by the tests and by the start command.
 */
public class AppHost {
    /** An activity on the back stack, with the request code it was started for (-1: none). */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        /** The intent whose result this activity gives (the forwarding one's, for FLAG_ACTIVITY_FORWARD_RESULT). */
        Intent requestIntent;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * The top of the back stack is the deque's head: push, peek and pop all work there.
     */
    private final Deque<Entry> stack = new ArrayDeque<>();
    /**
     * Started intents whose component is missing or names a class the app lacks, recorded instead
     * of started.
     */
    private final List<Intent> outsideIntents = new ArrayList<>();

    public Activity launch(Class<? extends Activity> cls, Intent intent) {
        // Request code -1, so this activity's finish never delivers a result.
        push(cls, intent, -1);
        settle();
        return top();
    }

    public Activity launch(Class<? extends Activity> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public Activity top() {
        // Null before any launch and after every activity has finished.
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Intents for screens outside the app (phone, browser, gallery...), in the order sent. */
    public List<Intent> outsideIntents() {
        return outsideIntents;
    }

    /** Lets the given time pass, on the looper's clock and the wall clock (which IsFastClick reads), then settles. */
    public void waitFor(long millis) {
        // Both clocks move by the same amount: waitFor(600) sleeps 600 ms of wall time and then
        // runs the looper's tasks due within the next 600 ms.
        sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        settle();
    }

    /** Forgets IsFastClick's last click: a static field keeps it beyond the test's clock. */
    public static void forgetLastClick() {
        try {
            Field last = IsFastClick.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Null target because the field is static.
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper and waits for the network until nothing is left to do. */
    public void settle() {
        // At most 200 rounds; while requests keep running each round sleeps 20 ms, so settle gives
        // up after roughly 4 seconds of waiting without reporting that work remained.
        for (int round = 0; round < 200; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The non-short-circuit | runs both steps every round, so a start and a finish in the
            // same round are both handled.
            boolean changed = startStartedActivities() | popFinishedActivities();
            if (!changed && pendingRequests() == 0) {
                // A second idle catches work posted while the stack changed or the last request
                // completed; settle returns only when that too leaves nothing.
                shadowOf(Looper.getMainLooper()).idle();
                if (pendingRequests() == 0 && !startStartedActivities() && !popFinishedActivities()) {
                    return;
                }
            }
            // Sleeps only while requests are in flight, giving Volley's threads time to answer.
            if (pendingRequests() > 0) {
                sleep(20);
            }
        }
    }

    public View view(String idName) {
        // The id is resolved first, so an unknown name throws before any search.
        int id = idOf(idName);
        // An open dialog of the top activity is searched first, since it covers the screen.
        Dialog dialog = openDialog();
        View v = dialog == null ? null : dialog.getWindow().getDecorView().findViewById(id);
        if (v == null && top() != null) {
            v = top().getWindow().getDecorView().findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + describeTop());
        }
        return v;
    }

    public void tap(String idName) {
        View v = shown(idName);
        // a view the app made not clickable or disabled ignores a finger, as on a device
        // a CompoundButton toggles itself in performClick, even when it has no click listener
        if (v.isClickable() && v.isEnabled() && !v.performClick() && v instanceof Checkable && !(v instanceof CompoundButton)) {
            ((Checkable) v).toggle();
        }
        settle();
    }

    /** A finger put down and lifted at (x, y), in pixels within the view. */
    public void touch(String idName, float x, float y) {
        View v = shown(idName);
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point with the looper not run between them, so no long-press
        // callback can fire and it reads as a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** A finger held down at (x, y) for a long press, then lifted. */
    public void press(String idName, float x, float y) {
        View v = shown(idName);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Runs the looper past the long-press timeout while the finger is down, so the view's
        // pending long-press check fires.
        waitFor(ViewConfiguration.getLongPressTimeout() + 100);
        // Read again after the wait so the up event carries the advanced time.
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** A finger moved from (x1, y1) to (x2, y2) across the view. */
    public void drag(String idName, float x1, float y1, float x2, float y2) {
        View v = shown(idName);
        // Taken before the drag so only a refresh this drag starts counts below.
        boolean wasRefreshing = v instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) v).isRefreshing();
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Ten moves split the path evenly, 10 ms apart: dragging y from 0 to 500 passes 50, 100
        // and so on up to 500, then lifts at 120 ms.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
        // A pull that starts the refresh spinner: the widget tells its listener when the spinner's
        // animation ends, which is drawn frame by frame and does not run here; tell it as it would.
        if (v instanceof SwipeRefreshLayout && !wasRefreshing && ((SwipeRefreshLayout) v).isRefreshing()) {
            try {
                // A private field of the support library's widget, read by reflection.
                Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(v)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        settle();
    }

    /** Long-presses row N of the list with that id name, or of the first list on the screen. */
    public void longRow(int position, String listIdName) {
        // Calls the long-click listener directly with a row view freshly made by the adapter, not
        // the one on screen; with no listener only settle runs.
        AdapterView<?> list = (AdapterView<?>) (listIdName == null ? firstList() : view(listIdName));
        if (list.getOnItemLongClickListener() != null) {
            list.getOnItemLongClickListener().onItemLongClick(list,
                    ((android.widget.Adapter) list.getAdapter()).getView(position, null, list), position,
                    list.getItemIdAtPosition(position));
        }
        settle();
    }

    private View shown(String idName) {
        View v = view(idName);
        if (!v.isShown()) {
            throw new IllegalStateException(idName + " is not shown");
        }
        return v;
    }

    /** Swipes the pager with that id name to its next page. */
    public void swipe(String idName) {
        ViewPager pager = (ViewPager) view(idName);
        // Moves to the next index directly, with no touch events.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        settle();
    }

    public void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
        settle();
    }

    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** Taps row N of the list with that id name, or of the first list on the screen. */
    public void row(int position, String listIdName) {
        View list = listIdName == null ? firstList() : view(listIdName);
        // The sticky-headers view holds a plain list inside, whose item click is used.
        if (list instanceof StickyListHeadersListView) {
            list = ((StickyListHeadersListView) list).getWrappedList();
        }
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            Object adapter = adapterView.getAdapter();
            // A fresh row view from the adapter stands for the tapped row; performItemClick then
            // calls the item click listener with that position and its id.
            View row = ((android.widget.Adapter) adapter).getView(position, null, adapterView);
            adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
        } else if (list instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) list;
            // Measuring with both specs 0 (unspecified) and laying out in a 1000 by 10000 box
            // creates view holders; a position must fall within that height to have one.
            recyclerView.measure(0, 0);
            recyclerView.layout(0, 0, 1000, 10000);
            recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        } else {
            throw new IllegalArgumentException("no list on " + describeTop());
        }
        settle();
    }

    public void back() {
        // If the activity finishes, settle pops it and resumes the one below.
        top().onBackPressed();
        settle();
    }

    public void menu(String idName) {
        // idOf throws for an unknown name before any menu item is clicked.
        shadowOf(top()).clickMenuItem(idOf(idName));
        settle();
    }

    /** The latest dialog showing over the current screen (a finished screen's dialogs went with it). */
    public Dialog openDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, skipping dialogs already dismissed or belonging to an activity lower on
        // the stack.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && activityOf(dialog.getContext()) == top()) {
                return dialog;
            }
        }
        return null;
    }

    private static Activity activityOf(Context context) {
        // Unwraps ContextWrapper layers, such as a theme wrapper around the activity; the
        // application context yields null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public int idOf(String idName) {
        Activity a = top();
        // getIdentifier returns 0 for a name not among the app's id resources, which becomes an
        // exception naming the top screen.
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("unknown id " + idName + (a == null ? "" : " on " + describeTop()));
        }
        return id;
    }

    public String idName(int id) {
        try {
            // getResourceEntryName throws for ids with no resource entry, such as ids made at
            // runtime; these give null.
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The current screen as text: activity, dialog, visible views with id, class and text, toast. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(describeTop()).append('\n');
        if (top() != null) {
            dump(top().getWindow().getDecorView(), sb, 1);
        }
        Dialog dialog = openDialog();
        if (dialog != null) {
            sb.append("-- dialog ").append(dialog.getClass().getSimpleName()).append('\n');
            dump(dialog.getWindow().getDecorView(), sb, 1);
        }
        if (latestToast() != null) {
            sb.append("-- toast: ").append(latestToast()).append('\n');
        }
        return sb.toString();
    }

    private String describeTop() {
        return top() == null ? "(no activity)" : top().getClass().getName();
    }

    private void dump(View v, StringBuilder sb, int depth) {
        // INVISIBLE and GONE views are left out together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = v.getId() > 0 ? idName(v.getId()) : null;
        // 0x7f is the package byte of the app's own resources: an id such as 0x7f0a0012 counts,
        // one starting 0x01 does not, so framework views print only when they hold text, named as
        // -.
        boolean app = name != null && v.getId() >>> 24 == 0x7f;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (app || (text != null && !text.isEmpty())) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(app ? name : "-").append(" [").append(v.getClass().getSimpleName()).append(']');
            if (text != null) {
                sb.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            if (app && !(v instanceof TextView)) {
                sb.append(' ').append(v.getWidth()).append('x').append(v.getHeight());
            }
            if (v instanceof Checkable) {
                sb.append(((Checkable) v).isChecked() ? " (checked)" : " (unchecked)");
            }
            if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
                sb.append(" rows=").append(((AdapterView<?>) v).getAdapter().getCount());
            }
            sb.append('\n');
        }
        // A list's own children are skipped; its rows are built from the adapter instead, so rows
        // off screen appear too.
        if (v instanceof AdapterView) {
            dumpRows((AdapterView<?>) v, sb, depth + 1);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), sb, depth + 1);
            }
        }
    }

    private void dumpRows(AdapterView<?> list, StringBuilder sb, int depth) {
        Object adapter = list.getAdapter();
        if (!(adapter instanceof ListAdapter)) {
            return;
        }
        // At most 20 rows, each made anew with no convert view; a row that throws leaves a note
        // and the dump goes on.
        int count = Math.min(((ListAdapter) adapter).getCount(), 20);
        for (int i = 0; i < count; i++) {
            for (int d = 0; d < depth; d++) {
                sb.append("  ");
            }
            sb.append("row ").append(i).append(":\n");
            try {
                dump(((ListAdapter) adapter).getView(i, null, list), sb, depth + 1);
            } catch (RuntimeException e) {
                sb.append("  (row not shown: ").append(e).append(")\n");
            }
        }
    }

    private View firstList() {
        // An open dialog's window is searched instead of the activity when there is one; the first
        // visible list in depth-first order wins.
        View root = openDialog() != null ? openDialog().getWindow().getDecorView() : top().getWindow().getDecorView();
        return findList(root);
    }

    private static View findList(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof AdapterView || v instanceof RecyclerView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findList(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void push(Class<? extends Activity> cls, Intent intent, int requestCode) {
        if (!stack.isEmpty()) {
            // The current top is paused and stopped, not destroyed, as when a new activity covers
            // it.
            stack.peek().controller.pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.push(new Entry(controller, requestCode));
        // setup takes the new activity through create, start, resume and visible.
        controller.setup();
    }

    @SuppressWarnings("unchecked")
    private boolean startStartedActivities() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        if (stack.isEmpty()) {
            return false;
        }
        // both lists are the host's (instrumentation's), whichever activity is asked
        ShadowActivity shadow = shadowOf(top());
        ShadowActivity.IntentForResult next;
        // Each is inserted at index 0, so started ends up in the reverse of the order the shadow
        // returns them.
        while ((next = shadow.getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        // Emptied so starts already handled here are not found again through the application's
        // shadow.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the same starts, kept in a second list
        }
        for (ShadowActivity.IntentForResult s : started) {
            Class<? extends Activity> cls = null;
            if (s.intent.getComponent() != null) {
                try {
                    cls = (Class<? extends Activity>) Class.forName(s.intent.getComponent().getClassName());
                } catch (ClassNotFoundException e) {
                    cls = null;
                }
            }
            // No component, as with an implicit dial or browse intent, or a class the app does not
            // have: recorded as outside the app and not started.
            if (cls == null) {
                outsideIntents.add(s.intent);
                continue;
            }
            // Taken before any CLEAR_TOP pops: with FLAG_ACTIVITY_FORWARD_RESULT the current top
            // is the forwarder, whose request code and request intent the new activity inherits.
            Entry forwarding = (s.intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 ? stack.peek() : null;
            // With CLEAR_TOP and an instance of cls on the stack, everything above it and that
            // instance itself are destroyed without results before a new instance is pushed; with
            // no instance the flag has no effect.
            if ((s.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && onStack(cls)) {
                while (!stack.isEmpty() && stack.peek().controller.get().getClass() != cls) {
                    stack.pop().controller.pause().stop().destroy();
                }
                if (!stack.isEmpty()) {
                    stack.pop().controller.pause().stop().destroy();
                }
            }
            push(cls, s.intent, forwarding != null ? forwarding.requestCode : s.requestCode);
            if (forwarding != null) {
                // Chains across several forwards: a forwarder that itself inherited a request
                // intent passes that one on.
                stack.peek().requestIntent = forwarding.requestIntent != null
                        ? forwarding.requestIntent : forwarding.controller.get().getIntent();
            }
        }
        // Outside intents count too, so settle runs another round after them.
        return !started.isEmpty();
    }

    /** CLEAR_TOP clears only down to an instance already on the stack, as Android does. */
    private boolean onStack(Class<? extends Activity> cls) {
        for (Entry e : stack) {
            if (e.controller.get().getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    private boolean popFinishedActivities() {
        boolean changed = false;
        // any finished activity leaves the stack; the one below comes back
        List<Entry> finished = new ArrayList<>();
        // Collected first so the stack is not changed while iterating; the deque iterates from the
        // top, so several finished ones are removed top down.
        for (Entry e : stack) {
            if (e.controller.get().isFinishing()) {
                finished.add(e);
            }
        }
        for (Entry e : finished) {
            // Only a finished top activity returns a result and resumes the one below; a finished
            // one lower down is just destroyed.
            boolean wasTop = stack.peek() == e;
            stack.remove(e);
            Activity a = e.controller.get();
            // The shadow is taken before destroy, still holding the code and data from setResult.
            ShadowActivity shadow = shadowOf(a);
            e.controller.pause().stop().destroy();
            changed = true;
            if (wasTop && !stack.isEmpty()) {
                Entry below = stack.peek();
                // receiveResult is given the request intent, which Robolectric matches back to its
                // request code: A starts B with code 5, B sets RESULT_OK and finishes, and A
                // receives 5, RESULT_OK and B's data.
                if (e.requestCode >= 0) {
                    shadowOf(below.controller.get()).receiveResult(e.requestIntent != null ? e.requestIntent : a.getIntent(), shadow.getResultCode(),
                            shadow.getResultIntent());
                }
                // restart, start, resume and visible bring the uncovered activity back as the
                // platform does when the one above it goes.
                below.controller.restart().start().resume().visible();
            }
        }
        return changed;
    }

    private static int pendingRequests() {
        try {
            RequestQueue queue = YHApplication.getRequestQueue(RuntimeEnvironment.getApplication());
            // Volley's private set of requests added and not yet finished; its size is the number
            // still in flight.
            Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
            f.setAccessible(true);
            Collection<?> current = (Collection<?>) f.get(queue);
            // Read under the set's own lock, which RequestQueue also takes when it adds or removes
            // requests.
            synchronized (current) {
                return current.size();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it; the wait just ends early.
            Thread.currentThread().interrupt();
        }
    }
}
