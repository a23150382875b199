package com.beldevio.yh.movie;

import android.content.Intent;

import com.beldevio.yh.homePage.activity.HomePageAct;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.server.MovieEndpoints;
import com.beldevio.yh.server.OrderEndpoints;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.testutil.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class J11bExploreTest {
    @Rule
    public StandInServer standIn = new StandInServer();
    private final AppHost host = new AppHost();

    static boolean clickFirst(android.view.View v, int id) {
        if (v.getId() == id && v.isShown()) { v.performClick(); return true; }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (clickFirst(g.getChildAt(i), id)) return true;
        }
        return false;
    }

    void seat(int c, int r) {
        android.view.View v = host.view("v_seats");
        float scale = v.getWidth() / (8 * 80f + 200);
        System.out.println("seat view " + v.getWidth() + "x" + v.getHeight());
        float x = (100 + 80 * c + 40) * scale, y = (200 + 80 * r + 40) * scale;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
        try {
            for (String fn : new String[]{"interactive", "viewWidth", "contentWidth", "matrix", "seatClickListener"}) {
                java.lang.reflect.Field f = v.getClass().getDeclaredField(fn); f.setAccessible(true);
                System.out.println(fn + "=" + f.get(v));
            }
        } catch (Exception e) { e.printStackTrace(System.out); }
    }

    @Test
    public void explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AccountEndpoints.register(standIn.server);
        OrderEndpoints.register(standIn.server);
        MovieEndpoints.register(standIn.server);
        LogIn.asDemoUser(host);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HomePageAct.class);
        i.putExtra("tab", 1);
        host.launch(HomePageAct.class, i);
        System.out.println(host.describe());
        host.tap("mmf_cinema_btn");
        String[] steps = {"row0 poster_columns", "tap tv_choose_seat", "row0", "wait", "global", "seats", "tap tv_confirm", "wait", "tap tv_confirm", "wait", "back", "orderdetail"};
        for (String step : steps) {
            System.out.println("### STEP " + step);
            try {
                if (step.startsWith("row0")) host.row(0, step.length() > 5 ? step.substring(5) : null);
                else if (step.startsWith("tap ")) host.tap(step.substring(4));
                else if (step.equals("wait")) host.waitFor(600);
                else if (step.equals("global")) { clickFirst(host.top().getWindow().getDecorView(), host.idOf("rl_global")); host.settle(); }
                else if (step.equals("back")) host.back();
                else if (step.equals("orderdetail")) { Intent d = new Intent(RuntimeEnvironment.getApplication(), com.beldevio.yh.movie.activity.MovieOrderDetailActivity.class); d.putExtra("order_id", 1); host.launch(com.beldevio.yh.movie.activity.MovieOrderDetailActivity.class, d); }
                else if (step.equals("seats")) { seat(1, 2); seat(2, 2); }
            } catch (Throwable t) { t.printStackTrace(System.out); }
            System.out.println(host.describe());
        }
    }
}
