/*
 * Single-method contract for handing a Runnable to something that runs it.
 */
package com.torrotra.sdk.ling.st.tasksmanager;

public interface CancellableExecutor {
    void execute(Runnable runnable);
}
