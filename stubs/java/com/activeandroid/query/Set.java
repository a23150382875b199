/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: the SET part of an
 * Update, with where(sql, args...) and execute(). Arguments are bound as SQL parameters.
 */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Set {

    private final Class<? extends Model> type;
    private final String set;
    private String where;
    private final List<Object> arguments = new ArrayList<Object>();

    Set(Class<? extends Model> type, String set) {
        this.type = type;
        this.set = set;
    }

    public Set where(String clause, Object... args) {
        where = where == null ? clause : "(" + where + ") AND (" + clause + ")";
        if (args != null) {
            Collections.addAll(arguments, args);
        }
        return this;
    }

    public void execute() {
        String sql = "UPDATE " + Registry.tableName(type) + " SET " + set + (where != null ? " WHERE " + where : "");
        String[] args = Registry.arguments(arguments.toArray());
        Registry.database(type).execSQL(sql, args == null ? new Object[0] : args);
    }
}
