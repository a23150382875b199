/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: UPDATE queries, built
 * as new Update(C.class).set("col = value").where(sql, args...).execute().
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update {

    private final Class<? extends Model> type;

    public Update(Class<? extends Model> table) {
        this.type = table;
    }

    public Set set(String set) {
        return new Set(type, set);
    }
}
