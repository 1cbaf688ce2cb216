package com.tencent.liteav.demo.superplayer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.liteav.demo.superplayer.R;
import com.tencent.liteav.demo.superplayer.ui.interfaces.IVipWatchViewClickListener;

/**
 * The VIP trial view. Once the current time reaches the allowed watch time it covers the player
 * and tells the listener, which pauses playback; it stays while the time is past the limit.
 */
public class VipWatchView extends FrameLayout {

    private IVipWatchViewClickListener mListener;
    // Seconds that may be watched without VIP; 0 means no trial limit.
    private long mVipWatchTime;

    public VipWatchView(Context context) {
        this(context, null);
    }

    public VipWatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.superplayer_vip_watch_view, this);
        setBackgroundColor(0xCC000000);
        // Covers the player: touches stop here while it shows.
        setClickable(true);
        setVisibility(GONE);
        findViewById(R.id.tv_vip_back).setOnClickListener(v -> {
            if (mListener != null) mListener.onClickVipBack();
        });
        findViewById(R.id.tv_vip_retry).setOnClickListener(v -> {
            if (mListener != null) mListener.onClickVipRetry();
        });
        findViewById(R.id.tv_vip_handle).setOnClickListener(v -> {
            if (mListener != null) mListener.onClickVipHandle();
        });
        findViewById(R.id.tv_vip_close_tips).setOnClickListener(v -> {
            if (mListener != null) mListener.onClickVipCloseTips();
        });
    }

    public void setVipWatchViewClickListener(IVipWatchViewClickListener listener) {
        mListener = listener;
    }

    public void setVipWatchTime(long seconds) {
        mVipWatchTime = seconds;
    }

    // Whether playing at this second needs the VIP view.
    public boolean canShowVipWatchView(long seconds) {
        return mVipWatchTime > 0 && seconds >= mVipWatchTime;
    }

    public void setCurrentTime(long seconds) {
        boolean show = canShowVipWatchView(seconds);
        if (show && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            if (mListener != null) {
                mListener.onShowVipView();
            }
        } else if (!show) {
            setVisibility(GONE);
        }
    }
}
