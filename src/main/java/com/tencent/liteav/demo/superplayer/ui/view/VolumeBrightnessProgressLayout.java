package com.tencent.liteav.demo.superplayer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.liteav.demo.superplayer.R;

/**
 * Shows the volume or brightness of a gesture: an icon over a percentage bar, hidden again a
 * moment after the last change. It keeps its size while hidden, since the gesture detector
 * measures a drag against its height.
 */
public class VolumeBrightnessProgressLayout extends FrameLayout {

    private static final long HIDE_DELAY_MILLIS = 1000L;

    private final ImageView mImageCenter;
    private final ProgressBar mProgressBar;
    private final Runnable mHideRunnable = () -> setVisibility(INVISIBLE);

    public VolumeBrightnessProgressLayout(Context context) {
        this(context, null);
    }

    public VolumeBrightnessProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.superplayer_volume_brightness_progress_layout, this);
        mImageCenter = findViewById(R.id.iv_center);
        mProgressBar = findViewById(R.id.pb_center);
        setVisibility(INVISIBLE);
    }

    public void setImageResource(int resId) {
        mImageCenter.setImageResource(resId);
    }

    // A percentage, 0..100.
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, HIDE_DELAY_MILLIS);
    }
}
