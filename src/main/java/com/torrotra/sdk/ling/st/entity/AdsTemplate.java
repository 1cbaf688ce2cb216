/*
 * Defines the fixed codes that describe an ad: slot kind, feed layout, material kind, screen area
 * and orientation, render style, splash return behaviour and shake interaction. Each enum stores
 * its code in a value field set by its constructor. Some expose it through getValue, ScreenType
 * and RenderType expose it as a public field, and SlotType and RenderSelfTemplate declare no
 * accessor for it. Each enum's static block calls its own invokeStaticInit when the enum is first
 * initialized. Anything thrown there ends that enum's initialization, and every later use of the
 * enum then fails as well.
 */
package com.torrotra.sdk.ling.st.entity;

import java.lang.reflect.Method;

public class AdsTemplate {

    /**
     * 广告位类型
     * <p><ul><li>
     * 开屏、插屏、激励视频、信息流、Banner
     * <p><ul><li>
     */
    public enum SlotType {

        /**
         * The slot codes run 2001 to 2005 in the order the class comment lists them.
         * SlotType.VIDEO (2003) is a different constant from MaterialType.VIDEO (21002), so code
         * that imports both enums must qualify the name.
         */
        SPLASH(2001),
        INTERSTITIAL(2002),
        VIDEO(2003),
        NATIVE(2004),
        BANNER(2005);
        /**
         * Private with no getter, so code outside SlotType cannot read the numeric code; only
         * name() and ordinal() are reachable.
         */
        private int value;

        static {
            invokeStaticInit();
        }

        SlotType(int value) {
            this.value = value;
        }

