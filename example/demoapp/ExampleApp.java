/*
 * Drives the player window and the SDK end to end inside one Robolectric test method, printing
 * each observed value with say. The player part builds the activity and configures the window. It
 * then feeds the window a model, a state and a progress, and clicks and drags it as a user would,
 * pumping the main looper with idle so posted work runs. The SDK part points log uploads at a
 * local collector, saves one log and polls the log table until it empties or time runs out. It
 * then stores a pending track and waits on a posted task with a latch.
 */
package demoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tencent.liteav.demo.superplayer.R;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.model.ControlPlayerViewModel;
import com.tencent.liteav.demo.superplayer.ui.interfaces.IControllerCallback;
import com.tencent.liteav.demo.superplayer.ui.player.WindowPlayerView;
import com.tencent.liteav.demo.superplayer.ui.view.PointSeekBar;
import com.torrotra.sdk.ling.st.database.LogDatabase;
import com.torrotra.sdk.ling.st.database.TrackPendingDatabase;
import com.torrotra.sdk.ling.st.log.LogManager;
import com.torrotra.sdk.ling.st.tasksmanager.TasksManager;
import com.torrotra.sdk.ling.st.ut.Constant;
import com.torrotra.sdk.ling.st.util.DeviceUtils;

import logcollector.LogCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * An app's use of the library, run under Robolectric (the Android host here): an Activity embeds
 * the player window and prints what its callback gets, then the app logs through the ad SDK to
 * the log collector stand-in, keeps a pending track and posts a background task.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    /**
     * Hosts the window view as its whole content; player is package-private so the test reads it
     * straight off the activity after setup.
     */
    public static class PlayerActivity extends Activity {
        WindowPlayerView player;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            player = new WindowPlayerView(this);
            player.setCallback(new PrintingCallback());
            setContentView(player);
        }
    }

    // The app's callback: prints what the player window reports.
    static class PrintingCallback implements IControllerCallback {

        @Override public void onSeekTo(int position) { say("callback onSeekTo(" + position + ")"); }
        @Override public void onPause() { say("callback onPause()"); }
        @Override public void onResume() { say("callback onResume()"); }
        @Override public void onClickBack() { say("callback onClickBack()"); }
        @Override public void onClickMenu(SuperPlayerDef.PlayerMode mode) { say("callback onClickMenu(" + mode + ")"); }
        @Override public void onSwitchPlayMode(SuperPlayerDef.PlayerMode mode) { say("callback onSwitchPlayMode(" + mode + ")"); }
        @Override public void onControlViewVisibilityChanged(boolean show) { say("callback onControlViewVisibilityChanged(" + show + ")"); }
        @Override public void onClickVipBack(SuperPlayerDef.PlayerMode mode) { say("callback onClickVipBack(" + mode + ")"); }
        @Override public void onClickVipRetry() { say("callback onClickVipRetry()"); }
        @Override public void onClickVipHandle() { say("callback onClickVipHandle()"); }
        @Override public void onClickVipCloseTips() { say("callback onClickVipCloseTips()"); }
    }

    static void say(String line) {
        System.out.println("[example] " + line);
    }

    /**
     * Runs the tasks already queued on the main looper, so work posted by a click or state change
     * happens before the next check.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * window has no such view.
     */
    static String text(WindowPlayerView player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void run() throws Exception {
        // setup() runs onCreate, so player and its callback exist once get() returns.
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().visible().get();
        WindowPlayerView player = activity.player;
        player.buildWindowPlayer(new ControlPlayerViewModel(0, "缓冲中…", true, true, true, null, null,
                true, true, null, null, true, true, null, null, false));
        player.updateTitle("示例视频");

        SuperPlayerModel video = new SuperPlayerModel();
        // In seconds, per SuperPlayerModel; playAction stays 0.
        video.duration = 600;
        player.preparePlayVideo(video);
        say("prepared: loading shown " + player.findViewById(R.id.ll_loading).isShown()
                + ", progress " + text(player, R.id.tv_bottom_current_duration) + " / " + text(player, R.id.tv_bottom_total_duration));

        player.updatePlayState(SuperPlayerDef.PlayerState.PLAYING);
        // AbsPlayer takes these in seconds: 150 played of a 600-second video, 300 buffered.
        player.updateVideoProgress(150, 600, 300);
        PointSeekBar bar = player.findViewById(R.id.seekbar_bottom_progress);
        say("playing: " + text(player, R.id.tv_bottom_current_duration) + " / " + text(player, R.id.tv_bottom_total_duration)
                + ", bar at " + bar.getProgress() + " of " + bar.getMax());

        player.findViewById(R.id.btn_player).performClick();
        idle();

        // the user drags the thumb to the middle of the bar
        float y = bar.getHeight() / 2f;
        // trackTouch maps each x as round((x - radius) / (width - 2 * radius) * max), with radius
        // half the height. The down sits at x equal to the radius, giving 0, and both later events
        // at mid-width give half of getMax(), e.g. 50 of 100. A bar that has not been laid out has
        // width 0, and every event maps to 0.
        float[] xs = {y, bar.getWidth() / 2f, bar.getWidth() / 2f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Events are 16 ms apart from a common down time of 0; if the bar is disabled,
            // onTouchEvent ignores them.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, i * 16, actions[i], xs[i], y, 0));
        }
        player.updatePlayState(SuperPlayerDef.PlayerState.END);
        say("ended: replay layer shown " + player.findViewById(R.id.ll_replay).isShown());
        Thread.sleep(310);
        player.findViewById(R.id.ll_replay).performClick();

        LogCollector collector = new LogCollector(0);
        // Builds the upload address on loopback from the port the collector reports.
        Constant.prefix = "http://127.0.0.1:" + collector.port() + "/logs";
        DeviceUtils.deviceInfo.put("appid", "demo-app");
        LogManager logs = LogManager.getInstance();
        logs.initialize(activity);
        logs.saveLog("{\"event\":\"play\",\"position\":150}");
        // queryLogs returns one batch at most, so this count tops out at 20.
        say("saved logs waiting: " + LogDatabase.instance.queryLogs().size());
        // Polls up to 200 times with 50 ms sleeps, about ten seconds at most, and stops as soon as
        // the log table reads empty.
        for (int i = 0; i < 200 && !LogDatabase.instance.queryLogs().isEmpty(); i++) {
            idle();
            Thread.sleep(50);
        }
        say("saved logs after the scheduled upload: " + LogDatabase.instance.queryLogs().size());
        logs.scheduler.shutdownNow();
        collector.stop();

        TrackPendingDatabase tracks = new TrackPendingDatabase(activity);
        TrackPendingDatabase.TrackPendingRecord record = new TrackPendingDatabase.TrackPendingRecord();
        record.url = "http://127.0.0.1/track?id=1";
        record.type = "click";
        record.nextTime = System.currentTimeMillis();
        // 86,400,000 ms is one day, so the record expires a day after its first due time.
        record.expireTime = record.nextTime + 86_400_000L;
        record.maxRetryCount = Constant.maxRetries;
        tracks.insertRecord(record);
        for (Object o : tracks.queryByType("click")) {
            TrackPendingDatabase.TrackPendingRecord r = (TrackPendingDatabase.TrackPendingRecord) o;
            say("pending track: " + r.type + " " + r.url + " retries " + r.retryCount + "/" + r.maxRetryCount);
        }

        CountDownLatch done = new CountDownLatch(1);
        TasksManager.getInstance().post(() -> {
            say("task ran on thread " + Thread.currentThread().getName());
            done.countDown();
        });
        // await is true if the task counted down within five seconds, false on timeout.
        say("task finished: " + done.await(5, TimeUnit.SECONDS));
    }
}
