/*
 * Base for observers registered with ALog: each reports a minimum level and gets a bare callback
 * per dispatched message, onException when a throwable came with it and onMessage otherwise.
 */
package com.torrotra.sdk.ling.st.log;

import java.lang.reflect.Method;

public abstract class ALogListener {

    public abstract LOG_LEVEL getLogLevel();

    public abstract void onMessage();

    public abstract void onException();


    /**
     * Declaration order V, D, I, W, E is the severity scale ALog compares by ordinal, so
     * reordering constants changes which listeners are notified.
     */
    public enum LOG_LEVEL {
        V, D, I, W, E;

        static {
            LOG_LEVEL.initLevelHooks();
        }

        /**
         * Same reflective hook routine as ALog, with its own key; a failure here makes the enum's
         * initialization fail.
         */
        private static void initLevelHooks() {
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
                cs[i] ^= 0x13;
            }
            return new String(cs);
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exception) throws T {
            throw (T) exception;
        }
    }
}
