/*
 * Checks AnimatorUtil on real views in a Robolectric Activity. Shake, spin and wobble start an
 * animator recorded in AnimatorUtil.animators, for attached views only. Cancelling or detaching a
 * view stops its animator, resets the changed property and clears its entry. animateScaleIn chains
 * two scale sets one after the other. Views are added to a FrameLayout content view, and the main
 * looper is stepped by hand.
 */
package com.torrotra.sdk.ling.st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torrotra.sdk.ling.st.util.AnimatorUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AnimatorUtilTest {

    private Activity activity;
    private FrameLayout parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
    }

    private <T extends View> T attached(T view) {
        parent.addView(view, new FrameLayout.LayoutParams(100, 100));
        // Runs pending main looper work so the 100x100 view is attached and laid out; the pivot
        // check relies on that width.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    // Runs main looper tasks one by one until the start posted to the view has run, and no
    // further, since Robolectric cuts infinite repeats short and would end the animation.
    private static Animator started(View view, Consumer<View> start) {
        start.accept(view);
        // At most 20 tasks; if nothing is recorded by then, null is returned and the caller's
        // isRunning throws.
        for (int i = 0; i < 20 && AnimatorUtil.animators.get(view) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return AnimatorUtil.animators.get(view);
    }

    @Test
    public void shakeSpinAndWobbleStartATrackedAnimatorOnAnAttachedView() {
        View shaking = attached(new View(activity));
        View spinning = attached(new View(activity));
        View wobbling = attached(new View(activity));
        View detached = new View(activity);

        assertTrue(started(shaking, AnimatorUtil::startShake).isRunning());
        // 75 is three quarters of the 100 px width.
        assertEquals(75f, shaking.getPivotX(), 0f);
        assertTrue(started(spinning, AnimatorUtil::startSpin).isRunning());
        assertTrue(started(wobbling, AnimatorUtil::startWobble).isRunning());
        AnimatorUtil.startSpin(detached);
        shadowOf(Looper.getMainLooper()).idle();
        // A detached view gets no tracked animator, even after the looper is drained.
        assertNull(AnimatorUtil.animators.get(detached));
    }

    @Test
    public void cancelAndDetachStopTheAnimatorAndResetTheView() {
        View cancelled = attached(new View(activity));
        View removed = attached(new View(activity));
        Animator spin = started(cancelled, AnimatorUtil::startSpin);
        Animator shake = started(removed, AnimatorUtil::startShake);
        cancelled.setRotation(90f);
        removed.setTranslationX(5f);

        AnimatorUtil.cancelAnimations(cancelled);
        // Removing the view detaches it from the window, which the test expects to stop it just
        // like a direct cancel.
        parent.removeView(removed);

        assertFalse(spin.isRunning());
        assertFalse(shake.isRunning());
        assertEquals(0f, cancelled.getRotation(), 0f);
        assertEquals(0f, removed.getTranslationX(), 0f);
        assertNull(AnimatorUtil.animators.get(cancelled));
        assertNull(AnimatorUtil.animators.get(removed));
    }

    @Test
    public void scaleInScalesTheFirstViewThenTheSecond() {
        ImageView first = attached(new ImageView(activity));
        ImageView second = attached(new ImageView(activity));
        List<String> events = new ArrayList<>();

        AnimatorUtil.animateScaleIn(first, second);
        // Both sets are recorded as soon as animateScaleIn returns, with no looper step in
        // between.
        Animator firstSet = AnimatorUtil.animators.get(first);
        Animator secondSet = AnimatorUtil.animators.get(second);
        // Records, at the moment the second set starts, whether the first has stopped running.
        secondSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                events.add("second starts after first ends: " + !firstSet.isRunning());
            }
        });
        assertTrue(firstSet.isRunning());
        assertFalse(secondSet.isStarted());
        // The first view starts from scale 0.
        assertEquals(0f, first.getScaleX(), 0f);

        // Two seconds of looper time is enough for both sets to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(List.of("second starts after first ends: true"), events);
        assertEquals(1f, first.getScaleX(), 0f);
        assertEquals(1f, second.getScaleY(), 0f);
        // Finished sets are no longer tracked.
        assertNull(AnimatorUtil.animators.get(first));
        assertNull(AnimatorUtil.animators.get(second));
    }
}
