/*
 * Builds a resumed, visible Robolectric Activity holding a WindowPlayerView and registers itself
 * as that view's IControllerCallback. Every callback appends a short name-plus-argument string to
 * calls, so tests can assert the exact order of what the player reported. Static helpers advance
 * the main looper, build a view model with most settings fixed, and replay a finger gesture as
 * MotionEvents.
 */
package com.tencent.liteav.demo.superplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.liteav.demo.superplayer.model.ControlPlayerViewModel;
import com.tencent.liteav.demo.superplayer.ui.interfaces.IControllerCallback;
import com.tencent.liteav.demo.superplayer.ui.player.WindowPlayerView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * An Activity that embeds the player window as an app does, with a callback that records what it
 * gets.
 */
final class PlayerHost implements IControllerCallback {

    final List<String> calls = new ArrayList<>();
    /**
     * Field initializers run in order before the constructor body, so the activity exists when the
     * player is created from it.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
    final WindowPlayerView player = new WindowPlayerView(activity);

    PlayerHost() {
        player.setCallback(this);
        activity.setContentView(player);
        // Runs tasks already due on the main looper without moving its clock, so pending layout
        // work is done before a test starts.
        idle(0);
    }

    static void idle(long millis) {
        // Under Robolectric's paused looper nothing runs until asked; idleFor moves the fake clock
        // by millis and runs every task due by then, which is how delayed hides are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    <T extends View> T find(int id) {
        return player.findViewById(id);
    }

    // The model with the given parts; everything else at its defaults.
    static ControlPlayerViewModel model(String loading, boolean gesture, boolean fullScreenBtn, boolean menuBtn,
                                        Function1<Boolean, Unit> errorClick, View content, View top, View bottom) {
        return new ControlPlayerViewModel(0, loading, gesture, fullScreenBtn, menuBtn, errorClick, content,
                true, true, top, bottom, true, true, null, null, false);
    }

    // A finger put down at the first point, moved through the others, and lifted at the last.
    static void drag(View view, float... xy) {
        int last = xy.length - 2;
        for (int i = 0; i <= last + 2; i += 2) {
            // For six floats, last is 4 and i takes 0, 2, 4 and 6. That gives DOWN at the first
            // point, MOVE at the second and third, then UP repeating the third, since min(6, 4) is
            // 4.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int point = Math.min(i, last);
            // downTime stays 1000; eventTime grows 32 ms per point.
            MotionEvent event = MotionEvent.obtain(1000, 1000 + 16 * i, action, xy[point], xy[point + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Override public void onSeekTo(int position) { calls.add("seekTo " + position); }
    @Override public void onPause() { calls.add("pause"); }
    @Override public void onResume() { calls.add("resume"); }
    @Override public void onClickBack() { calls.add("back"); }
    @Override public void onClickMenu(SuperPlayerDef.PlayerMode mode) { calls.add("menu " + mode); }
    @Override public void onSwitchPlayMode(SuperPlayerDef.PlayerMode mode) { calls.add("switch " + mode); }
    @Override public void onControlViewVisibilityChanged(boolean show) { calls.add("visible " + show); }
    @Override public void onClickVipBack(SuperPlayerDef.PlayerMode mode) { calls.add("vipBack " + mode); }
    @Override public void onClickVipRetry() { calls.add("vipRetry"); }
    @Override public void onClickVipHandle() { calls.add("vipHandle"); }
    @Override public void onClickVipCloseTips() { calls.add("vipCloseTips"); }
}
