/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: the column annotation.
 * A small ORM over android.database.sqlite; see com.activeandroid.ActiveAndroid.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a Model subclass as a column. Supported field types: String, int/Integer,
 * long/Long, boolean/Boolean (stored as 0/1), double/Double, float/Float and java.util.Date
 * (stored as milliseconds).
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name() default "";

    boolean notNull() default false;

    boolean unique() default false;

    /** Creates an index on this column together with the table. */
    boolean index() default false;
}
