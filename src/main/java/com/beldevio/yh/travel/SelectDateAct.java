/*
 * Shows a range calendar for choosing check-in and check-out dates and returns the choice to the
 * caller with result code 20100. onCreate reads the extras, limits selection to between today and
 * six months ahead, preselects a range through setupCalendar, and builds a reminder popup, which
 * handler shows only when it receives message 0. Each date tap takes the first and last selected
 * days and builds month/day text, week names and yyyy-MM-dd strings from them. It then finishes
 * with those extras once the range spans at least one night.
 */
package com.beldevio.yh.travel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.beldevio.yh.R;
import com.beldevio.yh.base.BaseActivity;
import com.beldevio.yh.widget.NavigationBar;
import com.beldevio.yh.widget.calendar.CalendarPickerView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectDateAct extends BaseActivity {

    // 酒店入住选择日期
    CalendarPickerView calendarView;
    private LinearLayout backLayout;
    public NavigationBar navigationBar;
    private Toolbar toolbar;

    /**
     * Number of nights between the preselected check-in and check-out, from the "daySub" extra.
     */
    int daySub = 1; // 默认的
    int startMonth; // 开始月
    int startDay; // 开始日期
    int startWeekIndex; // 开始日期索引
    /**
     * Days from today to the preselected check-in, from the "daystart" extra.
     */
    int dayStart = 0; // 默认开始日期还是当前

    private EventBus eventBus;
    private boolean showReminder = false;

    /**
     * Indexed by DAY_OF_WEEK - 1; Calendar.SUNDAY is 1, so Sunday maps to index 0.
     */
    String[] weekNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Upper end of the selectable range: six months from the moment onCreate runs.
     */
    Calendar maxDate;

    /**
     * Filled only when a range over 30 nights is capped, so that the new check-out can be computed
     * from it.
     */
    Date startDate;

    String startMonthText = "";
    String startDayText = "";

    String endWeekName; // 结束日期的星期

    String endMonthText = "";
    String endDayText = "";

    String checkInDate; // 入住日期 1992-10-23
    String checkOutDate; // 离店日期

    String reminderText; //提醒信息
    Intent resultIntent; // 返回日期选择界面携带的数据
    /**
     * Built in showReminderPopup before the date listener is set. The listener calls isShowing on
     * it, so it must exist by the first tap.
     */
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_data);
        eventBus = EventBus.getDefault();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // Defaults preselect today as check-in and one night, with no reminder text.
        daySub = intent.getIntExtra("daySub", 1); //默认为1
        dayStart = intent.getIntExtra("daystart", 0); // 默认开始0
        reminderText = intent.getStringExtra("reminder"); //提示文本
        showReminder = intent.getBooleanExtra("mShowReminder", false);
        navigationBar = (NavigationBar) findViewById(R.id.selectdata_navigationBar);

        maxDate = Calendar.getInstance();
        maxDate.add(Calendar.MONTH, 6);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);

        calendarView = (CalendarPickerView) findViewById(R.id.calendar);

        // Runs after maxDate is set, because setupCalendar uses it as the end of the range.
        setupCalendar();
        // Only builds the popup; showing it is left to handler.
        showReminderPopup();

        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
                // The first and last entries of getCalendars are treated as check-in and
                // check-out.
                checkInDate = formatDate(calendarView.getCalendars().get(0), "-");
                checkOutDate = formatDate(calendarView.getCalendars().get(calendarView.getCalendars().size() - 1), "-");

                // Calendar.MONTH is zero-based, so 1 is added to get the month as shown to the
                // user.
                startMonth = calendarView.getCalendars().get(0).get(Calendar.MONTH) + 1;
                startDay = calendarView.getCalendars().get(0).get(Calendar.DAY_OF_MONTH);
                startWeekIndex = calendarView.getCalendars().get(0)
                        .get(Calendar.DAY_OF_WEEK) - 1;

                String weekName = weekNames[startWeekIndex];

                // Pads to two digits: month 3 gives "03月" and day 5 gives "05日", while month 11
                // gives "11月".
                startMonthText = String.format(
                        (startMonth < 10) ? "0%d月"
                                : "%d月", startMonth);
                startDayText = String.format(
                        (startDay < 10) ? "0%d日"
                                : "%d日", startDay);

                // The start* fields are reused to hold the check-out parts once the check-in text
                // has been built.
                startMonth = calendarView.getCalendars()
                        .get(calendarView.getCalendars().size() - 1)
                        .get(Calendar.MONTH) + 1;
                startDay = calendarView.getCalendars()
                        .get(calendarView.getCalendars().size() - 1)
                        .get(Calendar.DAY_OF_MONTH);
                startWeekIndex = calendarView.getCalendars()
                        .get(calendarView.getCalendars().size() - 1)
                        .get(Calendar.DAY_OF_WEEK) - 1;

                endWeekName = weekNames[startWeekIndex];

                endMonthText = String.format(
                        (startMonth < 10) ? "0%d月"
                                : "%d月", startMonth);
                endDayText = String.format(
                        (startDay < 10) ? "0%d日"
                                : "%d日", startDay);

                // 获取时间差
                int _daySub = (int) Math.round((calendarView.getCalendars()
                        .get(calendarView.getCalendars().size() - 1)
                        .getTimeInMillis() - calendarView.getCalendars().get(0)
                        .getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

                /** 最大30天置为30天 */
                if (_daySub > 30) {
                    // The night count rounds to whole days. Over 30 nights, the stay is
                    // cut to 30 and returned right away.
                    Toast.makeText(SelectDateAct.this, "一次最多只能预定30晚",
                            Toast.LENGTH_SHORT).show();
                    // The check-in string is parsed back into a Date so the capped check-out can
                    // be set 30 days after it.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        startDate = f.parse(checkInDate);
                    } catch (ParseException e) {

                    }
                    Calendar checkOutCal = Calendar.getInstance();
                    checkOutCal.setTime(startDate);
                    // DAY_OF_MONTH add rolls into the next month. For example, check-in on the
                    // 10th of a 31-day month gives check-out on the 9th of the following month.
                    checkOutCal.add(Calendar.DAY_OF_MONTH, 30);

                    startMonth = checkOutCal.get(Calendar.MONTH) + 1;

                    startDay = checkOutCal.get(Calendar.DAY_OF_MONTH);

                    startWeekIndex = checkOutCal.get(Calendar.DAY_OF_WEEK) - 1;

                    endWeekName = weekNames[startWeekIndex];

                    endMonthText = String.format(
                            (startMonth < 10) ? "0%d月"
                                    : "%d月", startMonth);
                    endDayText = String.format((startDay < 10) ? "0%d日"
                            : "%d日", startDay);

                    checkOutDate = formatDate(checkOutCal, "-");

                    // key_daysub is fixed at 30 here, and key_leave and key_leavedate carry the
                    // capped check-out, not the tapped one.
                    resultIntent = new Intent();
                    resultIntent.putExtra("key_daysub",
                            30);

                    resultIntent.putExtra("key_checkin", startMonthText
                            + startDayText);
                    // Check-in time in milliseconds, taken from the calendar as selected.
                    resultIntent.putExtra("key_selectdaytime",
                            calendarView.getCalendars().get(0).getTimeInMillis());

                    resultIntent.putExtra("key_leave", endMonthText
                            + endDayText);
                    resultIntent.putExtra("key_checkindate", checkInDate);
                    resultIntent.putExtra("key_leavedate", checkOutDate);
                    resultIntent.putExtra("key_cweek", weekName);
                    resultIntent.putExtra("key_lweek", endWeekName);
                    // Set to true on every result, whatever the "mShowReminder" extra was.
                    resultIntent.putExtra("key_show_reminder", true);

                    // The caller must match result code 20100 to read these extras.
                    setResult(20100, resultIntent);
                    finish();
                } else if (_daySub < 1) {

                    // A span that rounds to 0, with both ends on the same day, only shows a prompt
                    // and keeps the screen open for a second tap.
                    Toast.makeText(SelectDateAct.this, "选择离店日期",
                            Toast.LENGTH_SHORT).show();

                } else {
                    // 选择日期
                    resultIntent = new Intent();
                    // Here key_daysub is the rounded night count, from 1 to 30.
                    resultIntent.putExtra("key_daysub",
                            _daySub);

                    resultIntent.putExtra("key_checkin", startMonthText
                            + startDayText);
                    resultIntent.putExtra("key_selectdaytime",
                            calendarView.getCalendars().get(0).getTimeInMillis());

                    resultIntent.putExtra("key_leave", endMonthText
                            + endDayText);
                    resultIntent.putExtra("key_checkindate", checkInDate);
                    resultIntent.putExtra("key_leavedate", checkOutDate);
                    resultIntent.putExtra("key_cweek", weekName);
                    resultIntent.putExtra("key_lweek", endWeekName);
                    resultIntent.putExtra("key_show_reminder", true);

                    setResult(20100, resultIntent);
                    finish();
                }
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }

    /**
     * Initialize the Calendar with appropriate date ranges.
     */
    void setupCalendar() {
        // Starts as the current time. Check-in is dayStart days later and check-out another daySub
        // days after that, so the defaults 0 and 1 give today and tomorrow.
        Calendar nextYear = Calendar.getInstance();

        List<Date> dates = new ArrayList<>();
        nextYear.add(Calendar.DAY_OF_MONTH, dayStart);
        dates.add(nextYear.getTime());
        nextYear.add(Calendar.DAY_OF_MONTH, daySub);
        dates.add(nextYear.getTime());
        // Selectable from now to maxDate, in RANGE mode, with the two computed dates preselected.
        calendarView.init(new Date(), maxDate.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(dates);
    }

    /**
     * Builds year, separator, two-digit month, separator, two-digit day. For example, the 5th of
     * March with "-" gives the year followed by "-03-05".
     */
    public static String formatDate(Calendar calendar, String auto) {
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);

        StringBuilder sb = new StringBuilder();
        sb.append(calendar.get(Calendar.YEAR))
                .append(auto);
        // Appends the digit 0 as padding, so months 1 to 9 come out as two characters.
        if (m < 10)
            sb.append(0);
        sb.append(m).append(auto);

        if (d < 10)
            sb.append(0);
        sb.append(d);
        return sb.toString();
    }

    private void showReminderPopup() {
        View contentView = LayoutInflater.from(SelectDateAct.this).inflate(
                R.layout.include_popup, null);

        // Width follows the content; the height is fixed at 100 pixels.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, 100);

        ColorDrawable colorDrawable = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(colorDrawable);
        // A popup that does not take focus leaves the calendar underneath to keep handling taps.
        popupWindow.setFocusable(false);

        TextView countTextView = (TextView) contentView
                .findViewById(R.id.tips);

        // When the "reminder" extra is absent, reminderText is null and the tip shows empty text.
        countTextView.setText(reminderText);

        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the tip hides it; a date tap also hides it in the date listener.
                popupWindow.dismiss();
            }

        });
    }

    /**
     * Showing the popup is driven by a message with what set to 0; any other value is ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Anchored to the calendar's parent, centred horizontally and raised 100
                    // pixels from the bottom.
                    popupWindow.showAtLocation(
                            (View) calendarView.getParent(),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
                    popupWindow.update();
                    break;

                default:
                    break;
            }

        }
    };
}
