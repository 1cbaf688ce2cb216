/*
 * Sends a string body as a JSON POST on a shared cached thread pool and reports the outcome on the
 * main thread. A caller fills the body and callbacks on a LogPostRequestBuilder and then calls
 * execute. post runs on a pool thread. The success callback then gets the decoded body of a 2xx
 * reply, or the failure callback gets a status and message, with -1 when an exception was thrown.
 */
package com.torrotra.sdk.ling.st.net;

import android.os.Handler;
import android.os.Looper;

import com.torrotra.sdk.ling.st.ut.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtil {

    // Results are delivered on the main thread.
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool starts a new thread whenever none is idle, so requests never wait in a queue.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface SuccessCallback {
        void onSuccess(String response);
    }

    public interface FailureCallback {
        void onFailure(int responseCode, String errorMessage);
    }

    public static class LogPostRequestBuilder {
        public final String url;
        /**
         * Must be set before execute: a null body makes getBytes throw, which post reports as
         * failure -1.
         */
        public String body;
        public SuccessCallback successCallback;
        public FailureCallback failureCallback;

        public LogPostRequestBuilder(String url) {
            this.url = url;
        }

        public void execute() {
            executor.execute(this::post);
        }

        private void post() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(Constant.connectTimeoutMs);
                connection.setReadTimeout(Constant.readTimeoutMs);
                // Required for getOutputStream, which otherwise throws.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                if (code >= 200 && code < 300) {
                    // A read error on a 2xx reply lands in the catch, so it is reported as -1
                    // despite the good status.
                    String response = read(connection.getInputStream());
                    if (successCallback != null) {
                        handler.post(() -> successCallback.onSuccess(response));
                    }
                } else {
                    fail(code, connection.getResponseMessage());
                }
            } catch (Exception e) {
                fail(-1, String.valueOf(e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void fail(int code, String message) {
            if (failureCallback != null) {
                handler.post(() -> failureCallback.onFailure(code, message));
            }
        }

        /**
         * Closes the stream in all cases and decodes the collected bytes as UTF-8; an empty body
         * gives an empty string.
         */
        private static String read(InputStream in) throws java.io.IOException {
            try (InputStream stream = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        }
    }
}
