/*
 * Checks ALog's routing to registered listeners and to logcat, as captured by Robolectric's
 * ShadowLog. Listeners filter by their own level, logcat output depends on the tag being loggable
 * or on AdvistaSdk.logEnabled, and logErrorChunked splits long text across numbered tags. Both
 * ALog.listeners and logEnabled are static, so tearDown resets them for the next test.
 */
package com.torrotra.sdk.ling.st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.torrotra.sdk.ling.st.log.ALog;
import com.torrotra.sdk.ling.st.log.ALogListener;
import com.torrotra.sdk.ling.st.sdk.AdvistaSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    // Records what reaches it as "message" or "exception".
    public static class Recorder extends ALogListener {
        /**
         * Public so TasksAndHandlerTest can reuse the recorder to watch for reported crashes.
         */
        public final List<String> calls = new ArrayList<>();
        private final LOG_LEVEL level;

        public Recorder(LOG_LEVEL level) {
            this.level = level;
        }

        @Override
        public LOG_LEVEL getLogLevel() {
            return level;
        }

        @Override
        public void onMessage() {
            calls.add("message");
        }

        @Override
        public void onException() {
            calls.add("exception");
        }
    }

    @After
    public void tearDown() {
        ALog.listeners.clear();
        AdvistaSdk.logEnabled = false;
    }

    /**
     * Collects only the message texts written under exactly this tag, in order.
     */
    private static List<String> logcat(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void listenersGetWhatIsAtOrAboveTheirLevel() {
        Recorder debug = new Recorder(ALogListener.LOG_LEVEL.D);
        Recorder warning = new Recorder(ALogListener.LOG_LEVEL.W);
        ALog.listeners.add(debug);
        ALog.listeners.add(warning);

        ALog.logDebug("T", "d");
        ALog.logWarning("w");
        // An error with a throwable reaches listeners through onException; the chunked error
        // without one goes through onMessage.
        ALog.logError("T", "e", new IllegalStateException());
        ALog.logErrorChunked("T", "e2");

        assertEquals(List.of("message", "message", "exception", "message"), debug.calls);
        // The W listener misses only the debug call, so D sits below W and errors pass both.
        assertEquals(List.of("message", "exception", "message"), warning.calls);
    }

    @Test
    public void logcatOnlyWhenLoggableOrEnabled() {
        // Loggable only at ASSERT, so a debug line under this tag is not written.
        ShadowLog.setLoggable("Quiet", Log.ASSERT);
        ALog.logDebug("Quiet", "hidden");
        assertEquals(List.of(), logcat("Quiet"));

        ShadowLog.setLoggable("Loud", Log.DEBUG);
        ALog.logDebug("Loud", "by tag");
        assertEquals(List.of("by tag"), logcat("Loud"));

        AdvistaSdk.logEnabled = true;
        // With the switch on, the same quiet tag is written regardless of its loggable level.
        ALog.logDebug("Quiet", "by switch");
        assertEquals(List.of("by switch"), logcat("Quiet"));
    }

    @Test
    public void longErrorsGoOutInNumberedChunks() {
        AdvistaSdk.logEnabled = true;
        // 6001 characters: two full 3000-character chunks and one of 1.
        String msg = "a".repeat(3000) + "b".repeat(3000) + "c";

        ALog.logErrorChunked("Big", "x".repeat(3000));
        ALog.logErrorChunked("Big", msg);

        // A message of exactly 3000 characters stays one entry under the plain tag, with no
        // numbering.
        assertEquals(List.of("x".repeat(3000)), logcat("Big"));
        assertEquals(List.of("a".repeat(3000)), logcat("Big(1/3)"));
        assertEquals(List.of("b".repeat(3000)), logcat("Big(2/3)"));
        assertEquals(List.of("c"), logcat("Big(3/3)"));
        // Chunks keep the error priority.
        assertTrue(ShadowLog.getLogsForTag("Big(1/3)").get(0).type == Log.ERROR);
    }
}
