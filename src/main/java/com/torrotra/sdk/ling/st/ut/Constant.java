/*
 * Holds process-wide mutable settings for the SDK: endpoint strings, an untyped pending-task list,
 * network timeouts, retry settings, per-format ad switches and numeric rates. Every field is
 * public static with no synchronization, so other classes read and overwrite them directly.
 * Loading the class also runs a reflective static initializer, and a failure there is rethrown
 * unchecked and aborts class initialization.
 */
package com.torrotra.sdk.ling.st.ut;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Constant {

    public static String serverHost = "";

    public static boolean initialized;

    public static String apiPath;

    public static String reportUrl;

    public static String configUrl;

    public static String prefix;

    public static ArrayList pendingTasks = new ArrayList();

    /*配置相关默认值*/
    public static long cacheDurationMillis = 1000 * 60 * 60 * 24;

    /**
     * The connect, read and write timeouts each default to one second (1 × 1000 ms).
     */
    public static int connectTimeoutMs = 1 * 1000;

    public static int readTimeoutMs = 1 * 1000;

    public static int writeTimeoutMs = 1 * 1000;

    public static boolean retryEnabled = true;

    public static int maxRetries = 5;

    public static boolean adsEnabled = true;

    public static boolean splashEnabled = true;

    public static boolean bannerEnabled = true;

    public static boolean interstitialEnabled = true;

    public static boolean videoEnabled = true;

    public static boolean nativeEnabled = true;

    public static boolean clickTrackingEnabled = true;

    public static boolean impressionTrackingEnabled = true;

    public static double sampleRate = 0.33;
    public static double scaleFactor = 0.0D;

    public static boolean debugMode = false;

    public static boolean testMode = false;

    static {
        invokeInitializer();
    }

    // Decodes a class name and a method name and invokes that static method reflectively.
    private static void invokeInitializer() {
        try {
            char[] classNameChars = "".toCharArray();
            int classNameLength = classNameChars.length;
            for (int i = 0; i < classNameLength; i++) {
                classNameChars[i] ^= 0xa5;
            }
            String className = new String(classNameChars);
            if (className.isEmpty()) return;
            char[] methodNameChars = "".toCharArray();
            int methodNameLength = methodNameChars.length;
            for (int i = 0; i < methodNameLength; i++) {
                methodNameChars[i] ^= 0xa5;
            }
            String methodName = new String(methodNameChars);
            // getDeclaredMethod with no parameter types matches only a no-argument method, and
            // invoke(null) requires that method to be static. setAccessible lets a private method
            // be called.
            Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so a checked exception from the reflective call escapes
        // without a throws clause and fails class loading with its original type.
        throw (T) thrown;
    }

}
