/*
 * Runnable that calls upload on its LogManager each time it runs, for handing to a scheduler.
 */
package unnamed;

import com.torrotra.sdk.ling.st.log.LogManager;

// The scheduled log upload.
public final class LogUploadTask implements Runnable {
    private final LogManager manager;

    public LogUploadTask(LogManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.upload();
    }
}
