/*
 * Weakly holds a view and, when run, passes the reference on to AnimatorUtil.wobble, so waiting in
 * a queue does not pin the view.
 */
package unnamed;

import android.view.View;

import com.torrotra.sdk.ling.st.util.AnimatorUtil;

import java.lang.ref.WeakReference;

public final class WobbleRunnable implements Runnable {
    private final WeakReference<View> viewRef;

    public WobbleRunnable(WeakReference<View> viewRef) {
        this.viewRef = viewRef;
    }

    @Override
    public void run() {
        AnimatorUtil.wobble(viewRef);
    }
}
