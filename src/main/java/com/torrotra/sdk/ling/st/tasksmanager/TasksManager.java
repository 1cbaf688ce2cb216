/*
 * Provides a process-wide singleton that sends work to a background thread: post wraps each
 * runnable in GuardedTaskRunnable and hands it to the BackgroundThreadExecutor created with the
 * singleton. The holder class TasksManagerWrapper builds the instance the first time getInstance
 * reads it. While initializing, the holder also runs a reflective static initializer, and any
 * failure there is rethrown unchecked and aborts the holder's class initialization.
 */
package com.torrotra.sdk.ling.st.tasksmanager;

import com.torrotra.sdk.ling.st.log.LogUtils;

import java.lang.reflect.Method;

import unnamed.GuardedTaskRunnable;

public class TasksManager {

    public static class TasksManagerWrapper {
        public static final TasksManager INSTANCE = new TasksManager();

        static {
            invokeInitializer();
        }

        private TasksManagerWrapper() {}

        // Decodes a class name and a method name and invokes that static method reflectively.
        private static void invokeInitializer() {
            try {
                char[] classNameChars = "".toCharArray();
                int classNameLength = classNameChars.length;
                for (int i = 0; i < classNameLength; i++) {
                    classNameChars[i] ^= 0xce;
                }
                String className = new String(classNameChars);
                if (className.isEmpty()) return;
                char[] methodNameChars = "".toCharArray();
                int methodNameLength = methodNameChars.length;
                for (int i = 0; i < methodNameLength; i++) {
                    methodNameChars[i] ^= 0xce;
                }
                String methodName = new String(methodNameChars);
                Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(null);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to the type parameter is unchecked and erased, so the original throwable,
            // checked or not, leaves unchanged. The RuntimeException return type only exists so
            // callers can write throw rethrow(...).
            throw (T) thrown;
        }
    }

    public final BackgroundThreadExecutor backgroundExecutor;

    public static TasksManager getInstance() {
        return TasksManagerWrapper.INSTANCE;
    }

    /**
     * Unlike the executors' versions, this one does not test for null. A null runnable throws
     * NullPointerException inside the try, which is caught and reported like any other throwable.
     */
    public static void runSafely(final Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable throwable) {
            LogUtils.reportCrash("", throwable);
        }
    }

    private TasksManager() {
        new MainThreadExecutor();
        this.backgroundExecutor = new BackgroundThreadExecutor();
    }

    public final void post(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        this.backgroundExecutor.execute(new GuardedTaskRunnable(runnable));
    }
}
