package com.torrotra.sdk.ling.st.log;

public class LogUtils {
    // Reports a caught throwable to ALog, so that listeners get onException.
    public static void reportCrash(String tag, Throwable throwable) {
        ALog.logError(tag, String.valueOf(throwable), throwable);
    }
}
