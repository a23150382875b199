/*
 * Adds and removes system calendar events tied to order ids through the Android calendar content
 * provider. addEvent inserts the event and records the new event id against the order in
 * CalendarEvent, and removeEventByOrderId later uses that record to delete the event. The other
 * add methods convert Calendar or Joda DateTime bounds to epoch milliseconds and delegate to
 * addEvent.
 */
package com.beldevio.yh.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;

import com.beldevio.yh.db.model.CalendarEvent;

import java.util.Calendar;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class CalendarHelper {

    /**
     * Does nothing when no event was recorded for the order. The stored order-to-event record
     * itself is not removed here.
     */
    public static void removeEventByOrderId(Context context,int orderId) {
        CalendarEvent calendarEvent = CalendarEvent.getByOrderId(orderId);
        if (calendarEvent!=null) {
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, calendarEvent.eventId);
            context.getContentResolver().delete(uri, null, null);
        }
    }

    /**
     * 增加手机系统日历
     * @param start 事件开始时间,毫秒数
     * @param end 事件结束时间,毫秒数
     * @param orderid 订单id
     */
    public static void addEvent(Context context, String title, String description, String location, long start, long end,int orderid) {
        ContentValues map = new ContentValues();
        // Events always go to the calendar with id 1. STATUS 1 is the provider's confirmed status,
        // and ALL_DAY 0 makes this a timed event bounded by start and end.
        map.put(CalendarContract.Events.CALENDAR_ID,1);
        map.put(CalendarContract.Events.TITLE, title);
        map.put(CalendarContract.Events.DESCRIPTION, description);
        map.put(CalendarContract.Events.EVENT_LOCATION,location);

        map.put(CalendarContract.Events.DTSTART, start);
        map.put(CalendarContract.Events.DTEND, end);
        map.put(CalendarContract.Events.ALL_DAY,0);
        map.put(CalendarContract.Events.STATUS, 1);
        // The provider requires a time zone for timed events, so the device default is used.
        map.put(CalendarContract.Events.EVENT_TIMEZONE,TimeZone.getDefault().getID());
        Uri uri=context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI,map);
        // A failed insert returns null, and then no order record is saved.
        if (uri == null) {
            return;
        }
        // The last path segment of the returned URI is the new event row id. It is kept so the
        // event can be deleted by order id later.
        long calendarEventId = Long.parseLong(uri.getLastPathSegment());
        CalendarEvent.add(orderid,calendarEventId);
    }


    /**
     * calendar类型的 start end
     * 方法增加日历事件
     * */
    public static void addEventForCalendars(Context piContext,String title, String description,String location,Calendar start,Calendar end,int orderid){
        addEvent(piContext,title,description,location,start.getTimeInMillis(),end.getTimeInMillis(),orderid);
    }

    /**
     * DateTime类型的 start end
     * 方法增加日历事件
     * */
    public static void addEventForDateTimes(Context piContext,String title, String description,String location,DateTime start,DateTime end,int orderid){

        addEvent(piContext,title,description,location,start.getMillis(),end.getMillis(),orderid);
    }

    public static void addCalendarEvent(Context piContext,String title, String description,String location,DateTime start,DateTime end,int orderid){
        addEventForDateTimes(piContext,title,description,location,start,end,orderid);
    }

}
