/*
 * Stores request logs in a database and uploads them in batches to a remote endpoint. initialize
 * must run first: it keeps the application context, creates the shared LogDatabase once, and
 * starts a single-thread scheduler running uploadTask. upload reads pending rows and sends them as
 * one JSON payload, with callbacks that lead to onUploadSuccess, which deletes exactly the rows
 * sent, or onUploadFailure. The volatile uploading flag keeps one request in flight until it is
 * cleared. saveLog adds rows.
 */
package com.torrotra.sdk.ling.st.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import com.torrotra.sdk.ling.st.database.LogDatabase;
import com.torrotra.sdk.ling.st.net.HttpUtil;
import com.torrotra.sdk.ling.st.ut.Constant;
import com.torrotra.sdk.ling.st.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.LogUploadFailureCallback;
import unnamed.LogUploadSuccessCallback;
import unnamed.LogUploadTask;

public class LogManager {

    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that read
     * it without taking the lock.
     */
    public static volatile LogManager instance;
    /**
     * The runnable scheduled in initialize and resubmitted from onUploadSuccess; it is built with
     * this manager.
     */
    public final Runnable uploadTask = new LogUploadTask(this);
    public ScheduledExecutorService scheduler;
    public LogDatabase database;
    public Context context;
    /**
     * Set when a request is dispatched; cleared by onUploadSuccess, onUploadFailure, an empty
     * queue or an exception while building the request. While it stays true, every upload call
     * returns early.
     */
    public volatile boolean uploading = false;

    private LogManager() {
    }

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns without sending if the prefix is empty, the database or context is unset, there is
     * no active network, or the network has none of the Wi-Fi, cellular, Ethernet or Bluetooth
     * transports. The flag, not this method's lock, is what blocks a second upload until a
     * callback clears it.
     */
    public final synchronized void upload() {
        if (TextUtils.isEmpty(Constant.prefix)) {
            return;
        }
        if (database == null) {
            return;
        }

        if (context != null) {
            try {
                // Any exception in these checks, such as a SecurityException when the
                // network-state permission is missing, skips this round.
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) return;

                Network network = cm.getActiveNetwork();
                if (network == null) return;

                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                if (capabilities == null) return;

                boolean isNetworkAvailable = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);

                if (!isNetworkAvailable) {
                    return;
                }
            } catch (Exception e) {
                return;
            }

