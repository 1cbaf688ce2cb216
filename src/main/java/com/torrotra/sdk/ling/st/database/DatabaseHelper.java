/*
 * Opens the SQLite file both SDK stores share and creates its two tables, pending tracks and logs,
 * on first open. getInstance builds one helper lazily with double-checked locking on LOCK over a
 * volatile field, so concurrent first callers share one instance bound to the application context.
 */
package com.torrotra.sdk.ling.st.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final Object LOCK = new Object();
    public static volatile DatabaseHelper instance = null;

    private DatabaseHelper(final Context context) {
        super(context, "advista_sdk.db", null, 1);
    }

    public static DatabaseHelper getInstance(final Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // url is UNIQUE, so a second row with an existing url breaks the constraint.
        db.execSQL("CREATE TABLE track_pending_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT UNIQUE,"
                + " next_time INTEGER, expire_time INTEGER, retry_count INTEGER, max_retry_count INTEGER,"
                + " created_time INTEGER, type TEXT)");
        db.execSQL("CREATE TABLE log_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }
}
