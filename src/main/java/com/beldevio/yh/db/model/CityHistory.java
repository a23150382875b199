/*
 * Records which city ids a user key has picked and returns that key's three most recent. Both add
 * and getCityHistory replace an empty key with "default", so activity without a key shares one
 * bucket and reads find the rows that writes made.
 */
package com.beldevio.yh.db.model;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "city_history")
public class CityHistory extends Model {

    private static final String DEFAULT = "default";

    @Column(name = "key_mobile", notNull = true, index = true)
    public String keyMobile;

    @Column(name = "city_id", notNull = true)
    public int cityId;

    @Column(name = "time")
    public long time;

    public static void add(String keyMobile, int cityId) {
        if(TextUtils.isEmpty(keyMobile)) {
            keyMobile = DEFAULT;
        }

        // A repeat of the same key and city refreshes the existing row's time, keeping one row per
        // pair.
        CityHistory history = new Select().from(CityHistory.class).where("key_mobile = ? AND city_id = ?", keyMobile, cityId).executeSingle();
        if(history == null) {
            history = new CityHistory();
            history.keyMobile = keyMobile;
            history.cityId = cityId;
        }

        history.time = System.currentTimeMillis();
        history.save();
    }

    public static List<CityHistory> getCityHistory(String keyMobile) {
        if(TextUtils.isEmpty(keyMobile)) {
            keyMobile = DEFAULT;
        }

        // Newest first and at most three rows; older rows stay stored.
        return new Select().from(CityHistory.class).where("key_mobile = ?", keyMobile).orderBy("time DESC").limit(3).execute();
    }
}
