/*
 * Stores mobile and name pairs in the book_linkmain table and returns the most recently used one;
 * add stamps each pair with the current time, and getLinkmain picks the row with the newest stamp.
 */
package com.beldevio.yh.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "book_linkmain")
public class BookLinkmain extends Model {

    @Column(name = "mobile", notNull = true)
    public String mobile;

    @Column(name = "name")
    public String name;

    @Column(name = "time")
    public long time;

    public static void add(String mobile, String name) {
        // An existing row with the same mobile and name is reused, so repeated adds refresh its
        // time instead of creating duplicates.
        BookLinkmain linkmain = new Select().from(BookLinkmain.class).where("mobile = ? AND name = ?", mobile, name).executeSingle();
        if (linkmain == null) {
            linkmain = new BookLinkmain();
            linkmain.mobile = mobile;
            linkmain.name = name;
        }
        linkmain.time = System.currentTimeMillis();
        linkmain.save();
    }

    public static BookLinkmain getLinkmain() {
        return new Select().from(BookLinkmain.class)
                .orderBy("time DESC")
                .limit(1)
                .executeSingle();
    }
}
