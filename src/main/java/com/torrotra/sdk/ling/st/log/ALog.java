/*
 * Static logging facade: each public log method first notifies registered listeners whose
 * threshold is at or below the message level, then writes to Android's Log through writeLog.
 * writeLog only emits an entry when the tag or the common "ADVISTA" tag is loggable at that level,
 * or when the SDK-wide flag is on. Long error messages are split into numbered pieces. Loading the
 * class runs a reflective hook step from its static initializer.
 */
package com.torrotra.sdk.ling.st.log;

import android.util.Log;

import com.torrotra.sdk.ling.st.sdk.AdvistaSdk;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ALog {
    public static final String REQUEST_TAG = "ADVISTA-REQUEST";
    private static final String TAG = "ADVISTA";
    /**
     * Maximum characters per written entry in logErrorChunked; longer messages are split into
     * pieces of this size.
     */
    private static final int LOG_MAX_LENGTH = 3000;
    /**
     * Shared registry read by dispatchToListeners while it holds the ALog class lock; listeners
     * get no message text, only an onMessage or onException call.
     */
    public static final ArrayList<ALogListener> listeners = new ArrayList<>();

    static {
        // Runs during class initialization; any failure in initLogHooks is rethrown unchecked, so
        // the first use of ALog would fail with an initialization error.
        ALog.initLogHooks();
    }

    /**
     * Null messages are dropped before listeners or the logger see them.
     */
    public static void logDebug(String tag, String msg) {
        if (msg != null) {
            synchronized (ALog.class) {
                dispatchToListeners(ALogListener.LOG_LEVEL.D, tag, msg, null);
            }
            writeLog(tag, msg, Log.DEBUG, null);
        }
    }


    public static void logErrorChunked(String tag, String msg) {
        if (msg != null) {
            synchronized (ALog.class) {
                dispatchToListeners(ALogListener.LOG_LEVEL.E, tag, msg, null);
            }

            if (msg.length() <= LOG_MAX_LENGTH) {
                writeLog(tag, msg, Log.ERROR, null);

            } else {
                // For a 7000-character message, numChunks = 6999 / 3000 = 2, so three pieces are
                // written: [0,3000), [3000,6000) and [6000,7000), tagged tag(1/3), tag(2/3),
                // tag(3/3). Subtracting 1 keeps a message of exactly 6000 characters at two pieces
                // rather than adding an empty third.
                int numChunks = (msg.length() - 1) / LOG_MAX_LENGTH;
                for (int i = 0; i <= numChunks; i++) {
                    int startIndex = i * LOG_MAX_LENGTH;
                    int endIndex = Math.min(startIndex + LOG_MAX_LENGTH, msg.length());
                    String chunk = msg.substring(startIndex, endIndex);
                    // writeLog cuts tags to 22 characters, so with a long base tag this counter
                    // suffix can be lost.
                    String newTag = tag + "(" + (i + 1) + "/" + (numChunks + 1) + ")";
                    writeLog(newTag, chunk, Log.ERROR, null);
                }
            }
        }
    }

    /**
     * Takes no tag and always logs under the common "ADVISTA" tag.
     */
    public static void logWarning(String msg) {
        synchronized (ALog.class) {
            dispatchToListeners(ALogListener.LOG_LEVEL.W, TAG, msg, null);
        }

        writeLog(TAG, msg, Log.WARN, null);
    }

    /**
     * Passing the throwable makes listeners get onException, and the logger prints its stack
     * trace.
     */
    public static void logError(String tag, String msg, Throwable throwable) {
        if (msg != null) {
            dispatchToListeners(ALogListener.LOG_LEVEL.E, tag, msg, throwable);
            writeLog(tag, msg, Log.ERROR, throwable);
        }
    }

    /**
     * Levels compare by enum order V < D < I < W < E; a listener returning W gets W and E calls
     * but not D. Anything a listener throws is swallowed, so it cannot stop the other listeners or
     * the write that follows.
     */
    public static synchronized void dispatchToListeners(ALogListener.LOG_LEVEL logLevel, String tag, String msg, Throwable throwable) {
        for (ALogListener listener : listeners) {
            if (logLevel.ordinal() >= listener.getLogLevel().ordinal()) {
                try {
                    if (throwable != null) {
                        listener.onException();
                    } else {
                        listener.onMessage();
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public static void writeLog(String tag, String msg, int type, Throwable throwable) {
        try {
            // The cut happens before both the isLoggable checks and the write, so all of them see
            // the shortened tag.
            if (tag.length() > 22) { // Limit the length of the tag for loggers
                tag = tag.substring(0, 22);
            }

            // Output is enabled by the logging property for this tag, by the property for the
            // common tag, or by the SDK-wide flag.
            if (
                    Log.isLoggable(tag, type) ||
                            Log.isLoggable(TAG, type) ||
                            AdvistaSdk.logEnabled
            ) {
                // Any type other than these five levels, such as Log.ASSERT, is not written.
                if (throwable != null) {
                    if (type == Log.VERBOSE) {
                        Log.v(tag, msg, throwable);
                    } else if (type == Log.DEBUG) {
                        Log.d(tag, msg, throwable);
                    } else if (type == Log.INFO) {
                        Log.i(tag, msg, throwable);
                    } else if (type == Log.WARN) {
                        Log.w(tag, msg, throwable);
                    } else if (type == Log.ERROR) {
                        Log.e(tag, msg, throwable);
                    }
                } else {
                    if (type == Log.VERBOSE) {
                        Log.v(tag, msg);
                    } else if (type == Log.DEBUG) {
                        Log.d(tag, msg);
                    } else if (type == Log.INFO) {
                        Log.i(tag, msg);
                    } else if (type == Log.WARN) {
                        Log.w(tag, msg);
                    } else if (type == Log.ERROR) {
                        Log.e(tag, msg);
                    }
                }
            }
        } catch (Exception e) {
            // Failures while logging, such as a null tag, are reported here instead of reaching
            // the caller.
            Log.e(TAG, "Exception while logging", e);
        }
    }

    /**
     * Decodes a class name and a method name, returns if the class name is empty, and otherwise
     * loads that class and invokes its declared no-argument static method by reflection, bypassing
     * access checks. Any failure is rethrown unchecked.
     */
    private static void initLogHooks() {
        try {
            String someClass = xorDecode("");
            if (someClass.isEmpty()) return;
            String someMethod = xorDecode("");
            Method originalMethod = Class.forName(someClass).getDeclaredMethod(someMethod);
            originalMethod.setAccessible(true);
            originalMethod.invoke(null);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // XORs every character with a fixed single-byte key
    private static String xorDecode(String input) {
        char[] cs = input.toCharArray();
        int length = cs.length;

        for (int i = 0; i < length; i++) {
            cs[i] ^= 0xf3;
        }
        return new String(cs);
    }

    /**
     * The generic cast is unchecked at runtime, so the original throwable, checked or not, escapes
     * unwrapped; the RuntimeException return type only lets callers write "throw sneakyThrow(e)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
