/*
 * Holds the view weakly so a pending listener never keeps it alive, and compares the map entry
 * with the animator by identity. Android also calls onAnimationEnd after a cancel, so cancelled
 * animators are dropped too.
 */
package com.torrotra.sdk.ling.st.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.lang.ref.WeakReference;

// Drops a finished animator from AnimatorUtil.animators, unless another one took its place.
public class ViewAnimatorListener extends AnimatorListenerAdapter {
    private final WeakReference<View> viewRef;

    public ViewAnimatorListener(final View view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        View view = viewRef.get();
        if (view != null && AnimatorUtil.animators.get(view) == animation) {
            AnimatorUtil.animators.remove(view);
        }
    }
}
