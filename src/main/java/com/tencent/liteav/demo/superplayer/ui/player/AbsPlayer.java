/*
 * Collects what every control panel shares: the host callback, a hide action that can be posted
 * with a delay, a slot for the VIP view, a visibility helper and a time formatter. Subclasses
 * implement the abstract hooks, through which the player pushes type, state, progress, title, VIP
 * time and volume, and release.
 */
package com.tencent.liteav.demo.superplayer.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewKt;

import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.ui.interfaces.IControllerCallback;
import com.tencent.liteav.demo.superplayer.ui.view.VipWatchView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;

/**
 * Base of the player's control panels.
 */
public abstract class AbsPlayer extends FrameLayout {

    protected IControllerCallback mControllerCallback;

    // Hides the panel; posted to hide it after a delay.
    protected Runnable mHideViewRunnable = this::hide;

    protected VipWatchView mVipWatchView;

    public AbsPlayer(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null is accepted, so any use of mControllerCallback has to check it first.
     */
    public void setCallback(@Nullable IControllerCallback callback) {
        mControllerCallback = callback;
    }

    protected void toggleVisible(@NotNull View view, boolean isVisible) {
        // true sets VISIBLE and false sets GONE, so a hidden view gives up its layout space.
        ViewKt.setVisible(view, isVisible);
    }

    // mm:ss, or hh:mm:ss from one hour up.
    protected String formattedTime(long second) {
        // E.g. 3725 s gives 1, 2 and 5, printed 01:02:05, while 150 s prints 02:30; Locale.ROOT
        // keeps the digits ASCII.
        long hours = second / 3600;
        long minutes = second % 3600 / 60;
        long seconds = second % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }

    public abstract void updatePlayType(@NotNull SuperPlayerDef.PlayerType type);

    public abstract void updatePlayState(@NotNull SuperPlayerDef.PlayerState playState);

    public abstract void show();

    public abstract void hide();

    // Times in seconds.
    public abstract void updateVideoProgress(long currentTime, long duration, long playable);

    public abstract void updateTitle(@Nullable String title);

    public abstract void updateVipInfo(int currentTime);

    public abstract void onVolumeChange(int volume);

    public abstract void release();
}
