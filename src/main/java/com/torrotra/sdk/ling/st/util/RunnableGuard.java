package com.torrotra.sdk.ling.st.util;

import android.view.View;

import com.torrotra.sdk.ling.st.log.LogUtils;

public class RunnableGuard {

    // The crash tag for a named source.
    public static String buildTag(final String source) {
        return "Guard-" + source;
    }

    // Posts to the view's queue; a throwable is reported instead of crashing the app.
    public static void postToView(final View view, final String tag, final Runnable runnable) {
        if (view == null || runnable == null) return;
        view.post(() -> {
            try {
                runnable.run();
            } catch (Throwable throwable) {
                LogUtils.reportCrash(buildTag(tag), throwable);
            }
        });
    }
}
