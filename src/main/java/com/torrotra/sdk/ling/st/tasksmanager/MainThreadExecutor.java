/*
 * Posts runnables to the main looper, where each one runs through runSafely, so a throwable is
 * reported through LogUtils instead of crashing the main thread. Both entry points ignore null
 * runnables.
 */
package com.torrotra.sdk.ling.st.tasksmanager;

import android.os.Handler;
import android.os.Looper;

import com.torrotra.sdk.ling.st.log.LogUtils;
import com.torrotra.sdk.ling.st.util.RunnableGuard;

class MainThreadExecutor implements CancellableExecutor {
    public final Handler handler;

    public static void runSafely(final Runnable runnable) {
        if (runnable == null) return;
        try {
            runnable.run();
        } catch (Throwable throwable) {
            LogUtils.reportCrash(RunnableGuard.buildTag("MainThreadExecutor"), throwable);
        }
    }

    public MainThreadExecutor() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void execute(Runnable runnable) {
        if (runnable == null)  return;
        this.handler.post(() -> runSafely(runnable));
    }
}
