/*
 * Static date helpers that parse compact server timestamps (yyyyMMdd or yyyyMMddHHmmss) and
 * year-month strings into short display strings. They also format Calendar values as Chinese dates
 * or as dates joined by a separator. Each parsing method builds new SimpleDateFormat objects per
 * call, so callers share no formatter state. On a ParseException each one logs the stack trace and
 * returns an empty string. The formatDate and formatTime overloads only forward to the named
 * methods.
 */
package com.beldevio.yh.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import com.beldevio.yh.common.utils.DLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */

@SuppressLint("SimpleDateFormat")
public class TimeUtil {

	/**
	 * Milliseconds in one day; one_day holds the same value as a long.
	 */
	public static int DAY_MILLIS = 86400000;// 1000*60*60*24

	public static long one_day = DAY_MILLIS;

	/**
	 * 上一次更新时间
	 */
	public static long lastUpdateMillis;

	public static SimpleDateFormat defaultFormat = new SimpleDateFormat();

	public static int[] weekdayNameRes = new int[] { 2131624135,
			2131624133, 2131624137, 2131624138, 2131624136,
			2131624132, 2131624134 };

	@SuppressLint("SimpleDateFormat")
	public static String formatMonthDayFromDate(String year_month_day) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			// parse reads from the start of the text and may ignore trailing characters. Its
			// default lenient mode rolls out-of-range fields over instead of failing.
			date = format.parse(year_month_day);
		} catch (ParseException e) {
			DLog.logError(Log.getStackTraceString(e));
			return "";
		}
		// Month and day are zero-padded, and the year is dropped.
		return (new SimpleDateFormat("MM月dd日")).format(date);
	}

	public static String formatMonthDayFromDateTime(String start_date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {
			// Needs all fourteen digits down to seconds. A bare yyyyMMdd string fails here and
			// returns an empty string.
			date = format.parse(start_date);
		} catch (ParseException e) {
			DLog.logError(Log.getStackTraceString(e));
			return "";
		}
		return (new SimpleDateFormat("MM月dd日")).format(date);
	}

	public static String formatYearMonth(String yearmonth) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		Date date = null;
		try {
			date = format.parse(yearmonth);
		} catch (ParseException e) {
			DLog.logError(Log.getStackTraceString(e));
			return "";
		}
		// Rewrites a dash-separated year and month into the 年/月 form, keeping the month
		// zero-padded.
		return (new SimpleDateFormat("yyyy年MM月")).format(date);
	}

	/**
	 * 格式化中文的日期：**年**月**日
	 *
	 * @param calendar Calendar
	 * @return String
	 */
	public static String formatChineseDate(Calendar calendar) {
		// Calendar.MONTH is zero-based, hence the + 1. Unlike formatDateWithSeparator, month and
		// day are not padded, so the third month's fifth day prints as 3月5日.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);
		java.lang.StringBuffer retVal = new StringBuffer();
		retVal.append(calendar.get(Calendar.YEAR) + "年" + month + "月"
				+ day_of_month + "日");
		return retVal.toString();
	}

	/**
	 * 格式化日期为：yyyy-MM-dd（分隔符由参数指定）
	 *
	 * @param calendar  Calendar
	 * @param separator String
	 * @return String
	 */
	public static String formatDateWithSeparator(Calendar calendar,
			String separator) {
		int month = calendar.get(Calendar.MONTH) + 1;
		int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);
		java.lang.StringBuilder retVal = new StringBuilder();
		// The year is appended as it is; only month and day get a leading zero. With separator "-"
		// this gives the yyyy-MM-dd shape, and with "" a compact yyyyMMdd.
		retVal.append(calendar.get(Calendar.YEAR));
		retVal.append(separator);
		if (month < 10) {
			retVal.append(0);
		}
		retVal.append(month);
		retVal.append(separator);
		if (day_of_month < 10) {
			retVal.append(0);
		}
		retVal.append(day_of_month);
		return retVal.toString();
	}

	public static String formatTimeOfDay(String currentDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {
			date = format.parse(currentDate);
		} catch (ParseException e) {
			DLog.logError(Log.getStackTraceString(e));
			return "";
		}
		// Keeps only hours and minutes on a 24-hour clock, so a timestamp ending in 143005 gives
		// 14:30.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(date);
	}

	public static String formatDate(Calendar calendar) {
		return formatChineseDate(calendar);
	}

	public static String formatDate(Calendar calendar, String separator) {
		return formatDateWithSeparator(calendar, separator);
	}

	public static String formatDate(String dateTime) {
		return formatMonthDayFromDateTime(dateTime);
	}

	public static String formatTime(String dateTime) {
		return formatTimeOfDay(dateTime);
	}
}
