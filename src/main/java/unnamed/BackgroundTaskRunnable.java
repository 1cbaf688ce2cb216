/*
 * Lets a task be handed to any Runnable-taking API while each run still passes through one static
 * entry point on BackgroundThreadExecutor.
 */
package unnamed;

import com.torrotra.sdk.ling.st.tasksmanager.BackgroundThreadExecutor;

// Runs the wrapped task through BackgroundThreadExecutor.runSafely.
public final class BackgroundTaskRunnable implements Runnable {
    private final Runnable runnable;

    public BackgroundTaskRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        BackgroundThreadExecutor.runSafely(runnable);
    }
}
