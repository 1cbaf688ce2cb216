package com.torrotra.sdk.ling.st.util;

import android.view.View;

// Stops a view's animations once it leaves the window.
public class ViewAttachListener implements View.OnAttachStateChangeListener {
    @Override
    public void onViewAttachedToWindow(final View view) {
    }

    @Override
    public void onViewDetachedFromWindow(final View view) {
        AnimatorUtil.cancelAnimations(view);
    }
}