            if (uploading) {
                return;
            }
            uploading = true;
            try {
                ArrayList<LogBean> entities = database.queryLogs();
                if (!entities.isEmpty()) {
                    HttpUtil.LogPostRequestBuilder builder = new HttpUtil.LogPostRequestBuilder(Constant.prefix);
                    String payload = buildPayload(entities);
                    builder.body = payload == null ? "{}" : payload;
                    // The same list goes to the success callback, so the rows deleted are the ones
                    // sent, even if new rows are saved meanwhile.
                    builder.successCallback = new LogUploadSuccessCallback(this, entities);
                    builder.failureCallback = new LogUploadFailureCallback(this);
                    builder.execute();
                } else {
                    uploading = false;
                }
            } catch (Exception e) {
                uploading = false;
                LogUtils.reportCrash("LogManager", e);
            }
        }
    }

    /**
     * Calling again replaces the scheduler: the old one is stopped with shutdownNow, which
     * interrupts a running task, before a new one starts. The database is created under
     * LogDatabase.lock, so concurrent callers share one instance.
     */
    public final void initialize(Context context) {
        try {
            this.context = context.getApplicationContext();
            if (LogDatabase.instance == null) {
                synchronized (LogDatabase.lock) {
                    if (LogDatabase.instance == null) {
                        LogDatabase.instance = new LogDatabase(this.context.getApplicationContext());
                    }
                }
            }
            database = LogDatabase.instance;
            if (scheduler != null && !scheduler.isShutdown()) {
                scheduler.shutdownNow();
            }
            scheduler = Executors.newScheduledThreadPool(1);
            // First run after 3 s, then 5 s after each run ends; a slow run delays the next rather
            // than overlapping it.
            scheduler.scheduleWithFixedDelay(uploadTask, 3, 5, TimeUnit.SECONDS);
        } catch (Exception e) {
            LogUtils.reportCrash("LogManager", e);
        }
    }

    /**
     * Rows are persisted only after initialize has set the database; before that the content is
     * dropped and an error is logged.
     */
    public final void saveLog(String requestContext) {
        try {
            if (database != null) {
                database.insertLog(requestContext);
            } else {
                ALog.logErrorChunked("ADVISTA", "LogDatabase is not initialized");
            }
        } catch (Exception e) {
            LogUtils.reportCrash("LogManager", e);
        }
    }

    /**
     * Deletes each sent row by id. When the batch had 20 or more rows, another run is submitted at
     * once instead of waiting for the next scheduled one. The finally clears the flag even if a
     * delete throws.
     */
    public final void onUploadSuccess(List<LogBean> entities, String response) {
        try {
            for (LogBean entity : entities) {
                database.deleteLog(entity.id);
            }
            if (entities.size() >= 20 && database != null && scheduler != null && !scheduler.isShutdown()) {
                scheduler.execute(uploadTask);
            }
        } catch (Exception e) {
            LogUtils.reportCrash("LogManager", e);
        } finally {
            uploading = false;
        }
    }

    public final void onUploadFailure(int responseCode, String errorMessage) {
        // Rows stay in the database and are sent again on a later run; the code and message are
        // ignored.
        uploading = false;
    }

    /**
     * Builds {"__topic__":"1","__source__":appid,"__logs__":[...]}. Rows whose content parses as a
     * JSON object go in as objects; other content goes in as a plain string, so one malformed row
     * does not fail the batch. Null and empty rows are left out. If building throws, the partly
     * filled object is still returned.
     */
    public static String buildPayload(ArrayList<LogBean> entities) {
        JSONObject payload = new JSONObject();
        JSONArray logsArray = new JSONArray();
        try {
            payload.put("__topic__", "1");
            // A non-String appid throws ClassCastException here; it is caught below and the
            // payload then has no "__logs__" key.
            payload.put("__source__", (String) DeviceUtils.deviceInfo.get("appid"));

            for (LogBean entity : entities) {
                if (entity != null && !TextUtils.isEmpty(entity.content)) {
                    try {
                        JSONObject logJson = new JSONObject(entity.content);
                        logsArray.put(logJson);
                    } catch (Exception e) {
                        ALog.logError("ADVISTA", "Failed to parse log content as JSON: " + entity.content, e);
                        logsArray.put(entity.content);
                    }
                }
            }
            payload.put("__logs__", logsArray);
        } catch (Exception e) {
            LogUtils.reportCrash("LogManager", e);
        }
        return payload.toString();
    }

    public static String unescapeJson(String escaped) {
        try {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < escaped.length(); i++) {
                char ch = escaped.charAt(i);
                if (ch == '\\' && i + 1 < escaped.length()) {
                    char next = escaped.charAt(++i);
                    switch (next) {
                        case '"':
                            result.append('"');
                            break;
                        case '\\':
                            result.append('\\');
                            break;
                        case 'b':
                            result.append('\b');
                            break;
                        case 'f':
                            result.append('\f');
                            break;
                        case 'n':
                            result.append('\n');
                            break;
                        case 'r':
                            result.append('\r');
                            break;
                        case 't':
                            result.append('\t');
                            break;
                        case 'u':
                            // After ++i, i is on 'u'; the hex digits sit at i+1 to i+4, so i+4
                            // must be a valid index. i += 4 leaves i on the last digit, and the
                            // loop's i++ moves past it.
                            if (i + 4 < escaped.length()) {
                                result.append((char) Integer.parseInt(escaped.substring(i + 1, i + 5), 16));
                                i += 4;
                            } else {
                                result.append(ch);
                                // the following character is processed on its own
                                i--;
                            }
                            break;
                        default:
                            result.append(ch);
                            // the following character is processed on its own
                            i--;
                            break;
                    }
                } else {
                    result.append(ch);
                }
            }
            return result.toString();
        } catch (Exception e) {
            LogUtils.reportCrash("LogManager", e);
        }
        return escaped;
    }

}
