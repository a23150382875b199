/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: the part of the small
 * ORM that maps Model classes to tables, creates them on first use and reads rows into instances.
 * Used by Model and the com.activeandroid.query classes; not called by the app itself.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps Model classes to SQLite tables. open keeps one SQLiteOpenHelper, and database creates a
 * class's table the first time that class is used after the last open. values and arguments turn
 * fields and query arguments into SQLite values, and load reads rows back through the same cached
 * field list. Unlike ActiveAndroid, onUpgrade runs no migration scripts.
 */
public final class Registry {

    static final String ID_COLUMN = "Id";

    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> createdTables = new HashSet<Class<?>>();
    private static final Map<Class<?>, List<Field>> columnFields = new HashMap<Class<?>, List<Field>>();

    private Registry() {
    }

    static synchronized void open(Context context, String name, int version) {
        if (helper != null) {
            helper.close();
        }
        createdTables.clear();
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created when their Model class is first used
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // existing tables are kept; missing ones are created on first use
            }
        };
    }

    /**
     * The writable database, with the table of the given class created if it did not exist.
     */
    public static synchronized SQLiteDatabase database(Class<?> type) {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(context) has not been called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!createdTables.contains(type)) {
            createTable(db, type);
            createdTables.add(type);
        }
        return db;
    }

    public static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    static String columnName(Field field) {
        String name = field.getAnnotation(Column.class).name();
        return name.length() > 0 ? name : field.getName();
    }

    static synchronized List<Field> fields(Class<?> type) {
        List<Field> fields = columnFields.get(type);
        if (fields == null) {
            fields = new ArrayList<Field>();
            for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            columnFields.put(type, fields);
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private static void createTable(SQLiteDatabase db, Class<?> type) {
        String table = tableName(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (").append(ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        List<String> indexed = new ArrayList<String>();
        for (Field field : fields(type)) {
            Column column = field.getAnnotation(Column.class);
            String name = columnName(field);
            sql.append(", ").append(name).append(' ').append(sqlType(field.getType()));
            if (column.notNull()) {
                sql.append(" NOT NULL");
            }
            if (column.unique()) {
                sql.append(" UNIQUE");
            }
            if (column.index()) {
                indexed.add(name);
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());
        for (String name : indexed) {
            db.execSQL("CREATE INDEX IF NOT EXISTS index_" + table + "_" + name + " ON " + table + " (" + name + ")");
        }
    }

    /**
     * The column values of a model, keyed by column name.
     */
    static ContentValues values(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                String name = columnName(field);
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(name, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else {
                    // Any other type is stored as its toString() text, whereas ActiveAndroid
                    // stores a Model field as that row's Id.
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * A query argument as SQLite text: booleans as 1/0, dates as milliseconds. Text arguments
     * compared with INTEGER or REAL columns take the column's affinity.
     */
    public static String[] arguments(Object[] args) {
        if (args == null) {
            return null;
        }
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Boolean) {
                strings[i] = ((Boolean) arg) ? "1" : "0";
            } else if (arg instanceof Date) {
                strings[i] = String.valueOf(((Date) arg).getTime());
            } else {
                strings[i] = arg == null ? null : arg.toString();
            }
        }
        return strings;
    }

    /**
     * Reads every row of the cursor into a new instance of the given class.
     */
    public static <T extends Model> List<T> load(Class<? extends Model> type, Cursor cursor) {
        List<T> list = new ArrayList<T>();
        try {
            int idIndex = cursor.getColumnIndex(ID_COLUMN);
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T model = (T) type.newInstance();
                if (idIndex >= 0 && !cursor.isNull(idIndex)) {
                    model.setId(cursor.getLong(idIndex));
                }
                for (Field field : fields(type)) {
                    int index = cursor.getColumnIndex(columnName(field));
                    if (index < 0) {
                        continue;
                    }
                    field.set(model, read(cursor, index, field.getType()));
                }
                list.add(model);
            }
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        boolean isNull = cursor.isNull(index);
        if (type == String.class) {
            return isNull ? null : cursor.getString(index);
        }
        if (type == int.class) {
            return cursor.getInt(index);
        }
        if (type == long.class) {
            return cursor.getLong(index);
        }
        if (type == boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == double.class) {
            return cursor.getDouble(index);
        }
        if (type == float.class) {
            return cursor.getFloat(index);
        }
        if (isNull) {
            return null;
        }
        if (type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        // Fields of other types, such as Model references or enums, end here; ActiveAndroid would
        // load the referenced row or read the enum by its name.
        throw new IllegalArgumentException("unsupported column type " + type);
    }
}
