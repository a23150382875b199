/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: the table annotation.
 * A small ORM over android.database.sqlite; see com.activeandroid.ActiveAndroid.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the table that a Model subclass is stored in.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
