/*
 * Persists SDK log lines in log_table and returns them oldest first, one batch of at most 20 at a
 * time, and deletes rows by _id on request. Each method swallows lock and disk-full errors
 * silently. Any other Exception or an UnsatisfiedLinkError goes to LogUtils.reportCrash, so none
 * of the methods throws to its caller.
 */
package com.torrotra.sdk.ling.st.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteFullException;

import com.torrotra.sdk.ling.st.log.LogBean;
import com.torrotra.sdk.ling.st.log.LogUtils;

import java.util.ArrayList;

public class LogDatabase {

    public static final Object lock = new Object();
    private static final String TAG = "LogDatabase";
    // LogManager uploads one batch at a time and asks for the next when a full one went out.
    private static final String BATCH_SIZE = "20";
    public static volatile LogDatabase instance = null;
    public final DatabaseHelper helper;

    public LogDatabase(final Context context) {
        // Shares the single helper, so every LogDatabase object reads and writes one file.
        this.helper = DatabaseHelper.getInstance(context.getApplicationContext());
    }

    public final void insertLog(final String content) {
        try {
            final ContentValues values = new ContentValues();
            values.put("content", content);
            this.helper.getWritableDatabase().insert("log_table", null, values);
        } catch (SQLiteDatabaseLockedException | SQLiteFullException ex) {
        } catch (UnsatisfiedLinkError | Exception error) {
            LogUtils.reportCrash(TAG, error);
        }
    }

    // The oldest logs first, one batch at the most.
    public final ArrayList<LogBean> queryLogs() {
        final ArrayList<LogBean> list = new ArrayList<>();
        Cursor query = null;
        try {
            // AUTOINCREMENT ids only grow, so _id ASC is insertion order; the limit argument is
            // the string "20".
            query = this.helper.getWritableDatabase().query("log_table", null, null, null, null, null, "_id ASC", BATCH_SIZE);
            while (query != null && query.moveToNext()) {
                final LogBean bean = new LogBean();
                bean.id = query.getLong(query.getColumnIndexOrThrow("_id"));
                bean.content = query.getString(query.getColumnIndexOrThrow("content"));
                list.add(bean);
            }
        } catch (SQLiteDatabaseLockedException | SQLiteFullException ex) {
        } catch (UnsatisfiedLinkError | Exception error) {
            LogUtils.reportCrash(TAG, error);
        } finally {
            // Closed in finally so the cursor is released on success and on error alike.
            if (query != null) {
                query.close();
            }
        }
        // After a swallowed error this holds the rows read before it, possibly none.
        return list;
    }

    public final void deleteLog(final long id) {
        try {
            // The id is a bound argument; an id with no row deletes nothing and raises no error.
            this.helper.getWritableDatabase().delete("log_table", "_id=?", new String[]{String.valueOf(id)});
        } catch (SQLiteDatabaseLockedException | SQLiteFullException ex) {
        } catch (UnsatisfiedLinkError | Exception error) {
            LogUtils.reportCrash(TAG, error);
        }
    }
}
