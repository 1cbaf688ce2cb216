/*
 * Drives the window player with real touch sequences and checks what reaches the recording
 * callback. It covers seek-bar drags for on-demand and time-shift playback, vertical drags that
 * set volume or brightness, and the VIP preview view and its buttons. JUnit makes a new instance
 * per test, so each test gets a fresh PlayerHost with an empty call list.
 */
package com.tencent.liteav.demo.superplayer;

import static com.tencent.liteav.demo.superplayer.PlayerHost.drag;
import static com.tencent.liteav.demo.superplayer.PlayerHost.idle;
import static com.tencent.liteav.demo.superplayer.PlayerHost.model;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.liteav.demo.superplayer.SuperPlayerDef.PlayerType;
import com.tencent.liteav.demo.superplayer.ui.view.PointSeekBar;
import com.tencent.liteav.demo.superplayer.ui.view.VipWatchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {

    private final PlayerHost host = new PlayerHost();

    // Drags the bar's thumb from its start to the given share of its length.
    private void dragBarTo(float share) {
        host.player.show();
        idle(0);
        PointSeekBar bar = host.find(R.id.seekbar_bottom_progress);
        // The track is treated as inset by half the bar height at each end, so x = radius is 0 %
        // and x = width - radius is 100 %.
        float radius = bar.getHeight() / 2f;
        float y = radius;
        drag(bar, radius, y, radius + (bar.getWidth() - 2 * radius) * share / 2, y,
                radius + (bar.getWidth() - 2 * radius) * share, y);
        // show reports its visibility to the callback; remove drops that first entry so the
        // assertions list only seeks and pauses.
        host.calls.remove("visible true");
    }

    @Test
    public void draggingTheBarSeeksVodAndLive() {
        SuperPlayerModel video = new SuperPlayerModel();
        video.duration = 600;
        host.player.preparePlayVideo(video);
        dragBarTo(0.25f);
        assertEquals(List.of("seekTo 150"), host.calls);

        host.player.updatePlayType(PlayerType.LIVE_SHIFT);
        host.player.updateVideoProgress(3000, 3000, 0);
        dragBarTo(0.5f);
        assertTrue(host.find(R.id.ll_loading).getVisibility() == View.VISIBLE);
        host.player.updateVideoProgress(10000, 10000, 0);
        dragBarTo(0.5f);
        // The time-shift targets fit a window of min(duration, 7200) s ending at the current
        // duration: 3000 - 3000 x 0.5 = 1500 and 10000 - 7200 x 0.5 = 6400.
        assertEquals(List.of("seekTo 150", "seekTo 1500", "seekTo 6400"), host.calls);

        // a disabled bar does not move
        host.player.updatePlayState(SuperPlayerDef.PlayerState.ERROR);
        dragBarTo(0.75f);
        // Still the three earlier seeks; ERROR also disables the bar, so this drag seeks nothing.
        assertEquals(3, host.calls.size());
    }

    private int gesturePercent() {
        ProgressBar bar = host.find(R.id.pb_center);
        return bar.getProgress();
    }

    @Test
    public void verticalDragsSetVolumeOnTheRightAndBrightnessOnTheLeft() {
        AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        int width = host.player.getWidth();
        int height = host.player.getHeight();
        // With the gesture flag off, the same upward drag on the right half leaves the volume at
        // 3.
        host.player.buildWindowPlayer(model("", false, true, true, null, null, null, null));
        drag(host.player, width * 0.75f, height * 0.8f, width * 0.75f, height * 0.5f, width * 0.75f, height * 0.3f);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        host.player.buildWindowPlayer(model("", true, true, true, null, null, null, null));
        drag(host.player, width * 0.75f, height * 0.8f, width * 0.75f, height * 0.5f, width * 0.75f, height * 0.3f);
        // 3 of 15 is 20 %, and half the height adds 50
        assertEquals(70, gesturePercent());
        // 0.7 x 15 = 10.5, which Math.round takes to 11.
        assertEquals(Math.round(0.7f * 15), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        View gestureLayout = host.find(R.id.layout_gesture_control);
        assertEquals(View.VISIBLE, gestureLayout.getVisibility());
        idle(1000);
        assertEquals(View.INVISIBLE, gestureLayout.getVisibility());

        host.activity.getWindow().getAttributes().screenBrightness = 0.2f;
        // On the left, dragging down 0.2 of the height takes 0.2 brightness to about 0; the bar is
        // expected to read 1, not 0.
        drag(host.player, width * 0.25f, height * 0.3f, width * 0.25f, height * 0.4f, width * 0.25f, height * 0.5f);
        assertEquals(0.0f, host.activity.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals(1, gesturePercent());

        host.player.onVolumeChange(7);
        // 7 of 15 is 46.7 %, and the expected 46 shows the fraction is cut, not rounded.
        assertEquals(46, gesturePercent());
    }

    @Test
    public void vipViewShowsAtTheAllowedTimeAndItsControlsReachTheCallback() {
        VipWatchView vip = host.find(R.id.vip_watch_view);
        vip.setVipWatchTime(60);
        host.player.updateVideoProgress(59, 600, 0);
        assertEquals(View.GONE, vip.getVisibility());
        host.player.updateVideoProgress(60, 600, 0);
        assertEquals(View.VISIBLE, vip.getVisibility());

        int[] controls = {R.id.tv_vip_back, R.id.tv_vip_retry, R.id.tv_vip_handle, R.id.tv_vip_close_tips};
        for (int id : controls) {
            host.find(id).performClick();
        }
        // The pause comes from reaching the allowed time, before any click; the retry button first
        // seeks to 0 and then reports itself.
        assertEquals(List.of("pause", "vipBack WINDOW", "seekTo 0", "vipRetry", "vipHandle", "vipCloseTips"), host.calls);

        // seeking past the allowed time brings the view back
        host.player.updateVideoProgress(0, 600, 0);
        assertEquals(View.GONE, vip.getVisibility());
        host.calls.clear();
        dragBarTo(0.5f);
        assertEquals(View.VISIBLE, vip.getVisibility());
        // Half of the 600 s duration is 300, past the 60 allowed, so the view shows again and
        // playback pauses after the seek.
        assertEquals(List.of("seekTo 300", "pause"), host.calls);
    }
}
