/*
 * Queued spin task that keeps just a weak reference to its view and passes that reference to
 * AnimatorUtil.spin when run.
 */
package unnamed;

import android.view.View;

import com.torrotra.sdk.ling.st.util.AnimatorUtil;

import java.lang.ref.WeakReference;

public final class SpinRunnable implements Runnable {
    private final WeakReference<View> viewRef;

    public SpinRunnable(WeakReference<View> viewRef) {
        this.viewRef = viewRef;
    }

    @Override
    public void run() {
        AnimatorUtil.spin(viewRef);
    }
}
