package com.torrotra.sdk.ling.st.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

// Starts the next set when the first one ends, not when it is cancelled.
public class NextAnimatorListener extends AnimatorListenerAdapter {
    private final AnimatorSet next;
    private boolean cancelled;

    public NextAnimatorListener(final AnimatorSet next) {
        this.next = next;
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        if (!cancelled) {
            next.start();
        }
    }
}
