/*
 * Holds one task and routes each run call to the static AdHandler helper instead of running it
 * directly.
 */
package unnamed;

import com.torrotra.sdk.ling.st.util.AdHandler;

// Runs the wrapped task through AdHandler.runSafely.
public final class HandlerTaskRunnable implements Runnable {
    private final Runnable runnable;

    public HandlerTaskRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        AdHandler.runSafely(runnable);
    }
}
