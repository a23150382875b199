/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: the FROM part of a
 * Select or Delete, with where/orderBy/limit and execute/executeSingle. Arguments of where() are
 * bound as SQL parameters.
 */
package com.activeandroid.query;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.Registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class From {

    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private final List<Object> arguments = new ArrayList<Object>();
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        where = where == null ? clause : "(" + where + ") AND (" + clause + ")";
        if (args != null) {
            Collections.addAll(arguments, args);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    /**
     * For a Select: the matching rows. For a Delete: the rows that were deleted.
     */
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = Registry.database(type);
        List<T> rows = select(db, limit);
        if (delete) {
            db.delete(Registry.tableName(type), where, Registry.arguments(arguments.toArray()));
        }
        return rows;
    }

    /**
     * For a Select: the first matching row, or null. For a Delete: deletes that first row only
     * and returns it, or null when nothing matched.
     */
    public <T extends Model> T executeSingle() {
        SQLiteDatabase db = Registry.database(type);
        List<T> rows = select(db, "1");
        if (rows.isEmpty()) {
            return null;
        }
        if (delete) {
            db.delete(Registry.tableName(type), "Id IN (SELECT Id FROM " + Registry.tableName(type)
                    + (where != null ? " WHERE " + where : "") + " LIMIT 1)", Registry.arguments(arguments.toArray()));
        }
        return rows.get(0);
    }

    private <T extends Model> List<T> select(SQLiteDatabase db, String limit) {
        return Registry.load(type, db.query(Registry.tableName(type), null, where,
                Registry.arguments(arguments.toArray()), null, null, orderBy, limit));
    }
}
