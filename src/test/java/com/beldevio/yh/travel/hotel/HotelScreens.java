package com.beldevio.yh.travel.hotel;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevio.yh.homePage.activity.HomePageAct;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.server.HotelEndpoints;
import com.beldevio.yh.server.OrderEndpoints;
import com.beldevio.yh.server.StubServer;
import com.beldevio.yh.travel.HotelListActivity;
import com.beldevio.yh.travel.model.HotelInfoResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Steps through the hotel screens, shared by the hotel tests. */
class HotelScreens {
    final AppHost host = new AppHost();

    void register(StubServer server) {
        AppHost.forgetLastClick();
        AccountEndpoints.register(server);
        OrderEndpoints.register(server);
        HotelEndpoints.register(server);
    }

    /** The home screen on its hotel tab. */
    void openHotelTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageAct.class);
        intent.putExtra("tab", 2);
        host.launch(HomePageAct.class, intent);
    }

    /** On the hotel tab: opens the city screen and taps the first row showing that city. */
    void pickCity(String name) {
        host.tap("city");
        tapRowWithText(name);
    }

    /** Taps the first row of the first list (of the open dialog, else of the screen) that shows the text. */
    void tapRowWithText(String text) {
        Dialog dialog = host.openDialog();
        ListView list = (ListView) firstList(dialog != null ? dialog.getWindow().getDecorView()
                : host.top().getWindow().getDecorView());
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (findText(adapter.getView(i, null, list), text) != null) {
                host.row(i, null);
                return;
            }
        }
        throw new AssertionError("no row " + text + "\n" + host.describe());
    }

    /** Taps the first row of the list with that id name that shows the text. */
    void tapRowWithText(String listIdName, String text) {
        ListView list = (ListView) host.view(listIdName);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (findText(list.getAdapter().getView(i, null, list), text) != null) {
                host.row(i, listIdName);
                return;
            }
        }
        throw new AssertionError("no row " + text + "\n" + host.describe());
    }

    /** On the date screen: taps the day that many days from today. */
    void tapDay(ListView calendar, int daysFromToday) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        int month = (day.get(Calendar.YEAR) - today.get(Calendar.YEAR)) * 12
                + day.get(Calendar.MONTH) - today.get(Calendar.MONTH);
        View monthView = calendar.getAdapter().getView(month, null, calendar);
        findText(monthView, String.valueOf(day.get(Calendar.DAY_OF_MONTH))).performClick();
        host.settle();
    }

    void search() {
        host.tap("search");
    }

    List<HotelInfoResult> shownHotels() {
        return new ArrayList<HotelInfoResult>(((HotelListActivity) host.top()).hotelAdapter.hotels);
    }

    List<String> shownNames() {
        List<String> names = new ArrayList<String>();
        for (HotelInfoResult hotel : shownHotels()) {
            names.add(hotel.getName());
        }
        return names;
    }

    private static View firstList(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof AdapterView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The last view (depth first) whose text equals the text: day cells come after the week names. */
    static View findText(View v, String text) {
        View found = null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            found = v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    found = f;
                }
            }
        }
        return found;
    }
}
