/*
 * Runs looping shake, spin and wobble animations and a two-stage scale-in on views, tracking at
 * most one Animator per view. trackAnimation cancels whatever ran before on the view, records the
 * new animator and installs an attach-state listener. cancelAnimations undoes all of this and
 * resets translation, rotation and scale. The start methods post ShakeRunnable, SpinRunnable or
 * WobbleRunnable to the view with only a WeakReference; shake, spin and wobble take such a
 * reference and return early if the view is gone or detached.
 */
package com.torrotra.sdk.ling.st.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.WeakHashMap;

import unnamed.ShakeRunnable;
import unnamed.SpinRunnable;
import unnamed.WobbleRunnable;

public class AnimatorUtil {

    /**
     * Holds the animator currently tracked for each view: trackAnimation replaces it and
     * cancelAnimations removes it.
     */
    public static final WeakHashMap<View, Animator> animators = new WeakHashMap<>();

    public static final WeakHashMap<View, View.OnAttachStateChangeListener> attachListeners = new WeakHashMap<>();

    static {
        invokeInitializer();
    }

    public static void cancelAnimations(final View view) {
        if (view == null)  return;
        Animator animator = animators.remove(view);
        if (animator != null) {
            // Each teardown step is guarded on its own, so one failing call does not stop the
            // resets that follow.
            try { animator.cancel(); } catch (Throwable t) {}
        }
        try { view.animate().cancel(); } catch (Throwable t) {}
        try { view.clearAnimation(); } catch (Throwable t) {}
        // Translation, rotation and scale return to identity, but pivots set by shake or wobble
        // are left as they are.
        try {
            view.setTranslationX(0f);
            view.setTranslationY(0f);
            view.setRotation(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } catch (Throwable t) {}
        View.OnAttachStateChangeListener listener = attachListeners.remove(view);
        if (listener != null) {
            try { view.removeOnAttachStateChangeListener(listener); } catch (Throwable t) {}
        }
    }

    public static void trackAnimation(final View view, final Animator animator) {
        if (view == null) return;
        // Cancelling first also removes the old attach listener, so the check below always finds
        // none and a fresh listener is added on every call.
        cancelAnimations(view);
        animators.put(view, animator);
        if (attachListeners.get(view) == null) {
            ViewAttachListener listener = new ViewAttachListener();
            attachListeners.put(view, listener);
            view.addOnAttachStateChangeListener(listener);
        }
        animator.addListener(new ViewAnimatorListener(view));
    }

    /**
     * The first image's set scales it from 0 to full size over 500 ms. The second set, 1000 ms
     * long, is handed to NextAnimatorListener on the first set and is not started here.
     */
    public static void animateScaleIn(final ImageView imageView, final ImageView imageView2) {
        if (imageView == null || imageView2 == null) return;
        ObjectAnimator scaleXIn = ObjectAnimator.ofFloat(imageView, "scaleX", 0.0f, 1.0f);
        ObjectAnimator scaleYIn = ObjectAnimator.ofFloat(imageView, "scaleY", 0.0f, 1.0f);
        ObjectAnimator scaleX2In = ObjectAnimator.ofFloat(imageView2, "scaleX", 0.0f, 1.0f);
        ObjectAnimator scaleY2In = ObjectAnimator.ofFloat(imageView2, "scaleY", 0.0f, 1.0f);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.setDuration(1000L);
        animatorSet2.setInterpolator(new LinearInterpolator());
        animatorSet2.playTogether(scaleX2In, scaleY2In);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500L);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new NextAnimatorListener(animatorSet2));
        animatorSet.playTogether(scaleXIn, scaleYIn);
        // If both images are the same view, the second trackAnimation cancels the first set before
        // it starts.
        trackAnimation(imageView, animatorSet);
        trackAnimation(imageView2, animatorSet2);
        animatorSet.start();
    }

    public static void startShake(final View view) {
        if (view == null) return;
        WeakReference<View> viewRef = new WeakReference<>(view);
        RunnableGuard.postToView(view, "AnimatorUtil", new ShakeRunnable(viewRef));
    }

    public static void shake(final WeakReference<View> viewRef) {
        View view = viewRef.get();
        if (view == null || !view.isAttachedToWindow()) return;
        // The pivot sits three quarters across and halfway down, so the rotation swings around a
        // point right of centre. Example: a 200×80 view gets pivot (150, 40), maxTx = 10 and maxTy
        // = 8. Math.max keeps both offsets at least 1 on tiny views.
        view.setPivotX(view.getWidth() / 4.0f * 3.0f);
        view.setPivotY(view.getHeight() / 2.0f);
        int maxTx = Math.max(1, view.getWidth() / 20);
        int maxTy = Math.max(1, view.getHeight() / 10);
        ObjectAnimator shakeX = ObjectAnimator.ofFloat(view, "translationX", 0.0f, maxTx, -maxTx, 0.0f);
        ObjectAnimator shakeY = ObjectAnimator.ofFloat(view, "translationY", 0.0f, -maxTy, maxTy, 0.0f);
        ObjectAnimator rot = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 20.0f, -20.0f, 0.0f);
        // AnimatorSet has no repeat setting of its own, so each child repeats forever.
        // set.setDuration gives every child a 1000 ms cycle, and the motion continues until
        // cancelAnimations runs.
        shakeX.setRepeatCount(ValueAnimator.INFINITE);
        shakeX.setRepeatMode(ValueAnimator.RESTART);
        shakeY.setRepeatCount(ValueAnimator.INFINITE);
        shakeY.setRepeatMode(ValueAnimator.RESTART);
        rot.setRepeatCount(ValueAnimator.INFINITE);
        rot.setRepeatMode(ValueAnimator.RESTART);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000L);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(shakeX, shakeY, rot);
        trackAnimation(view, set);
        set.start();
    }

    public static void startSpin(final View view) {
        if (view == null) return;
        WeakReference<View> viewRef = new WeakReference<>(view);
        RunnableGuard.postToView(view, "AnimatorUtil", new SpinRunnable(viewRef));
    }

    public static void spin(final WeakReference<View> viewRef) {
        View view = viewRef.get();
        if (view == null || !view.isAttachedToWindow()) return;
        // One full turn every 500 ms, repeating until cancelled.
        ObjectAnimator rot = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 360.0f);
        rot.setDuration(500L);
        rot.setInterpolator(new LinearInterpolator());
        rot.setRepeatCount(ValueAnimator.INFINITE);
        rot.setRepeatMode(ValueAnimator.RESTART);
        trackAnimation(view, rot);
        rot.start();
    }

    public static void wobble(final WeakReference<View> viewRef) {
        View view = viewRef.get();
        if (view == null || !view.isAttachedToWindow()) return;
        view.setPivotX(view.getWidth() / 2.0f);
        view.setPivotY(view.getHeight() / 2.0f);
        // Swings 10 degrees each way around the centre, one cycle every 400 ms.
        ObjectAnimator wobble = ObjectAnimator.ofFloat(view, "rotation", 0.0f, -10.0f, 10.0f, 0.0f);
        wobble.setDuration(400L);
        wobble.setInterpolator(new LinearInterpolator());
        wobble.setRepeatCount(ValueAnimator.INFINITE);
        wobble.setRepeatMode(ValueAnimator.RESTART);
        trackAnimation(view, wobble);
        wobble.start();
    }

    public static void startWobble(final View view) {
        if (view == null) return;
        WeakReference<View> viewRef = new WeakReference<>(view);
        RunnableGuard.postToView(view, "AnimatorUtil", new WobbleRunnable(viewRef));
    }

    // Decodes a class name and a method name and invokes that static method reflectively.
    private static void invokeInitializer() {
        try {
            char[] classNameChars = "".toCharArray();
            int classNameLength = classNameChars.length;
            for (int i = 0; i < classNameLength; i++) {
                classNameChars[i] ^= 0xae;
            }
            String className = new String(classNameChars);
            if (className.isEmpty()) return;
            char[] methodNameChars = "".toCharArray();
            int methodNameLength = methodNameChars.length;
            for (int i = 0; i < methodNameLength; i++) {
                methodNameChars[i] ^= 0xae;
            }
            String methodName = new String(methodNameChars);
            Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