        // Decodes a class and method name and invokes that static method reflectively
        private static void invokeStaticInit() {
            try {
                char[] className = "".toCharArray();
                int length = className.length;
                for (int i = 0; i < length; i++) {
                    className[i] ^= 0x2e;
                }
                String classNameText = new String(className);
                if (classNameText.isEmpty()) return;
                char[] methodName = "".toCharArray();
                int methodLength = methodName.length;
                for (int i = 0; i < methodLength; i++) {
                    methodName[i] ^= 0x2e;
                }
                String methodNameText = new String(methodName);
                Method declaredMethod = Class.forName(classNameText).getDeclaredMethod(methodNameText);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(null);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }


    /**
     * 信息流的展示,上下,左右
     * <p><ul><li>
     * 1、左右形式
     * 2、右左形式
     * 3、上下形式
     * 4、下上形式
     * <p><ul><li>
     */
    public enum FeedsTemplate {
        /**
         * The display order follows the numbered list in the class comment, so ordinal() is that
         * list number minus one, for example TOP_AND_BOTTOM.ordinal() is 2.
         */
        LEFT_AND_RIGHT(""),
        RIGHT_AND_LEFT(""),
        TOP_AND_BOTTOM(""),
        BOTTOM_AND_TOP("");

        private String value;

        static {
            invokeStaticInit();
        }

        FeedsTemplate(String value) {
            this.value = value;
        }

        /**
         * Returns the string passed to the constructor, not the constant's name, so callers
         * needing the name must use name().
         */
        public String getValue() {
            return value;
        }

        // Decodes a class and method name and invokes that static method reflectively
        private static void invokeStaticInit() {
            try {
                char[] className = "".toCharArray();
                int length = className.length;
                for (int i = 0; i < length; i++) {
                    className[i] ^= 0x30;
                }
                String classNameText = new String(className);
                if (classNameText.isEmpty()) return;
                char[] methodName = "".toCharArray();
                int methodLength = methodName.length;
                for (int i = 0; i < methodLength; i++) {
                    methodName[i] ^= 0x30;
                }
                String methodNameText = new String(methodName);
                Method declaredMethod = Class.forName(classNameText).getDeclaredMethod(methodNameText);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(null);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }


    /**
     * 视频的素材类型，图片和视频
     * <p><ul><li>
     * video=21002
     * image=21003
     * <p><ul><li>
     */
    public enum MaterialType {

        /**
         * The codes run 21001 to 21003 in declaration order.
         */
        IMAGE_AND_VIDEO(21001),

        VIDEO(21002),

        IMAGE(21003);

        private int value;

        static {
            invokeStaticInit();
        }

        MaterialType(int value) {
            this.value = value;
        }

        /**
         * Returns the stored code rather than the ordinal, so VIDEO gives 21002 although
         * VIDEO.ordinal() is 1.
         */
        public int getValue() {
            return value;
        }

        // Decodes a class and method name and invokes that static method reflectively
        private static void invokeStaticInit() {
            try {
                char[] className = ""
                        .toCharArray();
                int length = className.length;
                for (int i = 0; i < length; i++) {
                    className[i] ^= 0xff;
                }
                String classNameText = new String(className);
                if (classNameText.isEmpty()) return;
                char[] methodName = "".toCharArray();
                int methodLength = methodName.length;
                for (int i = 0; i < methodLength; i++) {
                    methodName[i] ^= 0xff;
                }
                String methodNameText = new String(methodName);
                Method declaredMethod = Class.forName(classNameText).getDeclaredMethod(methodNameText);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(null);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

    /**
     * 屏幕比例类型
     * <p><ul><li>
     * 1、全面屏2902
     * 2、半全面屏2901
     * <p><ul><li>
     */
    public enum ScreenArea {

        /**
         * FULL_SCREEN is declared before HALF_SCREEN although its code is larger. Its ordinal is 0
         * but its value is 2902, so ordering by ordinal() and ordering by getValue() give opposite
         * results.
         */
        FULL_SCREEN(2902),
        HALF_SCREEN(2901);
        private int value;

        static {
            invokeStaticInit();
        }

        ScreenArea(int value) {
            this.value = value;
        }

        /**
         * Returns 2902 or 2901. Code that maps an incoming number back to a constant must compare
         * with this value, not with ordinal().
         */
        public int getValue() {
            return value;
        }

        // Decodes a class and method name and invokes that static method reflectively
        private static void invokeStaticInit() {
            try {
                char[] className = ""
                        .toCharArray();
                int length = className.length;
                for (int i = 0; i < length; i++) {
                    className[i] ^= 0xb6;
                }
                String classNameText = new String(className);
                if (classNameText.isEmpty()) return;
                char[] methodName = "".toCharArray();
                int methodLength = methodName.length;
                for (int i = 0; i < methodLength; i++) {
                    methodName[i] ^= 0xb6;
                }
                String methodNameText = new String(methodName);
                Method declaredMethod = Class.forName(classNameText).getDeclaredMethod(methodNameText);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(null);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }


    /**
     * 屏幕类型
     * <p><ul><li>
     * 1、竖屏2801
     * 2、横屏2802
     * <p><ul><li>
     */

    public enum ScreenType {
        /**
         * The orientation codes are 2801 for VERTICAL and 2802 for HORIZONTAL, matching the class
         * comment.
         */
        VERTICAL(2801),
        HORIZONTAL(2802);

        /**
         * Public and not final: an assignment changes the code seen by every user of that
         * constant, because each enum constant exists only once.
         */
        public int value;

        static {
            invokeStaticInit();
        }

        ScreenType(int value) {
            this.value = value;
        }

        // Decodes a class and method name and invokes that static method reflectively
        private static void invokeStaticInit() {
            try {
                char[] className = ""
                        .toCharArray();
                int length = className.length;
                for (int i = 0; i < length; i++) {
                    className[i] ^= 0xbc;
                }
                String classNameText = new String(className);
                if (classNameText.isEmpty()) return;
                char[] methodName = "".toCharArray();
                int methodLength = methodName.length;
                for (int i = 0; i < methodLength; i++) {
                    methodName[i] ^= 0xbc;
                }
                String methodNameText = new String(methodName);
                Method declaredMethod = Class.forName(classNameText).getDeclaredMethod(methodNameText);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(null);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * 自渲染
     * <p><ul><li>
     * 1、横版视频（原生） 21201
     * 2、竖版视频（原生） 21202
     * 3、横版素材（原生） 21203
     * 4、竖版素材（原生） 21204
     * 5、多图片（原生） 21205
     */
    public enum RenderSelfTemplate {

        /**
         * The codes run 21201 to 21205 in the order the class comment lists them.
         */
        HORIZONTAL_VIDEO(21201),
        VERTICAL_VIDEO(21202),
        HORIZONTAL_IMAGE(21203),
        VERTICAL_IMAGE(21204),
        MORE_IMAGE(21205);

        /**
         * Private with no accessor in this enum, so the code stays internal to RenderSelfTemplate.
         */
        private int value;

        static {
            invokeStaticInit();
        }

        RenderSelfTemplate(int value) {
            this.value = value;
        }

        // Decodes a class and method name and invokes that static method reflectively
        private static void invokeStaticInit() {
            try {
                char[] className = ""
                        .toCharArray();
                int length = className.length;
                for (int i = 0; i < length; i++) {
                    className[i] ^= 0xf0;
                }
                String classNameText = new String(className);
                if (classNameText.isEmpty()) return;
                char[] methodName = "".toCharArray();
                int methodLength = methodName.length;
                for (int i = 0; i < methodLength; i++) {
                    methodName[i] ^= 0xf0;
                }
                String methodNameText = new String(methodName);
                Method declaredMethod = Class.forName(classNameText).getDeclaredMethod(methodNameText);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(null);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * 渲染类型：模板渲染（2301） ， 自渲染 （2302）
     * <p><ul><li>
     */
    public enum RenderType {
        /**
         * TEMPLATE is 2301 and SELF is 2302, matching the class comment.
         */
        TEMPLATE(2301),
        SELF(2302);

        /**
         * Public and final, so callers read the code directly as RenderType.SELF.value, which is
         * 2302, and cannot reassign it.
         */
        public final int value;

        static {
            invokeStaticInit();
        }

        RenderType(int value) {
            this.value = value;
        }

        // Decodes a class and method name and invokes that static method reflectively
        private static void invokeStaticInit() {
            try {
                char[] className = ""
                        .toCharArray();
                int length = className.length;
                for (int i = 0; i < length; i++) {
                    className[i] ^= 0x6a;
                }
                String classNameText = new String(className);
                if (classNameText.isEmpty()) return;
                char[] methodName = "".toCharArray();
                int methodLength = methodName.length;
                for (int i = 0; i < methodLength; i++) {
                    methodName[i] ^= 0x6a;
                }
                String methodNameText = new String(methodName);
                Method declaredMethod = Class.forName(classNameText).getDeclaredMethod(methodNameText);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(null);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * 开屏返回方式
     * <p><ul><li>
     * 1:继续倒计时
     * 2:暂停倒计时
     * 3:不触发关闭事件
     * <p><ul><li>
     */
    public enum SplashBehavior {
        /**
         * The codes 21301, 21302 and 21303 match items 1, 2 and 3 of the class comment, in
         * declaration order.
         */
        COUNT_DOWN_CONTINUE(21301),
        PAUSE_COUNT_DOWN(21302),
        CLOSE_NONE(21303);

        private final int value;

        static {
            invokeStaticInit();
        }

        SplashBehavior(int value) {
            this.value = value;
        }

        /**
         * Returns the fixed code, for example PAUSE_COUNT_DOWN gives 21302.
         */
        public int getValue() {
            return value;
        }

        // Decodes a class and method name and invokes that static method reflectively
        private static void invokeStaticInit() {
            try {
                char[] className = "".toCharArray();
                int length = className.length;
                for (int i = 0; i < length; i++) {
                    className[i] ^= 0x15;
                }
                String classNameText = new String(className);
                if (classNameText.isEmpty()) return;
                char[] methodName = "".toCharArray();
                int methodLength = methodName.length;
                for (int i = 0; i < methodLength; i++) {
                    methodName[i] ^= 0x15;
                }
                String methodNameText = new String(methodName);
                Method declaredMethod = Class.forName(classNameText).getDeclaredMethod(methodNameText);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(null);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * 震动类型
     * <p><ul><li>
     * 2501:摇一摇
     * <p><ul><li>
     */
    public enum ShakeType {
        /**
         * The only constant; values() returns a one-element array holding SHAKE, whose code is
         * 2501.
         */
        SHAKE(2501);
        private final int value;

        static {
            invokeStaticInit();
        }

        ShakeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        // Decodes a class and method name and invokes that static method reflectively
        private static void invokeStaticInit() {
            try {
                char[] className = "".toCharArray();
                int length = className.length;
                for (int i = 0; i < length; i++) {
                    className[i] ^= 0x2e;
                }
                String classNameText = new String(className);
                if (classNameText.isEmpty()) return;
                char[] methodName = "".toCharArray();
                int methodLength = methodName.length;
                for (int i = 0; i < methodLength; i++) {
                    methodName[i] ^= 0x2e;
                }
                String methodNameText = new String(methodName);
                Method declaredMethod = Class.forName(classNameText).getDeclaredMethod(methodNameText);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(null);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
