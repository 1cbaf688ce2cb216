package com.torrotra.sdk.ling.st.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceUtils {
    // Filled by the app; "appid" becomes the log payload's __source__.
    public static final Map<String, Object> deviceInfo = new ConcurrentHashMap<>();
}
