/*
 * Supplies the cells of a 42-day month grid, six rows of seven, starting on the Sunday before the
 * Monday on or before the month's first day. Construction moves a Calendar cursor to the grid
 * start and steps it one day per cell, so the dates list stays fixed until a new adapter is built.
 * getView turns each date into a cell. Its background marks unselectable days, the selected day
 * and today, and its text color marks days outside the displayed month. The selected date may be
 * set later and is only read while cells are built.
 */
package com.beldevio.yh.widget.calendar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarGridViewAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * After buildDates the cursor sits 42 days past the grid start. The second constructor keeps
     * the caller's Calendar object itself, so that object is moved too.
     */
    private Calendar monthCursor = Calendar.getInstance();
    ArrayList<Date> dates;
    private Calendar selectedDate = Calendar.getInstance();
    private Calendar today = Calendar.getInstance();
    /**
     * Month of the first day, 0-based as in Calendar; getView compares each cell's month against
     * it.
     */
    private int displayedMonth = 0;
    Resources resources;

    public CalendarGridViewAdapter(Activity activity) {
        this.activity = activity;
        this.resources = activity.getResources();
        dates = buildDates();
    }

    public CalendarGridViewAdapter(Activity activity, Calendar monthCalendar) {
        monthCursor = monthCalendar;
        this.activity = activity;
        resources = this.activity.getResources();
        dates = buildDates();
    }

    public void setSelectedDate(Calendar date) {
        selectedDate = date;
    }

    // Moves the cursor to the day before the Monday that starts the first grid row
    private void moveToGridStart() {
        monthCursor.set(Calendar.DAY_OF_MONTH, 1);
        displayedMonth = monthCursor.get(Calendar.MONTH);

        // Trace: a month starting on Monday gives 0, then one more step back, so the grid starts
        // on the preceding Sunday. One starting on Sunday gives -1, remapped to 6, so the cursor
        // goes back six days to the previous Monday and one more, and day 1 lands in the second
        // row.
        int dow = monthCursor.get(Calendar.DAY_OF_WEEK) - 2;

        if (dow < 0) {
            dow = 6;
        }

        monthCursor.add(Calendar.DAY_OF_WEEK, -dow);
        monthCursor.add(Calendar.DAY_OF_MONTH, -1);
    }

    private ArrayList<Date> buildDates() {
        moveToGridStart();
        ArrayList<Date> dateList = new ArrayList<Date>();

        // Always 42 entries, six full weeks.
        while (dateList.size() < 42) {
            dateList.add(monthCursor.getTime());
            monthCursor.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dateList;
    }

    public int getCount() {
        return dates.size();
    }

    public Object getItem(int position) {
        return dates.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new cell on each call without using convertView. The cell's tag holds its Date, and
     * the day-number view gets id position + 500.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        LinearLayout ll = null;
        LinearLayout inner = null;
        ll = new LinearLayout(activity);
        ll.setId(position + 5000);
        inner = new LinearLayout(activity);
        inner.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(resources.getColor(R.color.white));
        Date date = (Date) getItem(position);
        Calendar cellDate = Calendar.getInstance();
        cellDate.setTime(date);
        int cellMonth = cellDate.get(Calendar.MONTH);
        int cellDayOfWeek = cellDate.get(Calendar.DAY_OF_WEEK);
        ll.setBackgroundColor(resources.getColor(R.color.white));
        if (cellDayOfWeek == Calendar.SATURDAY) {
            ll.setBackgroundColor(resources.getColor(R.color.white));
        } else if (cellDayOfWeek == Calendar.SUNDAY) {
            ll.setBackgroundColor(resources.getColor(R.color.white));
        }

        TextView dayTextView = new TextView(activity);
        dayTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        dayTextView.setTextSize(9);
        new CalendarUtil(cellDate);


        // Unselectable days get the plain calendar background and skip highlighting. Otherwise the
        // selected day wins over today when both match.
        if (!CalendarUtil.isSelectableDay(date, today.getTime())) {
            ll.setBackgroundColor(resources.getColor(R.color.calendar_background));
        } else {
            if (isSameDay(selectedDate.getTime(), date)) {
                ll.setBackgroundColor(resources.getColor(R.color.selection));
            } else if (isSameDay(today.getTime(), date)) {
                ll.setBackgroundColor(resources.getColor(R.color.frame));
            }
        }
        TextView num = new TextView(activity);
        num.setGravity(Gravity.CENTER);
        num.setPadding(10, 10, 10, 10);

        if (cellMonth == displayedMonth) {
            num.setTextColor(resources.getColor(R.color.Text));
        } else
            num.setTextColor(resources.getColor(R.color.noMonth));

        num.setText(String.valueOf(date.getDate()));
        num.setId(position + 500);

        ll.setTag(date);
        ll.addView(num, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        return ll;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Compares year, month and day through the Date getters in the default time zone, so the time
     * of day is ignored.
     */
    private Boolean isSameDay(Date calGrid, Date calSelected) {
        if (calGrid.getYear() == calSelected.getYear()
                && calGrid.getMonth() == calSelected.getMonth()
                && calGrid.getDate() == calSelected.getDate()) {
            return true;
        } else
            return false;
    }

}
