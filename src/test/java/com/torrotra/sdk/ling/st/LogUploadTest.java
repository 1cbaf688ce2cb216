/*
 * Drives LogManager's upload of saved logs against a loopback HTTP log collector under
 * Robolectric. setUp gives each test fresh database singletons, a collector on a free port and a
 * Constant.prefix pointing at it. Logs go in through saveLog and leave either on the scheduler
 * started by initialize or through an explicit upload(). Each test then checks the request bodies
 * the collector recorded and how many logs remain stored, which tells a 200 answer (logs deleted)
 * from a failure (logs kept).
 */
package com.torrotra.sdk.ling.st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.torrotra.sdk.ling.st.database.DatabaseHelper;
import com.torrotra.sdk.ling.st.database.LogDatabase;
import com.torrotra.sdk.ling.st.log.LogManager;
import com.torrotra.sdk.ling.st.ut.Constant;
import com.torrotra.sdk.ling.st.util.DeviceUtils;

import logcollector.LogCollector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    private LogCollector collector;
    private LogManager manager;

    @Before
    public void setUp() throws Exception {
        // The singletons outlive a test, so the previous test's helper is closed and both are
        // cleared; otherwise the new Robolectric application would reuse the old database.
        if (DatabaseHelper.instance != null) {
            DatabaseHelper.instance.close();
        }
        DatabaseHelper.instance = null;
        LogDatabase.instance = null;
        // Port 0 lets the system pick a free port, which port() reads back.
        collector = new LogCollector(0);
        Constant.prefix = "http://127.0.0.1:" + collector.port() + "/logs";
        // This app id is what the upload sends as __source__.
        DeviceUtils.deviceInfo.put("appid", "app-1");
        manager = LogManager.getInstance();
        // LogManager is a singleton, so a flag left true by an earlier test would block every
        // upload here.
        manager.uploading = false;
        // initialize starts the scheduler; the first test relies on it to send without ever
        // calling upload().
        manager.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stops scheduled uploads so none fire into the next test or at a stopped collector.
        manager.scheduler.shutdownNow();
        collector.stop();
        Constant.prefix = null;
    }

    // Runs the main looper, where results arrive, until the condition holds (10 s at the most).
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 200 passes of 50 ms each give the 10 s limit.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    private int stored() {
        // queryLogs returns at most 20 rows (see SdkStorageTest), so only a result of 0 reliably
        // means the store is empty.
        return manager.database.queryLogs().size();
    }

    @Test
    public void scheduledUploadPostsSavedLogsAndDeletesThemOn200() throws Exception {
        manager.saveLog("{\"event\":\"show\"}");
        manager.saveLog("{\"event\":\"click\"}");
        // Escaped quotes and a newline check that escaping survives the trip into the payload.
        manager.saveLog("{\"title\":\"say \\\"hi\\\"\\n\"}");
        // Content that is not JSON still goes out, as a plain string element of __logs__.
        manager.saveLog("not json \"quoted\"");

        assertTrue(await(() -> stored() == 0));
        // All four logs travel in one request, in the order they were saved.
        assertEquals(1, collector.bodies.size());
        JSONObject payload = new JSONObject(collector.bodies.get(0));
        assertEquals("1", payload.getString("__topic__"));
        assertEquals("app-1", payload.getString("__source__"));
        assertEquals("show", payload.getJSONArray("__logs__").getJSONObject(0).getString("event"));
        assertEquals("click", payload.getJSONArray("__logs__").getJSONObject(1).getString("event"));
        assertEquals("say \"hi\"\n", payload.getJSONArray("__logs__").getJSONObject(2).getString("title"));
        assertEquals("not json \"quoted\"", payload.getJSONArray("__logs__").getString(3));
    }

    @Test
    public void failedUploadKeepsTheLogs() throws Exception {
        // With the scheduler stopped, only the explicit upload() below can send.
        manager.scheduler.shutdownNow();
        // Any path under /fail makes the collector answer 500.
        Constant.prefix = "http://127.0.0.1:" + collector.port() + "/fail";
        manager.saveLog("{\"event\":\"show\"}");

        manager.upload();

        // The flag clears when the attempt ends, so this waits out the failure rather than a
        // deletion.
        assertTrue(await(() -> !manager.uploading));
        assertEquals(1, collector.bodies.size());
        // The request reached the collector, but the 500 left the log in the store.
        assertEquals(1, stored());
    }

    @Test
    public void fullBatchAsksForTheNextOne() throws Exception {
        for (int i = 0; i < 25; i++) {
            manager.saveLog("{\"n\":" + i + "}");
        }
        manager.upload();

        // The first batch of 20 is full, and the remaining 5 then go out in a second request.
        assertTrue(await(() -> stored() == 0));
        assertEquals(20, new JSONObject(collector.bodies.get(0)).getJSONArray("__logs__").length());
        assertEquals(5, new JSONObject(collector.bodies.get(1)).getJSONArray("__logs__").length());
    }

    @Test
    public void nothingIsSentWithoutPrefixOrNetwork() throws Exception {
        manager.scheduler.shutdownNow();
        manager.saveLog("{\"event\":\"show\"}");

        // An empty prefix alone must stop the upload.
        Constant.prefix = "";
        manager.upload();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Constant.prefix = "http://127.0.0.1:" + collector.port() + "/logs";
        // Then a valid prefix but no active network must stop it too.
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        manager.upload();

        // The absence of a request can't be polled for, so the test waits a fixed 300 ms and
        // drains the main looper once.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, collector.bodies.size());
        assertEquals(1, stored());
    }
}
