package com.beldevio.yh.travel.scenic;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevio.yh.homePage.activity.HomePageAct;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.server.MovieEndpoints;
import com.beldevio.yh.server.OrderEndpoints;
import com.beldevio.yh.server.ScenicEndpoints;
import com.beldevio.yh.server.StubServer;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.widget.calendar.CalendarPickerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The steps the scenic tests share: the user's way from the mall to a spot's ticket and its order. */
class ScenicSteps {
    final AppHost host;
    final StubServer server;

    ScenicSteps(AppHost host, StubServer server) {
        this.host = host;
        this.server = server;
        AccountEndpoints.register(server);
        OrderEndpoints.register(server);
        ScenicEndpoints.register(server);
        MovieEndpoints.register(server);
    }

    /** Logs in and opens the home screen on the mall tab, as the program's tab 1. */
    void openMall() {
        LogIn.asDemoUser(host);
        host.launch(HomePageAct.class, new Intent(RuntimeEnvironment.getApplication(), HomePageAct.class)
                .putExtra("tab", 1));
    }

    /** From the mall: the scenic spots of the located city (广州). */
    void openCityList() {
        openMall();
        host.tap("mmf_scenery_btn");
    }

    /** The names in the list's rows (the load-more footer left out). */
    List<String> listedNames() {
        ListView list = (ListView) host.view("scenic_listview");
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView name = (TextView) adapter.getView(i, null, list).findViewById(host.idOf("name_txt"));
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Taps the list's row showing that spot. */
    void openSpot(String name) {
        host.row(listedNames().indexOf(name), "scenic_listview");
    }

    /** On a spot's screen: taps the ticket type with that name. */
    void openPolicy(String name) {
        LinearLayout policies = (LinearLayout) host.view("policy_container");
        for (int i = 0; i < policies.getChildCount(); i++) {
            TextView title = (TextView) policies.getChildAt(i).findViewById(host.idOf("name_text"));
            if (title.getText().toString().equals(name)) {
                policies.getChildAt(i).performClick();
                host.settle();
                return;
            }
        }
        throw new AssertionError("no ticket " + name);
    }

    /** From the mall to the booking screen of a spot's ticket. */
    void openBooking(String spot, String policy) {
        openCityList();
        openSpot(spot);
        openPolicy(policy);
    }

    /** On the booking screen: opens the calendar and taps that day's cell in the dialog, as a finger would. */
    void pickDay(Calendar day) {
        host.tap("book_ticket_select_date_btn");
        CalendarPickerView picker = (CalendarPickerView) host.view("calendar_view");
        Calendar today = Calendar.getInstance();
        int month = (day.get(Calendar.YEAR) - today.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH)
                - today.get(Calendar.MONTH);
        picker.setSelection(month);
        host.waitFor(100); // the list lays that month out at its top
        View cell = findDay((ViewGroup) picker.getChildAt(0), String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        int[] list = new int[2];
        int[] at = new int[2];
        picker.getLocationInWindow(list);
        cell.getLocationInWindow(at);
        host.touch("calendar_view", at[0] - list[0] + cell.getWidth() / 2f, at[1] - list[1] + cell.getHeight() / 2f);
        // the finger lands on that day's cell: the calendar marks it chosen
        Assert.assertEquals(format(day), format(picker.getCalendars().get(0)));
    }

    /** Closes the calendar with its confirm button (a day the server refused leaves it open). */
    void closeCalendar() {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(host.idOf("calendar_view")) != null) {
                dialog.findViewById(host.idOf("dialog_calendar_submit")).performClick();
            }
        }
        host.settle();
    }

    private static View findDay(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                View found = findDay((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            } else if (child instanceof TextView && child.hasOnClickListeners()
                    && ((TextView) child).getText().toString().equals(text)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Taps a button that drops a tap within 800 ms of the last one (IsFastClick, app-wide), after
     * that time has passed as it would for a user.
     */
    void tapAfterPause(String idName) {
        host.waitFor(900);
        host.tap(idName);
    }

    /** On a dialog of choices: taps the one at that row. */
    void choose(int row) {
        host.row(row, "dialog_list");
    }

    static Calendar inDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return day;
    }

    static String format(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /** The server's ticket policy. */
    JsonObject policy(String policyId) {
        return ScenicEndpoints.policy(server, policyId);
    }

    /** The server's orders, oldest first. */
    List<JsonObject> orders() {
        List<JsonObject> list = new ArrayList<>();
        for (java.util.Map.Entry<String, JsonElement> e : OrderEndpoints.orders(server).entrySet()) {
            list.add(e.getValue().getAsJsonObject());
        }
        return list;
    }
}
