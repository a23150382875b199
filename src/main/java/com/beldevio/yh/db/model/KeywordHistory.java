/*
 * Keeps search keyword history per user key and city, storing each keyword with a group name and
 * group id, and returns the ten newest for a city or deletes them all. Each method maps an empty
 * mobile to "default", so keyless reads, writes and deletes hit the same rows.
 */
package com.beldevio.yh.db.model;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "keyword_history")
public class KeywordHistory extends Model {

    private static final String DEFAULT = "default";

    @Column(name = "mobile", notNull = true)
    public String mobile;

    @Column(name = "city_id", notNull = true)
    public int cityId;

    @Column(name = "name")
    public String name;

    @Column(name = "group_name")
    public String groupName;

    @Column(name = "group_id")
    public int groupId;

    @Column(name = "time")
    public long time;

    @Column(name = "lat")
    public double lat;

    @Column(name = "lng")
    public double lng;

    public static void add(String mobile, int cityId, String name, String groupName, int groupId) {
        if(TextUtils.isEmpty(mobile)) {
            mobile = DEFAULT;
        }

        // Rows are matched on all five values, so the same keyword under another group makes a
        // separate row, while an exact repeat only refreshes its time.
        KeywordHistory history = new Select().from(KeywordHistory.class)
                .where("mobile = ? AND city_id = ? AND name = ? AND group_id = ? AND group_name = ?",
                        mobile, cityId, name, groupId, groupName).executeSingle();
        if(history == null) {
            history = new KeywordHistory();
            history.mobile = mobile;
            history.cityId = cityId;
            history.name = name;
            history.groupId = groupId;
            history.groupName = groupName;
        }

        history.time = System.currentTimeMillis();
        history.save();
    }

    public static List<KeywordHistory> getCityHistory(String mobile, int cityId) {
        if(TextUtils.isEmpty(mobile)) {
            mobile = DEFAULT;
        }

        // Ordered newest first and capped at ten; older rows remain until delete clears the city.
        return new Select().from(KeywordHistory.class).where("mobile = ? AND city_id = ?", mobile, cityId).orderBy("time DESC").limit(10).execute();
    }

    /**
     * Removes every keyword for this key and city, not just the ten that getCityHistory returns.
     */
    public static void delete(String mobile, int cityId) {
        if(TextUtils.isEmpty(mobile)) {
            mobile = DEFAULT;
        }

        new Delete().from(KeywordHistory.class).where("mobile = ? AND city_id = ?", mobile, cityId).execute();
    }
}
