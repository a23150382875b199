/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: SELECT queries,
 * built as new Select().from(C.class).where(sql, args...).orderBy(..).limit(n).execute().
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public Select() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
