/*
 * A scrolling list that shows one month grid per item and lets the user pick a single day or a
 * range of days. init must come first: it stores the bounds, resets the mode to SINGLE, clears the
 * selection and attaches the adapter. inMode must then come before withSelectedDates, because the
 * latter reads the mode. Every change to selectedCals is followed by notifyDataSetChanged. The
 * adapter then rebuilds each month from scratch, asking isSelectable and isSelected for each day.
 * A tap goes from the click listener that bindDay sets straight to onDayClicked.
 */
package com.beldevio.yh.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevio.yh.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Scrolling list of month grids from which the user picks one day (SINGLE) or a first and last
 * day (RANGE). Days from the minimum date up to, not including, the maximum date can be picked.
 * Every day of the grid keeps the time of day of the minimum date, so selected days lie whole
 * days apart from it.
 */
public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        SINGLE, RANGE
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    /**
     * Column labels for the header row; their order must match the grid columns, which start on
     * Sunday.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Both bounds are null until init, and getCount returns 0 while minCal is null. maxCal is the
     * excluded end for picking, but its month is still shown.
     */
    private Calendar minCal;
    private Calendar maxCal;
    private SelectionMode selectionMode = SelectionMode.SINGLE;
    /** Selected days in order; in RANGE mode every day from the first to the last. */
    private final List<Calendar> selectedCals = new ArrayList<Calendar>();
    private OnDateSelectedListener dateSelectedListener;
    private final MonthAdapter adapter = new MonthAdapter();

    public CalendarPickerView(Context context) {
        super(context);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public class FluentInitializer {

        public FluentInitializer inMode(SelectionMode mode) {
            selectionMode = mode;
            return this;
        }

        /**
         * In RANGE mode the earliest and latest of the dates become the ends of the range.
         */
        public FluentInitializer withSelectedDates(Collection<Date> dates) {
            // Unlike clearSelection, this sends no onDateUnselected callbacks.
            selectedCals.clear();
            Calendar first = null;
            Calendar last = null;
            for (Date date : dates) {
                Calendar cal = dayOf(date);
                if (cal == null) {
                    continue;
                }
                // Keeps the earliest and latest grid days. For example, {Mar 7, Mar 3, Mar 5}
                // gives first Mar 3 and last Mar 7: RANGE selects the five days 3 to 7, and SINGLE
                // keeps only Mar 7.
                if (first == null || cal.before(first)) {
                    first = cal;
                }
                if (last == null || cal.after(last)) {
                    last = cal;
                }
            }
            if (first != null) {
                if (selectionMode == SelectionMode.RANGE) {
                    selectRange(first, last);
                } else {
                    selectedCals.add(last);
                }
                // Scrolls the list to the month item of the earliest kept date; monthIndex is that
                // item's position.
                setSelection(monthIndex(first));
            }
            // Runs even when no date was kept, so the grid is redrawn with the cleared selection.
            adapter.notifyDataSetChanged();
            return this;
        }
    }

    public FluentInitializer init(Date minDate, Date maxDate) {
        minCal = Calendar.getInstance();
        minCal.setTime(minDate);
        maxCal = Calendar.getInstance();
        maxCal.setTime(maxDate);
        selectionMode = SelectionMode.SINGLE;
        selectedCals.clear();
        // No separator is drawn between month items.
        setDivider(null);
        setAdapter(adapter);
        return new FluentInitializer();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    /**
     * Copies of the selected days in date order.
     */
    public List<Calendar> getCalendars() {
        List<Calendar> list = new ArrayList<Calendar>();
        for (Calendar cal : selectedCals) {
            // Clones, so changing a returned Calendar leaves the selection unchanged.
            list.add((Calendar) cal.clone());
        }
        return list;
    }

    /**
     * The grid day for a date (same day, the minimum date's time of day), or null outside the
     * selectable days.
     */
    private Calendar dayOf(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Calendar day = (Calendar) minCal.clone();
        // Only the date is replaced; the clone keeps minCal's time of day. For example, with a
        // minimum of Mar 1 14:30, a date of Mar 5 09:00 becomes Mar 5 14:30.
        day.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        return isSelectable(day) ? day : null;
    }

    private boolean isSelectable(Calendar day) {
        int number = CalendarUtil.dayNumber(day);
        // dayNumber orders days correctly because DAY_OF_YEAR never reaches 400; only comparisons
        // are made on it. With a minimum of Mar 1 and a maximum of Mar 3, only Mar 1 and Mar 2
        // pass.
        return number >= CalendarUtil.dayNumber(minCal) && number < CalendarUtil.dayNumber(maxCal);
    }

    /**
     * Compares whole days, so a different time of day still matches. This is a linear scan, run
     * once for each drawn day cell.
     */
    private boolean isSelected(Calendar day) {
        for (Calendar cal : selectedCals) {
            if (CalendarUtil.dayNumber(cal) == CalendarUtil.dayNumber(day)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both ends are included: Mar 3 to Mar 5 adds three entries. If first is after last, nothing
     * is added.
     */
    private void selectRange(Calendar first, Calendar last) {
        Calendar day = (Calendar) first.clone();
        while (!day.after(last)) {
            selectedCals.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void clearSelection() {
        // Copies the list before clearing it, so listeners already see an empty selection while
        // they get an unselected callback for each old day.
        List<Calendar> old = new ArrayList<Calendar>(selectedCals);
        selectedCals.clear();
        if (dateSelectedListener != null) {
            for (Calendar cal : old) {
                dateSelectedListener.onDateUnselected(cal.getTime());
            }
        }
    }

    /**
     * A tap on a day. In RANGE mode a day after a lone selected start ends the range; any other
     * tap starts a new selection.
     */
    private void onDayClicked(Calendar day) {
        // A range ends only when exactly one start is selected and the tapped day is strictly
        // later. For example, Mar 3 then Mar 6 selects 3 to 6; tapping Mar 8 next sends four
        // unselect callbacks and selects Mar 8 alone.
        if (selectionMode == SelectionMode.RANGE && selectedCals.size() == 1
                && day.after(selectedCals.get(0))) {
            Calendar first = selectedCals.get(0);
            // The start stays selected, so no unselect callbacks are sent. The days in between get
            // no onDateSelected; only the tapped end does.
            selectedCals.clear();
            selectRange(first, day);
        } else {
            clearSelection();
            selectedCals.add(day);
        }
        // The grid is refreshed before the listener hears of the tap.
        adapter.notifyDataSetChanged();
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(day.getTime());
        }
    }

    /**
     * Counts the months from minCal's month. For example, a minimum in Nov 2016 and a date in Feb
     * 2017 give 12 + 1 - 10 = 3. The result is negative for months before the minimum.
     */
    private int monthIndex(Calendar cal) {
        return (cal.get(Calendar.YEAR) - minCal.get(Calendar.YEAR)) * 12
                + cal.get(Calendar.MONTH) - minCal.get(Calendar.MONTH);
    }

    private int dp(int value) {
        // Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * One item per month, from the minimum date's month to the maximum date's month.
     */
    private class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The maximum's month is included, so Nov 2016 to Feb 2017 gives 4 items.
            return minCal == null ? 0 : monthIndex(maxCal) + 1;
        }

        @Override
        public Object getItem(int position) {
            Calendar month = (Calendar) minCal.clone();
            // Moving to day 1 before adding months makes each item the first of its month, which
            // getView relies on to place the first row.
            month.set(Calendar.DAY_OF_MONTH, 1);
            month.add(Calendar.MONTH, position);
            return month;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Calendar month = (Calendar) getItem(position);
            LinearLayout monthView = new LinearLayout(getContext());
            monthView.setOrientation(LinearLayout.VERTICAL);
            monthView.setPadding(0, dp(8), 0, dp(8));

            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(getResources().getColor(R.color.Text));
            // Calendar.MONTH counts from 0, hence the +1.
            title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
            title.setPadding(0, dp(4), 0, dp(4));
            monthView.addView(title);

            LinearLayout header = newRow();
            for (String name : WEEK_NAMES) {
                TextView cell = newCell();
                cell.setText(name);
                cell.setTextColor(getResources().getColor(R.color.noMonth));
                header.addView(cell, cellParams());
            }
            monthView.addView(header);

            int thisMonth = month.get(Calendar.MONTH);
            Calendar day = (Calendar) month.clone();
            // Step back to the Sunday that starts the first row.
            day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
            // Rows continue while the day is in this month or still in the leading days before its
            // first day; dayNumber also handles leading days in the previous December. For March
            // 2016, which starts on a Tuesday, rows start on Feb 28 and on Mar 6, 13, 20 and 27,
            // and stop at Apr 3, giving five rows.
            while (day.get(Calendar.MONTH) == thisMonth || CalendarUtil.dayNumber(day) < CalendarUtil.dayNumber(month)) {
                LinearLayout row = newRow();
                for (int i = 0; i < 7; i++) {
                    TextView cell = newCell();
                    // Cells for days outside the month stay blank but are still added, so the
                    // columns line up.
                    if (day.get(Calendar.MONTH) == thisMonth) {
                        // Cloned because day keeps advancing; the click listener keeps this copy.
                        bindDay(cell, (Calendar) day.clone());
                    }
                    row.addView(cell, cellParams());
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
                monthView.addView(row);
            }
            return monthView;
        }

        private void bindDay(TextView cell, final Calendar day) {
            cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            // Days that cannot be picked are dimmed and get no click listener, so tapping them
            // does nothing.
            if (!isSelectable(day)) {
                cell.setTextColor(getResources().getColor(R.color.noMonth));
                return;
            }
            if (isSelected(day)) {
                cell.setBackgroundColor(getResources().getColor(R.color.selection));
                cell.setTextColor(getResources().getColor(R.color.white));
            } else {
                cell.setTextColor(getResources().getColor(R.color.Text));
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClicked(day);
                }
            });
        }

        private LinearLayout newRow() {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            return row;
        }

        private TextView newCell() {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            cell.setMinHeight(dp(40));
            return cell;
        }

        private LinearLayout.LayoutParams cellParams() {
            // A width of 0 with weight 1 gives seven equal columns.
            return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        }
    }
}
