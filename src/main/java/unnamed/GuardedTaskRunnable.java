/*
 * Adapter that stores a task and, on every run call, hands it to a static TasksManager helper.
 */
package unnamed;

import com.torrotra.sdk.ling.st.tasksmanager.TasksManager;

// Runs the wrapped task through TasksManager.runSafely.
public final class GuardedTaskRunnable implements Runnable {
    private final Runnable runnable;

    public GuardedTaskRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        TasksManager.runSafely(runnable);
    }
}
