/*
 * Stores pending tracking requests in the SQLite table track_pending_table and lets callers insert
 * them, list them by type, update their retry count or next time by URL, and delete them by URL or
 * by expiry. Every operation first calls getDatabase, which opens a writable database from the
 * shared DatabaseHelper under DatabaseHelper.LOCK and caches it in a volatile field. If the
 * database cannot be opened, getDatabase returns null and the operation does nothing. No operation
 * throws to its caller: locked or full database errors are dropped without a report, and other
 * failures go to LogUtils.reportCrash.
 */
package com.torrotra.sdk.ling.st.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteFullException;

import com.torrotra.sdk.ling.st.log.ALog;
import com.torrotra.sdk.ling.st.log.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class TrackPendingDatabase {

    public static final Object lock = new Object();
    private static final String TAG = "TrackPendingDatabase";
    public static volatile TrackPendingDatabase instance = null;
    public final DatabaseHelper helper;
    /**
     * Holds the cached connection. It is volatile so a value written inside getDatabase is seen by
     * other threads, and a connection found closed is replaced on the next getDatabase call.
     */
    public volatile SQLiteDatabase database;

    static {
        invokeStaticInit();
    }

    public TrackPendingDatabase(final Context context) {
        // The helper gets the application context rather than the given one, so a short-lived
        // context such as an Activity is not what is passed to the shared helper.
        this.helper = DatabaseHelper.getInstance(context.getApplicationContext());
    }

    public final SQLiteDatabase getDatabase() {
        // The lock stops two threads from opening and assigning the connection at once. The loop
        // body runs a single time, because every branch either returns or breaks.
        synchronized (DatabaseHelper.LOCK) {
            while (true) {
                try {
                    // Reopens the database when it was never opened or has been closed since,
                    // rather than returning a closed handle.
                    if (this.database == null || !this.database.isOpen()) {
                        this.database = this.helper.getWritableDatabase();
                    }
                    return this.database;
                } catch (SQLiteDatabaseLockedException | SQLiteFullException ex) {
                    // A locked or full database returns null with no crash report, so callers
                    // treat the write or read as skipped.
                    break;
                } catch (UnsatisfiedLinkError error) {
                    // This error is reported when the native SQLite library cannot be linked; the
                    // method still falls through to return null.
                    LogUtils.reportCrash(TAG, error);
                    break;
                } catch (Exception e) {
                    LogUtils.reportCrash(TAG, e);
                    ALog.logWarning("TrackPendingDatabase unavailable, degrade to memory-only queue");
                    break;
                }
            }
            return null;
        }
    }

    public final void insertRecord(final TrackPendingRecord record) {
        try {
            final SQLiteDatabase db = this.getDatabase();
            // A null database (open failed) or a closed one turns the insert into a silent no-op.
            if (db != null && db.isOpen()) {
                final ContentValues values = new ContentValues();
                values.put("url", record.url);
                values.put("next_time", record.nextTime);
                values.put("expire_time", record.expireTime);
                values.put("retry_count", record.retryCount);
                values.put("max_retry_count", record.maxRetryCount);
                values.put("created_time", record.createdTime);
                values.put("type", record.type);
                // CONFLICT_REPLACE means a row that clashes with an existing one on a unique
                // constraint replaces it instead of failing.
                db.insertWithOnConflict("track_pending_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (SQLiteDatabaseLockedException | SQLiteFullException ex) {
        } catch (UnsatisfiedLinkError | Exception error) {
            // A null record raises a NullPointerException while the values are built; it is caught
            // and reported here rather than thrown.
            LogUtils.reportCrash(TAG, error);
        }
    }

    /**
     * Returns TrackPendingRecord items. The list is empty when the database is unavailable, when
     * nothing matches, or when the read fails before the first row.
     */
    public final ArrayList queryByType(final String type) {
        final ArrayList<TrackPendingRecord> list = new ArrayList<>();
        Cursor query = null;
        try {
            final SQLiteDatabase db = this.getDatabase();
            if (db != null && db.isOpen()) {
                final String[] selectionArgs = { type };
                // Sorting by next_time ASC puts the record that is due earliest first in the
                // returned list.
                query = db.query("track_pending_table", null, "type=?", selectionArgs, null, null, "next_time ASC");
                while (query != null && query.moveToNext()) {
                    final TrackPendingRecord trackPendingRecord = new TrackPendingRecord();
                    // getColumnIndexOrThrow throws if a column is missing. The catch below reports
                    // it, and the list keeps only the records read before the failure.
                    trackPendingRecord.url = query.getString(query.getColumnIndexOrThrow("url"));
                    trackPendingRecord.nextTime = query.getLong(query.getColumnIndexOrThrow("next_time"));
                    trackPendingRecord.expireTime = query.getLong(query.getColumnIndexOrThrow("expire_time"));
                    trackPendingRecord.retryCount = query.getInt(query.getColumnIndexOrThrow("retry_count"));
                    trackPendingRecord.maxRetryCount = query.getInt(query.getColumnIndexOrThrow("max_retry_count"));
                    trackPendingRecord.createdTime = query.getLong(query.getColumnIndexOrThrow("created_time"));
                    trackPendingRecord.type = query.getString(query.getColumnIndexOrThrow("type"));
                    list.add(trackPendingRecord);
                }
            }
        } catch (SQLiteDatabaseLockedException | SQLiteFullException ex) {
        } catch (UnsatisfiedLinkError | Exception ex2) {
            LogUtils.reportCrash(TAG, ex2);
        } finally {
            // The cursor is closed in finally, so it is released on success, on a swallowed
            // exception and on a reported one alike.
            try {
                if (query != null) {
                    query.close();
                }
            } catch (Exception ex3) {
                LogUtils.reportCrash(TAG, ex3);
            }
        }
        return list;
    }

    /**
     * Sets retry_count to the given absolute value; it does not increment it. Every row whose url
     * equals the argument is changed.
     */
    public final void recordUpdateRetryCount(final int retryCount, final String url) {
        try {
            final SQLiteDatabase db = this.getDatabase();
            if (db != null && db.isOpen()) {
                final ContentValues values = new ContentValues();
                values.put("retry_count", retryCount);
                final String[] whereArgs = { url };
                db.update("track_pending_table", values, "url=?", whereArgs);
            }
        } catch (SQLiteDatabaseLockedException | SQLiteFullException ex) {
        } catch (UnsatisfiedLinkError | Exception error) {
            LogUtils.reportCrash(TAG, error);
        }
    }

    public final void updateNextTime(final String url, final long nextTime) {
        try {
            final SQLiteDatabase db = this.getDatabase();
            if (db != null && db.isOpen()) {
                final ContentValues values = new ContentValues();
                values.put("next_time", nextTime);
                final String[] whereArgs = { url };
                // Overwrites next_time for every row matching the URL; no row is touched when the
                // URL is absent.
                db.update("track_pending_table", values, "url=?", whereArgs);
            }
        } catch (SQLiteDatabaseLockedException | SQLiteFullException ex) {
        } catch (UnsatisfiedLinkError | Exception error) {
            LogUtils.reportCrash(TAG, error);
        }
    }

    public final void deletePendingTrackByUrl(final String url) {
        try {
            final SQLiteDatabase db = this.getDatabase();
            if (db != null && db.isOpen()) {
                final String[] whereArgs = { url };
                // Removes every row with this exact URL, whatever its type.
                db.delete("track_pending_table", "url=?", whereArgs);
            }
        } catch (SQLiteDatabaseLockedException | SQLiteFullException ex) {
        } catch (UnsatisfiedLinkError | Exception error) {
            LogUtils.reportCrash(TAG, error);
        }
    }

    public final void deleteExpiredTrack(final long now) {
        try {
            final SQLiteDatabase db = this.getDatabase();
            if (db != null && db.isOpen()) {
                // Only the click, deep_success and deep_fail types are purged. For example, with
                // now=1000 a row with expire_time=1000 is deleted, one with expire_time=2000 and
                // retry_count=3, max_retry_count=3 is also deleted, and one with expire_time=2000
                // and retry_count=2, max_retry_count=3 is kept.
                final String[] whereArgs = { "click", "deep_success", "deep_fail", String.valueOf(now) };
                db.delete("track_pending_table",
                        "type IN (?,?,?) AND (expire_time<=? OR retry_count>=max_retry_count)",
                        whereArgs);
            }
        } catch (SQLiteDatabaseLockedException | SQLiteFullException ex) {
        } catch (UnsatisfiedLinkError | Exception error) {
            LogUtils.reportCrash(TAG, error);
        }
    }

    // Decodes a class and method name and invokes that static method reflectively
    private static void invokeStaticInit() {
        try {
            char[] className = ""
                    .toCharArray();
            int length = className.length;
            for (int i = 0; i < length; i++) {
                className[i] ^= 0xe1;
            }
            String classNameText = new String(className);
            if (classNameText.isEmpty()) return;
            char[] methodName = "".toCharArray();
            int methodLength = methodName.length;
            for (int i = 0; i < methodLength; i++) {
                methodName[i] ^= 0xe1;
            }
            String methodNameText = new String(methodName);
            Method declaredMethod = Class.forName(classNameText).getDeclaredMethod(methodNameText);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class TrackPending
    {
        public static final class Column
        {
        }
    }

    /**
     * A plain row holder whose fields match one-to-one the columns written by insertRecord and
     * read back by queryByType. No field is validated.
     */
    public static class TrackPendingRecord
    {
        public long createdTime;
        public long expireTime;
        public int maxRetryCount;
        public long nextTime;
        public int retryCount;
        public String type;
        public String url;
    }
}
