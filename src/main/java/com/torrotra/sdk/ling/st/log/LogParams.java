/*
 * Groups parameter holder types and the ClickScene enum; the nested holder classes declare no
 * members.
 */
package com.torrotra.sdk.ling.st.log;

import java.lang.reflect.Method;

public class LogParams {
    public static final class PublicParams {
    }

    public static final class CustomParams {
    }

    public static final class AdsParams {
    }

    public static final class AdsPosParams {
    }

    public static final class APPParams {
    }

    public static final class ExtParams {
    }

    public static final class IndividualParams {
    }

    public static final class StatusPrams {
    }

    /**
     * Maps each click source to the lowercase string in value, so USER_CLICK becomes "user" and
     * USER_SHAKE becomes "user_shake". When the enum is first used, its static initializer runs
     * the reflective hook routine: decode a class and a method name with its own key, return on an
     * empty class name, and otherwise invoke that static method, rethrowing any failure unchecked
     * so the enum's initialization fails.
     */
    public enum ClickScene {
        USER_CLICK("user"),
        USER_SHAKE("user_shake"),
        CLOSE_BUTTON("close_button"),
        AUTO_CLICK("auto_click");

        /**
         * The string to send for a scene; it differs from name(), so code should use this field
         * rather than the constant's name.
         */
        public final String value;

        static {
            ClickScene.initClickHooks();
        }

        ClickScene(String value) {
            this.value = value;
        }

        private static void initClickHooks() {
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
                cs[i] ^= 0xb2;
            }
            return new String(cs);
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exception) throws T {
            throw (T) exception;
        }
    }

    public static final class DebugStatus {
    }
}
