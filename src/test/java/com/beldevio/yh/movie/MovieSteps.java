package com.beldevio.yh.movie;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.beldevio.yh.homePage.activity.HomePageAct;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.movie.activity.MovieIndexActivity;
import com.beldevio.yh.movie.activity.MovieSelectSeatActivity;

import org.robolectric.RuntimeEnvironment;

/** The user's steps through the movie screens, shared by the movie tests. */
class MovieSteps {
    /** Columns of the stand-in's seat layout (stubs/server/movie.json). */
    private static final int COLUMNS = 8;

    private final AppHost host;

    MovieSteps(AppHost host) {
        this.host = host;
    }

    /** The mall tab of the home screen, then its cinema button. */
    void openFilms() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageAct.class);
        intent.putExtra("tab", 1);
        host.launch(HomePageAct.class, intent);
        host.tap("mmf_cinema_btn");
        assertTrue(host.top() instanceof MovieIndexActivity);
    }

    /** Films → the first film → 选择座位 → the nearest cinema → its first showing on sale. */
    void openSeats() {
        openFilms();
        host.row(0, "poster_columns");
        host.tap("tv_choose_seat");
        host.row(0, null);
        // the gallery shows the film's showings once its selection has settled (500 ms)
        host.waitFor(600);
        tapFirstShown(host.top().getWindow().getDecorView(), host.idOf("rl_global"));
        host.settle();
        assertTrue(host.top() instanceof MovieSelectSeatActivity);
    }

    /** Taps the seat in column c, row r (both from 0) of the seat map, as a finger would. */
    void tapSeat(int c, int r) {
        View v = host.view("v_seats");
        float scale = v.getWidth() / (COLUMNS * 80f + 200);
        float x = (100 + 80 * c + 40) * scale;
        float y = (200 + 80 * r + 40) * scale;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    /** Taps the first row of the screen's (or dialog's) first list whose views show that text. */
    void rowWithText(String text) {
        View root = host.openDialog() != null ? host.openDialog().getWindow().getDecorView()
                : host.top().getWindow().getDecorView();
        AdapterView<?> list = firstList(root);
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (hasText(adapter.getView(i, null, list), text)) {
                host.row(i, null);
                return;
            }
        }
        throw new AssertionError("no row " + text + " on " + host.describe());
    }

    /** The texts of one view of each row of a list, e.g. the names of the cinemas. */
    static String rowTexts(AdapterView<?> list, String idName, AppHost host) {
        StringBuilder sb = new StringBuilder();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list).findViewById(host.idOf(idName));
            if (v != null && v.getVisibility() == View.VISIBLE) {
                sb.append(sb.length() == 0 ? "" : ",").append(((TextView) v).getText());
            }
        }
        return sb.toString();
    }

    /** Taps the first shown view with that text (tabs made in code have no id). */
    void tapText(String text) {
        View v = findText(host.top().getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text + " on " + host.describe());
        }
        v.performClick();
        host.settle();
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean tapFirstShown(View v, int id) {
        if (v.getId() == id && v.isShown() && v.hasOnClickListeners()) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (tapFirstShown(g.getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    static AdapterView<?> firstList(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> found = firstList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
