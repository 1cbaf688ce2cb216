/*
 * A main-looper Handler tied to a weakly held Context. Runnables posted through it are wrapped in
 * HandlerTaskRunnable, and messages are dispatched only while the context is still alive and, if
 * it is an Activity, passes SdkGuard.isActivityValid. pendingRunnables maps each caller's runnable
 * to its wrapper, so removeSafely can cancel the wrapper that was actually queued. The map holds
 * its keys weakly and its wrapper values through WeakReference, so an entry can disappear before
 * removal.
 */
package com.torrotra.sdk.ling.st.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrotra.sdk.ling.st.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import unnamed.HandlerTaskRunnable;

public class AdHandler extends Handler {
    public final WeakReference<Context> contextRef;

    public final WeakHashMap<Runnable, WeakReference<Runnable>> pendingRunnables = new WeakHashMap<>();

    public static void runSafely(final Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable throwable) {
            LogUtils.reportCrash("AdHandler", throwable);
        }
    }

    public AdHandler(final Context context) {
        super(Looper.getMainLooper());
        this.contextRef = new WeakReference<>(context);
    }

    public final void postDelayedSafely(final Runnable runnable, final long delayMillis) {
        Runnable wrapped = this.wrapRunnable(runnable);
        if (wrapped == null) {
            return;
        }
        super.postDelayed(wrapped, delayMillis);
    }

    public final void postSafely(final Runnable runnable) {
        Runnable wrapped = this.wrapRunnable(runnable);
        if (wrapped == null) {
            return;
        }
        super.post(wrapped);
    }

    public final void removeSafely(final Runnable runnable) {
        if (runnable == null) return;
        // If the mapping or its wrapper is gone, removeCallbacks falls back to the raw runnable,
        // which matches only if that runnable was posted directly. Posting the same runnable twice
        // overwrites its mapping, so removeSafely then cancels only the latest wrapper.
        WeakReference<Runnable> ref = this.pendingRunnables.remove(runnable);
        Runnable wrapped = ref != null ? ref.get() : null;
        super.removeCallbacks(wrapped != null ? wrapped : runnable);
    }

    public final Runnable wrapRunnable(final Runnable runnable) {
        if (runnable == null) return null;
        HandlerTaskRunnable guard = new HandlerTaskRunnable(runnable);
        this.pendingRunnables.put(runnable, new WeakReference<>(guard));
        return guard;
    }

    @Override
    public final void handleMessage(final Message message) {
        try {
            Context context = contextRef.get();
            boolean shouldProcess = context != null;
            if (context != null && context instanceof Activity) {
                shouldProcess = SdkGuard.isActivityValid((Activity) context);
            }
            if (shouldProcess) {
                super.handleMessage(message);
            }
        } catch (Throwable throwable) {
            LogUtils.reportCrash("AdHandler", throwable);
        }
    }
}
