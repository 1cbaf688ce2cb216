/*
 * reset snapshots the starting brightness, volume percentage, seek progress and view width. Each
 * later check measures the finger from the down event and applies the snapshot plus that whole
 * offset, so values do not drift however often check runs. The mode chosen on the first check
 * holds until the next reset, so reset must come before every new gesture. Brightness is written
 * to the window when the context is an Activity, volume goes to the music stream, and seek goes
 * only to the listener.
 */
package com.tencent.liteav.demo.superplayer.model.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * Turns a drag on the player into a brightness, volume or seek gesture. The first move after
 * {@link #reset} decides which: mostly vertical on the left half is brightness, on the right half
 * volume, and mostly horizontal is seek.
 */
public class VideoGestureDetector {

    private static final int NONE = 0;
    private static final int BRIGHTNESS = 1;
    private static final int VOLUME = 2;
    private static final int SEEK = 3;

    private final Context mContext;
    private final AudioManager mAudioManager;
    private VideoGestureListener mVideoGestureListener;
    private int mScrollMode = NONE;
    private int mVideoWidth;
    private int mDownProgress;
    private float mDownBrightness;
    private float mDownVolumePercent;

    public VideoGestureDetector(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        mVideoGestureListener = listener;
    }

    public int getMaxVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    // Starts a new gesture from the view's width and the bar's progress (0..100).
    public void reset(int videoWidth, int seekProgress) {
        mScrollMode = NONE;
        mVideoWidth = videoWidth;
        mDownProgress = seekProgress;
        // Current music volume as a percentage, e.g. 5 of 15 gives 33.3.
        mDownVolumePercent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / getMaxVolume();
        float brightness = -1;
        if (mContext instanceof Activity) {
            brightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
        }
        if (brightness < 0) {
            // The window follows the system brightness (0..255).
            brightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
        }
        mDownBrightness = brightness;
    }

    public void check(int height, MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        if (mScrollMode == NONE) {
            // A tie counts as vertical, so equal first distances pick brightness or volume.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                mScrollMode = SEEK;
            } else {
                mScrollMode = downEvent.getX() < mVideoWidth / 2f ? BRIGHTNESS : VOLUME;
            }
        }
        // Screen y grows downward, so a finger moving up gives a positive offset and raises the
        // value.
        float offsetY = downEvent.getY() - moveEvent.getY();
        if (mScrollMode == SEEK) {
            if (mVideoWidth > 0 && mVideoGestureListener != null) {
                float offsetX = moveEvent.getX() - downEvent.getX();
                // E.g. width 1000, down progress 40, finger 250 px right: 40 + 25 = 65; the int
                // cast truncates toward zero before the 0..100 clamp.
                int progress = mDownProgress + (int) (offsetX / mVideoWidth * 100);
                mVideoGestureListener.onSeekGesture(Math.max(0, Math.min(progress, 100)));
            }
        } else if (height > 0 && mScrollMode == BRIGHTNESS) {
            // E.g. start 0.5 and finger 200 px up on an 800 px view gives 0.75; the result never
            // drops below 0.01.
            float brightness = Math.max(0.01f, Math.min(mDownBrightness + offsetY / height, 1f));
            if (mContext instanceof Activity) {
                Window window = ((Activity) mContext).getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.screenBrightness = brightness;
                window.setAttributes(params);
            }
            if (mVideoGestureListener != null) {
                mVideoGestureListener.onBrightnessGesture(brightness);
            }
        } else if (height > 0 && mScrollMode == VOLUME) {
            float percent = Math.max(0f, Math.min(mDownVolumePercent + offsetY / height * 100, 100f));
            // Converts the percent back to a stream step, e.g. 50% of 15 rounds to 8; flags 0
            // passes no AudioManager flags.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(percent * getMaxVolume() / 100), 0);
            if (mVideoGestureListener != null) {
                mVideoGestureListener.onVolumeGesture(percent);
            }
        }
    }

    public interface VideoGestureListener {

        // From 0 to 1.
        void onBrightnessGesture(float newBrightnessPercentage);

        // From 0 to 100.
        void onVolumeGesture(float volumePercentage);

        void onSeekGesture(int seekProgress);
    }
}
