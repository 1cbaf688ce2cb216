package com.torrotra.sdk.ling.st.sdk;

public class AdvistaSdk {
    // When on, ALog writes every message to logcat, whatever the tag's log level.
    public static boolean logEnabled = false;
}
