/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: the base class of the
 * stored classes. A small ORM over android.database.sqlite; see com.activeandroid.ActiveAndroid.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * A row of the table named by the subclass's @Table. Subclasses need a public no-argument
 * constructor.
 */
public abstract class Model {

    private Long mId;

    public Model() {
    }

    final void setId(long id) {
        mId = id;
    }

    /**
     * Inserts the row, or updates it when it was loaded or saved before (and still exists).
     */
    public final void save() {
        SQLiteDatabase db = Registry.database(getClass());
        String table = Registry.tableName(getClass());
        ContentValues values = Registry.values(this);
        if (mId != null
                && db.update(table, values, Registry.ID_COLUMN + " = ?", new String[]{mId.toString()}) > 0) {
            return;
        }
        long id = db.insert(table, null, values);
        mId = id == -1 ? null : id;
    }
}
