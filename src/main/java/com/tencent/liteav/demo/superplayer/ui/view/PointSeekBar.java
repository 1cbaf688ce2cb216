/*
 * Keeps max, progress and buffered progress; each progress setter clamps into 0..max and redraws.
 * onDraw and trackTouch share one mapping: the track runs from one thumb radius (half the height)
 * in from the left to one radius in from the right, so drawing a value and touching its spot
 * agree. A touch sequence reports start, each real change and stop to the listener.
 */
package com.tencent.liteav.demo.superplayer.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tencent.liteav.demo.superplayer.R;

/**
 * The player's progress bar: track, buffered (secondary) part, progress and thumb. A drag moves
 * the progress with the finger while the bar is enabled.
 */
public class PointSeekBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mProgressColor;
    private int mMax = 100;
    private int mProgress;
    private int mSecondaryProgress;
    private OnSeekBarChangeListener mListener;

    public PointSeekBar(Context context) {
        this(context, null);
    }

    public PointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressColor = ContextCompat.getColor(context, R.color.design_blue);
    }

    public int getProgress() {
        return mProgress;
    }

    public int getMax() {
        return mMax;
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setSecondaryProgress(int secondaryProgress) {
        mSecondaryProgress = Math.max(0, Math.min(secondaryProgress, mMax));
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // E.g. a 300 x 30 bar gives radius 15 and a track from 15 to 285, 270 px long.
        float radius = getHeight() / 2f;
        float left = radius;
        float width = getWidth() - 2 * radius;
        float centerY = getHeight() / 2f;
        mPaint.setStrokeWidth(getHeight() / 6f);
        // A disabled bar is drawn grey, so it does not look draggable.
        int progressColor = isEnabled() ? mProgressColor : Color.GRAY;
        drawLine(canvas, left, left + width, centerY, Color.DKGRAY);
        drawLine(canvas, left, left + width * mSecondaryProgress / mMax, centerY, Color.LTGRAY);
        // Progress 50 of 100 puts the thumb at 15 + 135 = 150 in that example.
        float thumbX = left + width * mProgress / mMax;
        drawLine(canvas, left, thumbX, centerY, progressColor);
        mPaint.setColor(progressColor);
        canvas.drawCircle(thumbX, centerY, radius * 0.8f, mPaint);
    }

    private void drawLine(Canvas canvas, float startX, float stopX, float y, int color) {
        mPaint.setColor(color);
        canvas.drawLine(startX, y, stopX, y, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the event go back to the parent, so a disabled bar does not start a
        // drag.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops ancestors from taking over the rest of this gesture once the finger lands
                // on the bar.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Claiming the down keeps the later move and up events coming to this view.
        return true;
    }

    private void trackTouch(MotionEvent event) {
        float radius = getHeight() / 2f;
        float width = getWidth() - 2 * radius;
        // Inverse of onDraw's mapping: x 150 in the 300 x 30 bar gives (150 - 15) / 270 * 100 =
        // 50, and an x left of the track clamps to 0.
        int progress = width > 0 ? Math.round((event.getX() - radius) / width * mMax) : 0;
        progress = Math.max(0, Math.min(progress, mMax));
        // Repeated positions notify nothing, so the listener sees only changes, each marked as
        // from the user.
        if (progress != mProgress) {
            setProgress(progress);
            if (mListener != null) {
                mListener.onProgressChanged(this, progress, true);
            }
        }
    }

    public interface OnSeekBarChangeListener {

        void onStartTrackingTouch(PointSeekBar seekBar);

        void onProgressChanged(PointSeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(PointSeekBar seekBar);
    }
}
