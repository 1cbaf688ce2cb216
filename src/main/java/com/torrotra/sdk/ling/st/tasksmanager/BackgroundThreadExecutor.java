/*
 * Runs submitted work on a single HandlerThread that the constructor starts. execute wraps each
 * runnable in BackgroundTaskRunnable and posts it to that thread's queue, so tasks run one at a
 * time in posting order. runSafely runs a runnable on the caller's thread and reports any
 * throwable through LogUtils instead of letting it propagate.
 */
package com.torrotra.sdk.ling.st.tasksmanager;

import android.os.Handler;
import android.os.HandlerThread;

import com.torrotra.sdk.ling.st.log.LogUtils;
import com.torrotra.sdk.ling.st.util.RunnableGuard;

import unnamed.BackgroundTaskRunnable;

public class BackgroundThreadExecutor implements CancellableExecutor {
    public final Handler handler;
    public boolean ready;

    public BackgroundThreadExecutor() {
        this.ready = false;
        HandlerThread thread = new HandlerThread("BackgroundThread");
        thread.start();
        this.handler = new Handler(thread.getLooper());
        // ready turns true only after the looper-backed handler exists, so execute accepts work
        // only once construction has finished.
        this.ready = true;
    }

    public static void runSafely(final Runnable runnable) {
        if (runnable == null) return;
        try {
            runnable.run();
        } catch (Throwable throwable) {
            LogUtils.reportCrash(RunnableGuard.buildTag("BackgroundThreadExecutor"), throwable);
        }
    }

    @Override
    public final void execute(final Runnable runnable) {
        if (!this.ready || runnable == null || this.handler == null) {
            return;
        }
        this.handler.post(new BackgroundTaskRunnable(runnable));
    }
}
