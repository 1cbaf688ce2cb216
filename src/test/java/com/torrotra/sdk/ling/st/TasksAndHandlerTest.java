/*
 * Checks the SDK's two ways to run code later and how they report a crash. TasksManager runs
 * posted tasks off the test thread, and AdHandler posts to the main looper with optional delays
 * and removal. Both catch a throwing runnable and report it through ALog to the E-level recorder
 * registered in setUp. A last test checks SdkGuard.isActivityValid across activity lifecycle
 * states.
 */
package com.torrotra.sdk.ling.st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.torrotra.sdk.ling.st.log.ALog;
import com.torrotra.sdk.ling.st.log.ALogListener;
import com.torrotra.sdk.ling.st.tasksmanager.TasksManager;
import com.torrotra.sdk.ling.st.util.AdHandler;
import com.torrotra.sdk.ling.st.util.SdkGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TasksAndHandlerTest {

    /**
     * Thread-safe because the background task writes it while the test thread reads it.
     */
    private final List<String> ran = new CopyOnWriteArrayList<>();
    /**
     * Level E, so it records only error reports, that is, the crashes caught below.
     */
    private final LoggingTest.Recorder crashes = new LoggingTest.Recorder(ALogListener.LOG_LEVEL.E);

    @Before
    public void setUp() {
        ALog.listeners.add(crashes);
    }

    @After
    public void tearDown() {
        // ALog.listeners is static; clearing it keeps this recorder out of later tests.
        ALog.listeners.clear();
    }

    @Test
    public void tasksRunOnTheBackgroundThreadAndACrashIsReported() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The first task throws; the second must still run afterwards on the same thread.
        TasksManager.getInstance().post(() -> {
            throw new IllegalStateException("task failed");
        });
        TasksManager.getInstance().post(() -> {
            ran.add(Thread.currentThread().getName());
            done.countDown();
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The thread's name confirms the work left the test thread.
        assertEquals(List.of("BackgroundThread"), ran);
        assertEquals(List.of("exception"), crashes.calls);
    }

    @Test
    public void handlerPostsDelaysRemovesAndReports() {
        AdHandler handler = new AdHandler(RuntimeEnvironment.getApplication());
        Runnable removed = () -> ran.add("removed");
        handler.postSafely(() -> ran.add("now"));
        handler.postDelayedSafely(() -> ran.add("later"), 1000);
        handler.postDelayedSafely(removed, 500);
        handler.postSafely(() -> {
            throw new IllegalStateException("runnable failed");
        });
        handler.removeSafely(removed);

        // idle runs only messages already due, so the delayed runnables stay queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("now"), ran);
        // The throwing runnable was caught and reported once, and the run went on.
        assertEquals(List.of("exception"), crashes.calls);
        // Advancing the clock by 1000 ms reaches the delayed runnable; the removed one, due at
        // 500, never runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of("now", "later"), ran);
    }

    @Test
    public void messagesPassOnlyWhileTheActivityIsAlive() {
        // AdHandler.handleMessage passes a message on only when this guard holds for its activity.
        ActivityController<Activity> finishing = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> destroyed = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(SdkGuard.isActivityValid(finishing.get()));

        // finish() alone makes the activity invalid, before it is destroyed.
        finishing.get().finish();
        destroyed.pause().stop().destroy();

        assertFalse(SdkGuard.isActivityValid(finishing.get()));
        assertFalse(SdkGuard.isActivityValid(destroyed.get()));
        // null is reported as invalid rather than raising an error.
        assertFalse(SdkGuard.isActivityValid(null));
    }
}
