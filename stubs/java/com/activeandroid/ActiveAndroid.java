/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: a small working ORM
 * over android.database.sqlite. initialize(Context) opens the database named by the manifest
 * meta-data AA_DB_NAME (default "Application.db") at version AA_DB_VERSION (default 1). Each
 * Model subclass gets its table (with an "Id" INTEGER PRIMARY KEY AUTOINCREMENT column and one
 * column per @Column field) the first time it is used. Values always go in as SQL parameters.
 */
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class ActiveAndroid {

    private static final String DEFAULT_DB_NAME = "Application.db";

    private ActiveAndroid() {
    }

    /**
     * Opens (or reopens, after an earlier call) the database of this application.
     */
    public static synchronized void initialize(Context context) {
        String name = DEFAULT_DB_NAME;
        int version = 1;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object dbName = metaData.get("AA_DB_NAME");
                if (dbName != null && dbName.toString().length() > 0) {
                    name = dbName.toString();
                }
                Object dbVersion = metaData.get("AA_DB_VERSION");
                if (dbVersion != null) {
                    version = Integer.parseInt(dbVersion.toString().trim());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: the defaults stay
        }
        Registry.open(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                name, version);
    }
}
