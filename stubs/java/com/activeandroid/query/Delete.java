/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: DELETE queries, built
 * as new Delete().from(C.class).where(sql, args...).execute().
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public Delete() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
