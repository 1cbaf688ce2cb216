/*
 * Checks WindowPlayerView directly through PlayerHost. It covers what buildWindowPlayer sets up,
 * how preparePlayVideo resets the view for a new video, the icon and layers for each play state,
 * and progress text and bar values for on-demand, live and time-shift playback. It also covers the
 * self-hiding control panel, the 300 ms click debounce and the title. Assertions read visibility,
 * text and bar state from the view tree, and callback order from host.calls.
 */
package com.tencent.liteav.demo.superplayer;

import static com.tencent.liteav.demo.superplayer.PlayerHost.idle;
import static com.tencent.liteav.demo.superplayer.PlayerHost.model;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.superplayer.SuperPlayerDef.PlayerState;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef.PlayerType;
import com.tencent.liteav.demo.superplayer.ui.view.PointSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class WindowPlayerViewTest {

    private final PlayerHost host = new PlayerHost();

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
     */
    private boolean shown(int id) {
        return host.find(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private PointSeekBar bar() {
        return host.find(R.id.seekbar_bottom_progress);
    }

    private static SuperPlayerModel video(String cover, long duration, int playAction) {
        SuperPlayerModel model = new SuperPlayerModel();
        model.coverPictureUrl = cover;
        model.duration = duration;
        model.playAction = playAction;
        return model;
    }

    @Test
    public void buildSetsTextsButtonsAndCustomViews() {
        List<Boolean> errorClicks = new ArrayList<>();
        View content = new View(host.activity);
        View top = new View(host.activity);
        View bottom = new View(host.activity);
        host.player.buildWindowPlayer(model("稍等", false, false, false, b -> {
            errorClicks.add(b);
            return Unit.INSTANCE;
        }, new View(host.activity), new View(host.activity), new View(host.activity)));
        // The second build passes an empty loading text and a null error handler to show what a
        // later build keeps from an earlier one.
        host.player.buildWindowPlayer(model("", false, true, true, null, content, top, bottom));

        // an empty loading text keeps the one given before
        assertEquals("稍等", text(R.id.tv_loading_msg));
        Spanned error = (Spanned) ((TextView) host.find(R.id.tv_error_msg)).getText();
        assertEquals("加载失败,请切换路线重试", error.toString());
        UnderlineSpan underline = error.getSpans(0, error.length(), UnderlineSpan.class)[0];
        ForegroundColorSpan blue = error.getSpans(0, error.length(), ForegroundColorSpan.class)[0];
        assertEquals(6, error.getSpanStart(underline));
        // The message is 12 chars long, so the blue span runs to its end; the underline starts at
        // index 6.
        assertEquals(12, error.getSpanEnd(blue));
        assertEquals(host.activity.getColor(R.color.design_blue), blue.getForegroundColor());
        assertFalse(shown(R.id.iv_error_icon));
        host.find(R.id.tv_error_msg).performClick();
        // The handler from the first build still receives the click, with false, so the later null
        // did not clear it.
        assertEquals(List.of(false), errorClicks);

        assertTrue(shown(R.id.btn_bottom_full_screen));
        assertTrue(shown(R.id.btn_top_menu));
        // This build passes null for every custom view, yet the slots below still hold the second
        // build's views.
        host.player.buildWindowPlayer(model("", false, false, false, null, null, null, null));
        assertFalse(shown(R.id.btn_bottom_full_screen));
        assertFalse(shown(R.id.btn_top_menu));

        LinearLayout contentSlot = host.find(R.id.layout_content);
        LinearLayout topSlot = host.find(R.id.layout_child_custom_top);
        LinearLayout bottomSlot = host.find(R.id.layout_child_custom_bottom);
        assertEquals(1, contentSlot.getChildCount());
        assertSame(content, contentSlot.getChildAt(0));
        assertSame(top, topSlot.getChildAt(0));
        assertSame(bottom, bottomSlot.getChildAt(0));
        // Each slot has one child: a new view replaces the old one rather than being added beside
        // it.
        assertEquals(List.of(1, 1), List.of(topSlot.getChildCount(), bottomSlot.getChildCount()));
        assertTrue(shown(R.id.layout_content) && shown(R.id.layout_child_custom_top) && shown(R.id.layout_child_custom_bottom));
        assertFalse(shown(R.id.layout_child_top) || shown(R.id.layout_child_bottom));
    }

    @Test
    public void prepareLoadsTheCoverResetsProgressAndShowsLoading() throws Exception {
        File picture = new File(host.activity.getCacheDir(), "cover.png");
        // An 8x8 PNG in the cache dir gives the cover a real file to load.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView cover = host.find(R.id.iv_cover);

        // Nonzero progress first, so the reset to 0 by prepare can be seen.
        host.player.updateVideoProgress(300, 600, 600);
        host.player.preparePlayVideo(video(picture.getPath(), 600, 0));
        // Polls up to 200 rounds of 25 ms, about 5 s, running main looper tasks each round, until
        // the loaded bitmap is set.
        for (int i = 0; i < 200 && !(cover.getDrawable() instanceof BitmapDrawable); i++) {
            idle(0);
            Thread.sleep(25);
        }
        assertTrue(cover.getDrawable() instanceof BitmapDrawable);
        assertTrue(shown(R.id.iv_cover));
        assertEquals("00:00", text(R.id.tv_bottom_current_duration));
        assertEquals("10:00", text(R.id.tv_bottom_total_duration));
        assertEquals(0, bar().getProgress());
        assertTrue(bar().isEnabled());
        assertTrue(shown(R.id.ll_loading));

        host.player.preparePlayVideo(video(null, 3700, 1));
        assertFalse(shown(R.id.iv_cover));
        // 3700 s is 1 h 1 min 40 s; hours are shown here, while 600 s showed as 10:00.
        assertEquals("01:01:40", text(R.id.tv_bottom_total_duration));
        // With playAction 1 the bar is disabled and loading hidden, unlike playAction 0 above.
        assertFalse(bar().isEnabled());
        assertFalse(shown(R.id.ll_loading));

        host.player.release();
        host.player.preparePlayVideo(video(picture.getPath(), 600, 2));
        assertFalse(shown(R.id.iv_cover));
        assertTrue(bar().isEnabled());
    }

    @Test
    public void playStatesSetIconLayersAndSeekBar() throws InterruptedException {
        // state, icon, loading, replay, error, seek bar enabled
        Object[][] expected = {
                {PlayerState.PLAYING, R.drawable.ic_player_pause, false, false, false, true},
                {PlayerState.PAUSE, R.drawable.ic_player_play, false, false, false, true},
                {PlayerState.LOADING, R.drawable.ic_player_pause, true, false, false, true},
                {PlayerState.ERROR, R.drawable.ic_player_play, false, false, true, false},
                {PlayerState.END, R.drawable.ic_player_play, false, true, false, true},
                {PlayerState.INIT, R.drawable.ic_player_play, false, false, false, false},
        };
        // The state name is each assertion's message, so a failure names its row.
        for (Object[] row : expected) {
            host.player.updatePlayState((PlayerState) row[0]);
            ImageView play = host.find(R.id.btn_player);
            // Robolectric's shadow records which resource id the drawable was loaded from.
            assertEquals(row[0].toString(), row[1], shadowOf(play.getDrawable()).getCreatedFromResId());
            assertEquals(row[0].toString(), List.of(row[2], row[3], row[4], row[5]),
                    List.of(shown(R.id.ll_loading), shown(R.id.ll_replay), shown(R.id.ll_error), bar().isEnabled()));
        }

        host.player.updatePlayState(PlayerState.PLAYING);
        host.find(R.id.btn_player).performClick();
        // Waits past the 300 ms debounce so the second press is not swallowed.
        Thread.sleep(310);
        host.player.updatePlayState(PlayerState.PAUSE);
        host.find(R.id.btn_player).performClick();
        // Each press reports pause or resume first, then visible true.
        assertEquals(List.of("pause", "visible true", "resume", "visible true"), host.calls);
    }

    @Test
    public void progressForVodLiveAndTimeShift() {
        host.player.updateVideoProgress(150, 600, 300);
        assertEquals("02:30", text(R.id.tv_bottom_current_duration));
        assertEquals("10:00", text(R.id.tv_bottom_total_duration));
        // 150 of 600 is 25 %, and the buffered 300 of 600 is 50 %.
        assertEquals(List.of(25, 50), List.of(bar().getProgress(), secondary()));
        // a ratio past the end leaves bar and total as they were
        host.player.updateVideoProgress(700, 600, 0);
        // Only the buffered part follows: a playable 0 sets it to 0 while progress stays at 25.
        assertEquals(List.of(25, 0), List.of(bar().getProgress(), secondary()));

        host.player.updatePlayType(PlayerType.LIVE_SHIFT);
        host.player.updateVideoProgress(8000, 9000, 10);
        assertEquals("02:13:20", text(R.id.tv_bottom_current_duration));
        assertEquals("02:00:00", text(R.id.tv_bottom_total_duration));
        // 8000 s shows as 02:13:20 while the total reads the 7200 s window; 8000 - (9000 - 7200) =
        // 6200, and 6200 / 7200 gives 86.
        assertEquals(List.of(86, 100), List.of(bar().getProgress(), secondary()));

        host.player.updatePlayType(PlayerType.LIVE);
        host.player.updateVideoProgress(100, 400, 0);
        // Live shows the duration, 400 s as 06:40, with the bar pinned at 100.
        assertEquals("06:40", text(R.id.tv_bottom_total_duration));
        assertEquals(100, bar().getProgress());
    }

    private int secondary() {
        // the bar has no getter for its buffered part
        try {
            java.lang.reflect.Field field = PointSeekBar.class.getDeclaredField("mSecondaryProgress");
            field.setAccessible(true);
            return field.getInt(bar());
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test as an assertion instead of an error.
            throw new AssertionError(e);
        }
    }

    @Test
    public void tapsShowAndHideThePanelWhichHidesItselfAfterThreeSeconds() {
        tap(MotionEvent.ACTION_DOWN);
        assertTrue(shown(R.id.LayoutTop) && shown(R.id.layout_bottom));
        tap(MotionEvent.ACTION_UP);
        // The fake clock stands still between down and up, so the 3000 ms hide counts from this
        // tap: 2900 keeps the panel, and 100 more hides it.
        idle(2900);
        assertTrue(shown(R.id.LayoutTop));
        idle(100);
        assertFalse(shown(R.id.LayoutTop) || shown(R.id.layout_bottom));

        tap(MotionEvent.ACTION_DOWN);
        tap(MotionEvent.ACTION_UP);
        tap(MotionEvent.ACTION_DOWN);
        // The panel toggles on ACTION_DOWN, so the second down hides it.
        assertFalse(shown(R.id.LayoutTop));
        assertEquals(List.of("visible true", "visible false", "visible true", "visible false"), host.calls);
    }

    private void tap(int action) {
        // downTime and eventTime are 0 at (10, 200), and the event goes straight to the player's
        // dispatchTouchEvent.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, 200, 0);
        host.player.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void buttonsReachTheCallbackOnceWithin300Ms() throws InterruptedException {
        // the debounce reads the wall clock
        int[] buttons = {R.id.btn_top_back, R.id.btn_top_menu, R.id.btn_bottom_full_screen, R.id.ll_replay, R.id.ll_error};
        for (int id : buttons) {
            host.find(id).performClick();
            host.find(id).performClick();
            // 310 ms just clears the 300 ms window, so the next button's first click counts.
            Thread.sleep(310);
        }
        // Both the replay and error layers report resume.
        assertEquals(List.of("back", "menu WINDOW", "switch FULLSCREEN", "resume", "resume"), host.calls);
    }

    @Test
    public void titleAndPlayType() {
        host.player.updateTitle("第一集");
        assertEquals("第一集", text(R.id.tv_top_title));
        host.player.updateTitle(null);
        assertEquals("", text(R.id.tv_top_title));

        host.player.updatePlayType(PlayerType.LIVE);
        // Switching to live fills the bar.
        assertEquals(100, bar().getProgress());
    }
}
