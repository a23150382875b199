package com.beldevio.yh.hotelorder;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevio.yh.homePage.activity.HomePageAct;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.server.AssetEndpoints;
import com.beldevio.yh.server.HotelEndpoints;
import com.beldevio.yh.server.HotelOrderEndpoints;
import com.beldevio.yh.server.MemberEndpoints;
import com.beldevio.yh.server.OrderEndpoints;
import com.beldevio.yh.server.ScenicEndpoints;
import com.beldevio.yh.server.StubServer;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.travel.HotelDetailAct;
import com.beldevio.yh.travel.model.HotelDetailResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** Steps through the hotel detail, booking and order screens, shared by the hotel order tests. */
class HotelOrderScreens {
    final AppHost host = new AppHost();
    StubServer server;

    void register(StubServer server) {
        this.server = server;
        AccountEndpoints.register(server);
        OrderEndpoints.register(server);
        AssetEndpoints.register(server);
        MemberEndpoints.register(server);
        HotelEndpoints.register(server);
        ScenicEndpoints.register(server);
        HotelOrderEndpoints.register(server);
    }

    /**
     * Taps a control that drops taps closer than 800 ms to the last one (IsFastClick): the user
     * waited long enough.
     */
    void tapAfterPause(String idName) {
        pause();
        host.tap(idName);
    }

    void pause() {
        AppHost.forgetLastClick();
    }

    static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /**
     * Opens a hotel's detail for tonight as the result list does: it loads the detail, then starts
     * the screen with it and the dates.
     */
    void openHotel(int hotelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDetailAct.class);
        intent.putExtra("hoteldetail", new Gson().fromJson(get("/btw_stock/hotel/detail?hotelId=" + hotelId
                + "&dateIn=" + day(0) + "&dateOut=" + day(1)), HotelDetailResult.class));
        intent.putExtra("checkindate", day(0));
        intent.putExtra("leavedate", day(1));
        intent.putExtra("date", day(0).replaceFirst("(\\d+)-(\\d+)-(\\d+)", "$1年$2月$3日"));
        intent.putExtra("l_date", day(1).replaceFirst("(\\d+)-(\\d+)-(\\d+)", "$1年$2月$3日"));
        intent.putExtra("daySub", 1);
        host.launch(HotelDetailAct.class, intent);
    }

    /** From the home screen's hotel tab: Guangzhou, search, then the result row with the hotel's name. */
    void openFromResults(String hotelName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageAct.class);
        intent.putExtra("tab", 2);
        host.launch(HomePageAct.class, intent);
        tapAfterPause("city");
        tapRowWithText(null, "广州");
        tapAfterPause("search");
        tapRowWithText(null, hotelName);
    }

    /** Taps the first row of the list (the first on the screen when null) that shows the text. */
    void tapRowWithText(String listIdName, String text) {
        pause();
        AdapterView<?> list = listIdName == null ? firstList(host.openDialog() != null
                ? host.openDialog().getWindow().getDecorView() : host.top().getWindow().getDecorView())
                : (AdapterView<?>) host.view(listIdName);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (hasText(list.getAdapter().getView(i, null, list), text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                host.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text + "\n" + host.describe());
    }

    private static AdapterView<?> firstList(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> found = firstList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** On the date screen: taps the day that many days from today (the last cell showing its number). */
    void tapDay(int daysFromToday) {
        tapDay("calendar", daysFromToday);
    }

    /** The same in the calendar with that id name (a date picker's dialog). */
    void tapDay(String calendarIdName, int daysFromToday) {
        ListView calendar = (ListView) host.view(calendarIdName);
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        int month = (day.get(Calendar.YEAR) - today.get(Calendar.YEAR)) * 12
                + day.get(Calendar.MONTH) - today.get(Calendar.MONTH);
        View cell = lastWithText(calendar.getAdapter().getView(month, null, calendar),
                String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        cell.performClick();
        host.settle();
    }

    private static View lastWithText(View v, String text) {
        View found = v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? v : null;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View inner = lastWithText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (inner != null) {
                    found = inner;
                }
            }
        }
        return found;
    }

    /** The stand-in's answer to a GET (no session), its result as JSON. */
    JsonObject get(String path) {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(
                System.getProperty("yh.server") + path).openStream(), "UTF-8")) {
            return com.google.gson.JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonObject()
                    .getAsJsonObject("result");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** On the hotel detail: opens room type N and taps "book" on its rate M. */
    void bookRoom(int roomType, int rate) {
        ExpandableListView rooms = (ExpandableListView) host.view("elv_main");
        rooms.expandGroup(roomType);
        host.settle();
        int position = rooms.getFlatListPosition(ExpandableListView.getPackedPositionForChild(roomType, rate));
        pause();
        rowView("elv_main", position).findViewById(host.idOf("room_book_button")).performClick();
        host.settle();
    }

    View rowView(String listIdName, int position) {
        AdapterView<?> list = (AdapterView<?>) host.view(listIdName);
        return list.getAdapter().getView(position, null, list);
    }

    String rowText(String listIdName, int position, String idName) {
        return ((TextView) rowView(listIdName, position).findViewById(host.idOf(idName))).getText().toString();
    }

    /** Taps item N of the latest list dialog (AlertDialog with items). */
    void pickDialogItem(int index) {
        Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        host.settle();
    }

    /** On the booking screen: picks the room count from its dialog. */
    void rooms(int count) {
        tapAfterPause("book_room_number_btn");
        pickDialogItem(count - 1);
    }

    /** On the guest list: ticks the guests in these rows and confirms. */
    void pickGuests(int... rows) {
        for (int row : rows) {
            rowView("list", row).findViewById(host.idOf("cb_select")).performClick();
        }
        tapAfterPause("btn_confirm");
    }

    /** On the guest list: adds a guest through the add dialog. */
    void addGuest(String name) {
        tapAfterPause("toolbar_right");
        host.type("edt_name", name);
        host.tap("tv_confirm");
    }

    static int rowCount(AppHost host, String listIdName) {
        return ((ListView) host.view(listIdName)).getAdapter().getCount();
    }

    void logIn() {
        LogIn.asDemoUser(host);
    }
}
