/*
 * Converts dp to pixels with the context's display density, rounded to the nearest pixel. With no
 * context, or on any failure, it returns dp truncated, as if density were 1.
 */
package com.torrotra.sdk.ling.st.util;

import android.content.Context;

import com.torrotra.sdk.ling.st.log.LogUtils;

public class DensityUtil {
    public static int dpToPx(final Context context, final float dp) {
        if (context == null) {
            return (int) dp;
        }
        try {
            float density = context.getResources().getDisplayMetrics().density;
            // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
            return (int) (dp * density + 0.5f);
        }  catch (Throwable t) {
            LogUtils.reportCrash("DensityUtil", t);
            return (int) dp;
        }
    }
}
