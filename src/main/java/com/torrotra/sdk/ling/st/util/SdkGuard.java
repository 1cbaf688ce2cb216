/*
 * True only for a non-null Activity that is neither finishing nor already destroyed.
 */
package com.torrotra.sdk.ling.st.util;

import android.app.Activity;

public class SdkGuard {
    public static boolean isActivityValid(final Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
