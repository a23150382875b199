/*
 * Maps an order id to a calendar event id in the calendar_event table, where order_id is unique
 * and indexed, so each order has at most one row. add, isExist and delete all locate rows by that
 * order_id.
 */
package com.beldevio.yh.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

@Table(name = "calendar_event")
public class CalendarEvent extends Model {

    @Column(name = "event_id")
    public long eventId;

    @Column(name = "order_id", notNull = true, unique = true, index = true)
    public int orderId;

    public static boolean isExist(int orderId) {
        return getByOrderId(orderId) != null;
    }

    public static CalendarEvent add(int orderId, long eventId) {
        // Reusing the row for this order keeps a second add for the same order from inserting a
        // row that would break the unique constraint on order_id.
        CalendarEvent event = getByOrderId(orderId);
        if (event == null) {
            event = new CalendarEvent();
            event.orderId = orderId;
        }

        event.eventId = eventId;
        event.save();

        return event;
    }

    public static CalendarEvent delete(int orderId) {
        return new Delete().from(CalendarEvent.class).where("order_id = ?", orderId).executeSingle();
    }

    public static CalendarEvent getByOrderId(int orderId) {
        return new Select().from(CalendarEvent.class).where("order_id = ?", orderId).executeSingle();
    }
}
