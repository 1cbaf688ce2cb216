/*
 * Window-mode control overlay that sits over the video and is used for both live and on-demand
 * playback. The constructor inflates the layout and wires click, touch-gesture, seek-bar and
 * VIP-view listeners, then the player pushes state in through updatePlayType, updatePlayState and
 * updateVideoProgress and receives user actions back through mControllerCallback. The top and
 * bottom bars auto-hide hideDelayedMillis after a touch by posting mHideViewRunnable, and touches,
 * seek drags and the timer methods cancel or repost it. Progress state is shared between
 * updateVideoProgress and the seek-bar stop handler: mDuration and mLivePushDuration written by
 * the former decide where a drag seeks to.
 */
package com.tencent.liteav.demo.superplayer.ui.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewKt;

import com.bumptech.glide.Glide;
import com.tencent.liteav.demo.superplayer.R;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.databinding.SuperplayerWindowPlayerViewBinding;
import com.tencent.liteav.demo.superplayer.model.ControlPlayerViewModel;
import com.tencent.liteav.demo.superplayer.model.utils.VideoGestureDetector;
import com.tencent.liteav.demo.superplayer.ui.interfaces.IVipWatchViewClickListener;
import com.tencent.liteav.demo.superplayer.ui.view.PointSeekBar;
import com.tencent.liteav.demo.superplayer.ui.view.VolumeBrightnessProgressLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.math.MathKt;

/**
 * 直播和点播都使用这个底部控制面板
 * <p>
 * 底部控制面板之上嵌入了PointSeekBar
 * <p>
 * 1. 如果是点播，拖动PointSeekBar滑块只改变UI，UP之后才调用播放器接口
 */
public final class WindowPlayerView extends AbsPlayer implements View.OnClickListener {

    /**
     * Views inflated in initView; initView must run before the other init methods because they
     * read the views taken from it.
     */
    private SuperplayerWindowPlayerViewBinding binding;

    /**
     * Delay in milliseconds used for every auto-hide post of mHideViewRunnable.
     */
    private final long hideDelayedMillis = 3000L;

    /**
     * Stays as laid out unless buildWindowPlayer is given a custom content view, which then
     * replaces all its children.
     */
    private LinearLayout mLayoutContent;
    private LinearLayout mLayoutTop;
    private ConstraintLayout mLayoutChildTop;
    /**
     * Shown in place of mLayoutChildTop only when the model supplies a custom top view; the two
     * bottom containers below are paired the same way.
     */
    private LinearLayout mLayoutChildCustomTop;
    private LinearLayout mLayoutBottom;
    private LinearLayout mLayoutChildBottom;
    private LinearLayout mLayoutChildCustomBottom;

    private TextView mTvTopTitle;

    private LinearLayout mLayoutLoading;
    private LinearLayout mLayoutReplay;
    private LinearLayout mLayoutError;
    private ImageView mImageCover;

    private ImageView mBtnTopBack;
    private ImageView mBtnTopMenu;

    private ImageView mBtnBottomPlay;
    private ImageView mBtnBottomFullScreen;
    private TextView mTvBottomCurrentDuration;

    private TextView mTvBottomTotalDuration;

    private PointSeekBar mSeekBarBottomProgress;

    private VolumeBrightnessProgressLayout mGestureControlLayout;

    private GestureDetector mGestureDetector;

    private VideoGestureDetector mVideoGestureDetector;

    private VideoGestureDetector.VideoGestureListener mVideoGestureListener;

    /**
     * Last duration given to updateVideoProgress, never negative; for live types it is overwritten
     * with the shorter of the duration and 7200, so the total label shows the time-shift window
     * rather than the stream length.
     */
    private long mDuration;

    /**
     * Last current time given to updateVideoProgress, with negative values stored as 0.
     */
    private long mProgress;

    /**
     * Read by onTouchEvent; when false, touches still toggle the bars but brightness and volume
     * gestures are not detected.
     */
    private boolean mIsOpenGesture = true;
    /**
     * True between show and hide; the hide-timer methods do nothing while it is false.
     */
    private boolean isShowing;
    /**
     * Set only by release and read only by preparePlayVideo, where it skips the cover image load.
     */
    private boolean isDestroy = false;

    private SuperPlayerDef.PlayerType mPlayType = SuperPlayerDef.PlayerType.VOD;
    /**
     * Starts at END so the first tap on the play button takes the resume branch of
     * togglePlayState.
     */
    private SuperPlayerDef.PlayerState mCurrentPlayState = SuperPlayerDef.PlayerState.END;
    /**
     * Time of the last accepted click, used by onClick to drop taps that come within 300 ms of it.
     */
    private long mLastClickTime = 0;

    /**
     * Largest progress seen while playing a live type, reset to 0 by preparePlayVideo; the live
     * seek mapping in onStopTrackingTouch scales the bar against it.
     */
    private long mLivePushDuration = 0L;

    /**
     * Default instance so show can read the layout flags before buildWindowPlayer supplies the
     * real model.
     */
    private ControlPlayerViewModel controlModel = new ControlPlayerViewModel();

    public WindowPlayerView(@NotNull Context context) {
        this(context, null, 0);
    }

    public WindowPlayerView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The init order matters: initView fills the view fields that initGesture, initSeekBarListener
     * and initVipWatchListener dereference.
     */
    public WindowPlayerView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
        initGesture();
        initSeekBarListener();
        initVipWatchListener();
    }

    /**
     * Applies a configuration model; a custom view that is null leaves whatever container state is
     * already present, and an empty loading text keeps the text from the layout.
     */
    public void buildWindowPlayer(@NotNull ControlPlayerViewModel model) {
        controlModel  = model;
        if(controlModel.getLoading().length() > 0){
            binding.tvLoadingMsg.setText(controlModel.getLoading());
        }

        if(controlModel.getErrorClickSpan() != null){
            ViewKt.setVisible(binding.ivErrorIcon,false);
            String errorMsg = "加载失败,请切换路线重试";
            SpannableString spannableString = new SpannableString(errorMsg);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            int color = ContextCompat.getColor(binding.getRoot().getContext(),R.color.design_blue);
            ForegroundColorSpan blueSpan =  new ForegroundColorSpan(color);
            // Both spans cover characters 6 to 11, the clause from 切 to the end of the message, so
            // only that part is underlined and blue.
            spannableString.setSpan(underlineSpan,6,12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(blueSpan,6,12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tvErrorMsg.setText(spannableString);
            // The whole message is clickable, not just the styled part, and the callback always
            // receives false.
            binding.tvErrorMsg.setOnClickListener(view -> model.getErrorClickSpan().invoke(Boolean.FALSE));
        }

        // Takes effect on the next touch, since onTouchEvent reads the flag on every event.
        mIsOpenGesture = model.getOpenGesture();

        toggleVisible(mBtnBottomFullScreen,model.getShowFullScreenBtn());
        mBtnTopMenu.setVisibility(model.getShowMenuBtn() ? VISIBLE: GONE);

        View customWindowContentView = controlModel.getCustomWindowContentView();
        if (customWindowContentView != null) {
            mLayoutContent.setVisibility(VISIBLE);
            mLayoutContent.removeAllViews();
            mLayoutContent.addView(customWindowContentView);
        }

        View customWindowTopView = controlModel.getCustomWindowTopView();
        if (customWindowTopView != null) {
            mLayoutChildTop.setVisibility(GONE);
            mLayoutChildCustomTop.setVisibility(VISIBLE);
            mLayoutChildCustomTop.removeAllViews();
            mLayoutChildCustomTop.addView(customWindowTopView);
        }

        View customWindowBottomView = controlModel.getCustomWindowBottomView();
        if (customWindowBottomView != null) {
            mLayoutChildBottom.setVisibility(GONE);
            mLayoutChildCustomBottom.setVisibility(VISIBLE);
            mLayoutChildCustomBottom.removeAllViews();
            mLayoutChildCustomBottom.addView(customWindowBottomView);
        }
    }

    /**
     * Resets the overlay for a new source: cover image, progress shown as zero against the model's
     * duration, and the loading, replay and error panels.
     */
    public void preparePlayVideo(@NotNull SuperPlayerModel model) {
        if(!isDestroy){
            if (model.coverPictureUrl != null) {
                Glide.with(getContext())
                        .load(model.coverPictureUrl)
                        .placeholder(R.drawable.bg_player_default)
                        .into(mImageCover);
                toggleCoverView(true);
            } else {
                toggleCoverView(false);
            }
        }

        // Clears the live high-water mark so a new live stream does not seek against the previous
        // stream's length.
        mLivePushDuration = 0L;

        // 预显示
        updateVideoProgress(0, model.duration, 0);

        // Seeking is disabled when playAction is 1, and the loading panel appears only when it is
        // 0.
        mSeekBarBottomProgress.setEnabled(model.playAction != 1);

        boolean prepareUILoading = model.playAction == 0;
        toggleVisible(mLayoutLoading, prepareUILoading);
        toggleVisible(mLayoutReplay, false);
        toggleVisible(mLayoutError, false);
    }

    public void toggleCoverView(boolean show) {
        toggleVisible(mImageCover, show);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(@NotNull MotionEvent event) {
        if (mIsOpenGesture) {
            mGestureDetector.onTouchEvent(event);
        }
        // 单击认为是显示和隐藏事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            toggleWindowPlayerVisible();
        }
        // 点击屏幕的时候显示，hideDelayedMillis之后，自动消失
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mHideViewRunnable);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            postDelayed(mHideViewRunnable, hideDelayedMillis);
        }
        return true;
    }

    /**
     * Lets an outside caller forward a touch action so the bars stay up while a finger is down;
     * ACTION_CANCEL is treated like ACTION_UP.
     */
    public void resetHideViewTimer(int action) {
        if (!isShowing) {
            // 界面不显示，不需要启动自动隐藏消息
            return;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // touch down事件来了， 不启动自动隐藏消息
            removeCallbacks(mHideViewRunnable);
        } else if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            // touch up事件来了， 启动自动隐藏消息
            postDelayed(mHideViewRunnable, hideDelayedMillis);
        }
    }

    public void pauseHideViewTimer() {
        if (!isShowing) {
            // 界面不显示，不需要启动自动隐藏消息
            return;
        }
        removeCallbacks(mHideViewRunnable);
    }

    /**
     * Removing before posting keeps only one pending hide, so the delay restarts from this call.
     */
    public void resumeHideViewTimer() {
        if (!isShowing) {
            // 界面不显示，不需要启动自动隐藏消息
            return;
        }
        removeCallbacks(mHideViewRunnable);
        postDelayed(mHideViewRunnable, hideDelayedMillis);
    }

    /**
     * onDown hands the detector the view width and current seek progress as a fresh baseline, and
     * each scroll is then checked against that baseline and the gesture layout height. The first
     * event of a scroll can be null, in which case it is skipped. Long press is turned off so that
     * holding before dragging still yields scroll events.
     */
    private void initGesture() {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(@NotNull MotionEvent moveEvent) {
                mVideoGestureDetector.reset(getWidth(), mSeekBarBottomProgress.getProgress());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, @NotNull MotionEvent moveEvent, float distanceX, float distanceY) {
                if (e1 != null) {
                    mVideoGestureDetector.check(mGestureControlLayout.getHeight(), e1, moveEvent, distanceX, distanceY);
                }
                return true;
            }
        });
        mGestureDetector.setIsLongpressEnabled(false);

        mVideoGestureListener = new VideoGestureDetector.VideoGestureListener() {
            @Override
            public void onBrightnessGesture(float newBrightnessPercentage) {
                // Brightness arrives as a fraction, so 0.42 becomes 42 on the progress layout.
                mGestureControlLayout.setProgress((int) (newBrightnessPercentage * 100));
                mGestureControlLayout.setImageResource(R.drawable.superplayer_ic_light_max);
                mGestureControlLayout.show();
            }

            @Override
            public void onVolumeGesture(float volumePercentage) {
                mGestureControlLayout.setImageResource(R.drawable.superplayer_ic_volume_max);
                // Volume arrives already as a percentage, as built in onVolumeChange; the cast
                // drops the fraction, so 37.9 shows as 37.
                mGestureControlLayout.setProgress((int) volumePercentage);
                mGestureControlLayout.show();
            }

            // Horizontal seek gestures are ignored in window mode; seeking happens only through
            // the seek bar.
            @Override
            public void onSeekGesture(int offsetMs) {
                // do nothing
            }
        };
        // Created after the listener, yet before any touch can reach onDown, which uses this
        // field.
        mVideoGestureDetector = new VideoGestureDetector(getContext());
        mVideoGestureDetector.setVideoGestureListener(mVideoGestureListener);
    }

    /**
     * Dragging the bar moves only its thumb; the player is asked to seek once, when the drag
     * stops.
     */
    private void initSeekBarListener() {
        mSeekBarBottomProgress.setOnSeekBarChangeListener(new PointSeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(@NotNull PointSeekBar seekBar) {
                // Keeps the bars on screen for the whole drag; the hide is reposted at the end of
                // onStopTrackingTouch.
                removeCallbacks(mHideViewRunnable);
            }

            @Override
            public void onProgressChanged(PointSeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(@NotNull PointSeekBar seekBar) {
                int progress = seekBar.getProgress();
                int max = seekBar.getMax();
                switch (mPlayType) {
                    case VOD:
                        if (progress >= 0 && progress <= max) {
                            toggleVisible(mLayoutReplay, false);
                            // Float division keeps the fraction: with max 100, progress 25 and
                            // mDuration 200, the seek goes to 50.
                            int seekToPos = (int) (mDuration * (progress / (float) max));
                            if (mControllerCallback != null) {
                                mControllerCallback.onSeekTo(seekToPos);
                            }

                            // The VIP view is told the new position only when it accepts that
                            // position.
                            if (mVipWatchView.canShowVipWatchView(seekToPos)) {
                                mVipWatchView.setCurrentTime(seekToPos);
                            }
                        }
                        break;
                    case LIVE:
                    case LIVE_SHIFT:
                        // The loading panel is shown immediately for live seeks; a later
                        // updatePlayState clears it.
                        toggleVisible(mLayoutLoading, true);
                        // With mLivePushDuration 3000, max 100 and progress 50, this gives 1500.
                        int seekPos = (int) (mLivePushDuration * progress * 1.0f / max);
                        // Past 7200 the bar spans only the last 7200 of the stream, matching
                        // updateVideoProgress: with mLivePushDuration 10000 and progress 75, the
                        // seek is 10000 - 25 * 7200 / 100 = 8200.
                        if (mLivePushDuration > 7200L) {
                            seekPos = (int) (mLivePushDuration - (max - progress) * 7200 * 1.0f / max);
                        }
                        if (mControllerCallback != null) {
                            mControllerCallback.onSeekTo(seekPos);
                        }
                        break;
                }
                postDelayed(mHideViewRunnable, hideDelayedMillis);
            }
        });
    }

    /**
     * Inflates the layout into this view and binds every field; the seek bar max of 100 set at the
     * end is what updatePlayType and the live secondary progress of 100 assume.
     */
    private void initView() {
        binding = SuperplayerWindowPlayerViewBinding.bind(
                LayoutInflater.from(getContext()).inflate(R.layout.superplayer_window_player_view, this)
        );

        mLayoutContent = binding.layoutContent;

        mLayoutTop = binding.LayoutTop;
        mLayoutChildTop = binding.layoutChildTop;
        mLayoutChildCustomTop = binding.layoutChildCustomTop;
        mLayoutBottom = binding.layoutBottom;
        mLayoutChildBottom = binding.layoutChildBottom;
        mLayoutChildCustomBottom = binding.layoutChildCustomBottom;

        mBtnTopBack = binding.btnTopBack;
        mBtnTopMenu = binding.btnTopMenu;
        mTvTopTitle = binding.tvTopTitle;

        mImageCover = binding.ivCover;

        mBtnBottomPlay = binding.btnPlayer;
        mSeekBarBottomProgress = binding.seekbarBottomProgress;
        mTvBottomCurrentDuration = binding.tvBottomCurrentDuration;
        mTvBottomTotalDuration = binding.tvBottomTotalDuration;
        mBtnBottomFullScreen = binding.btnBottomFullScreen;

        mLayoutLoading = binding.llLoading;
        mLayoutReplay = binding.llReplay;
        mLayoutError = binding.llError;

        mGestureControlLayout = binding.layoutGestureControl;
        // Assigned here so initVipWatchListener, which runs after initView, can attach to it.
        mVipWatchView = binding.vipWatchView;

        mBtnTopBack.setOnClickListener(this);
        mBtnTopMenu.setOnClickListener(this);
        mBtnBottomPlay.setOnClickListener(this);
        mBtnBottomFullScreen.setOnClickListener(this);

        mLayoutReplay.setOnClickListener(this);
        mLayoutError.setOnClickListener(this);


        mSeekBarBottomProgress.setProgress(0);
        mSeekBarBottomProgress.setMax(100);
    }

    /**
     * Forwards each VIP view action to the controller callback; going back also seeks to 0, and
     * the VIP view appearing pauses playback.
     */
    private void initVipWatchListener(){
        mVipWatchView.setVipWatchViewClickListener(
                new IVipWatchViewClickListener(){
                    @Override
                    public void onClickVipBack() {
                        if (mControllerCallback != null) {
                            mControllerCallback.onClickVipBack(SuperPlayerDef.PlayerMode.WINDOW);
                        }
                        if (mControllerCallback != null) {
                            mControllerCallback.onSeekTo(0);
                        }
                    }

                    @Override
                    public void onClickVipRetry() {
                        if (mControllerCallback != null) {
                            mControllerCallback.onClickVipRetry();
                        }
                    }

                    @Override
                    public void onClickVipHandle() {
                        if (mControllerCallback != null) {
                            mControllerCallback.onClickVipHandle();
                        }
                    }

                    @Override
                    public void onClickVipCloseTips() {
                        if (mControllerCallback != null) {
                            mControllerCallback.onClickVipCloseTips();
                        }
                    }

                    @Override
                    public void onShowVipView() {
                        if (mControllerCallback != null) {
                            mControllerCallback.onPause();
                        }
                    }
                }
        );
    }

    /**
     * Playing or loading leads to a pause, any other state to a resume, and the bars are shown in
     * both cases. mCurrentPlayState is not changed here; it waits for the player to call
     * updatePlayState.
     */
    private void togglePlayState() {
        switch (mCurrentPlayState) {
            case PLAYING:
            case LOADING:
                if (mControllerCallback != null) {
                    mControllerCallback.onPause();
                }
                mLayoutReplay.setVisibility(GONE);
                break;
            case PAUSE:
            case END:
            case ERROR:
            case INIT:
                if (mControllerCallback != null) {
                    mControllerCallback.onResume();
                }
                break;
        }
        show();
    }


    /**
     * Showing also restarts the hide timer, while hiding leaves any pending hide in place.
     */
    private void toggleWindowPlayerVisible() {
        if (isShowing) {
            hide();
        } else {
            show();
            if (mHideViewRunnable != null) {
                removeCallbacks(mHideViewRunnable);
                postDelayed(mHideViewRunnable, hideDelayedMillis);
            }
        }
    }

    @Override
    public void updatePlayType(@NotNull SuperPlayerDef.PlayerType type) {
        mPlayType = type;
        if (mPlayType == SuperPlayerDef.PlayerType.LIVE) {
            mSeekBarBottomProgress.setProgress(100);
        }
    }

    @Override
    public void updatePlayState(@NotNull SuperPlayerDef.PlayerState playState) {
        switch (playState) {
            case PLAYING:
                mSeekBarBottomProgress.setEnabled(true);
                mBtnBottomPlay.setImageResource(R.drawable.ic_player_pause);
                toggleVisible(mLayoutLoading,false);
                toggleVisible(mLayoutReplay,false);
                toggleVisible(mLayoutError,false);
                break;
            case PAUSE:
                mSeekBarBottomProgress.setEnabled(true);
                mBtnBottomPlay.setImageResource(R.drawable.ic_player_play);
                toggleVisible(mLayoutLoading,false);
                toggleVisible(mLayoutReplay,false);
                toggleVisible(mLayoutError,false);
                break;
            case LOADING:
                mSeekBarBottomProgress.setEnabled(true);
                mBtnBottomPlay.setImageResource(R.drawable.ic_player_pause);
                toggleVisible(mLayoutLoading,true);
                toggleVisible(mLayoutReplay,false);
                toggleVisible(mLayoutError,false);
                break;
            case ERROR:
                mSeekBarBottomProgress.setEnabled(false);
                mBtnBottomPlay.setImageResource(R.drawable.ic_player_play);
                toggleVisible(mLayoutLoading,false);
                toggleVisible(mLayoutReplay,false);
                toggleVisible(mLayoutError,true);
                break;
            case END:
                mSeekBarBottomProgress.setEnabled(true);
                mBtnBottomPlay.setImageResource(R.drawable.ic_player_play);
                toggleVisible(mLayoutLoading,false);
                toggleVisible(mLayoutReplay,true);
                toggleVisible(mLayoutError,false);
                break;
            case INIT:
                mSeekBarBottomProgress.setEnabled(false);
                mBtnBottomPlay.setImageResource(R.drawable.ic_player_play);
                toggleVisible(mLayoutLoading,false);
                toggleVisible(mLayoutReplay,false);
                toggleVisible(mLayoutError,false);
                break;
        }
        mCurrentPlayState = playState;
    }

    @Override
    public void show() {
        isShowing = true;
        mLayoutTop.setVisibility(controlModel.getShowWindowTopLayout() ? VISIBLE : GONE);
        mLayoutBottom.setVisibility(controlModel.getShowWindowBottomLayout() ? VISIBLE : GONE);
        if (mControllerCallback != null) {
            mControllerCallback.onControlViewVisibilityChanged(true);
        }
    }

    @Override
    public void hide() {
        isShowing = false;
        mLayoutTop.setVisibility(GONE);
        mLayoutBottom.setVisibility(GONE);
        if (mControllerCallback != null) {
            mControllerCallback.onControlViewVisibilityChanged(false);
        }
    }

    @Override
    public void updateVideoProgress(long currentTime, long duration, long playable) {
        mProgress = currentTime < 0 ? 0 : currentTime;
        mDuration = duration < 0 ? 0 : duration;

        mTvBottomCurrentDuration.setText(formattedTime(mProgress));

        float progressPercent = duration > 0 ? mProgress / (float) mDuration : 1;
        if (mProgress == 0) {
            progressPercent = 0;
        }
        if (mPlayType == SuperPlayerDef.PlayerType.LIVE || mPlayType == SuperPlayerDef.PlayerType.LIVE_SHIFT) {
            // The live high-water mark only grows, so a smaller current time later in the stream
            // does not shrink the seek range.
            mLivePushDuration = mLivePushDuration <= mProgress ? mProgress : mLivePushDuration;
            long progressDuration = mDuration - mProgress;
            // 时移最多显示 7200
            long timeShiftDuration = 7200;
            if (mDuration <= timeShiftDuration) {
                timeShiftDuration = mDuration;
            }

            mDuration = timeShiftDuration;
            // The bar shows where the current time sits inside the window: duration 9000 and
            // current 8280 leave 720, the window is 7200, so the fraction is 1 - 0.1 = 0.9 and the
            // bar goes to 90.
            progressPercent = 1 - (progressDuration / (float) timeShiftDuration);
        } else {
            // The VIP view gets the raw current time, and only for on-demand.
            mVipWatchView.setCurrentTime(currentTime);
        }

        // A fraction outside 0 to 1 leaves both the bar and the total label unchanged.
        if (0 <= progressPercent && progressPercent <= 1) {
            int progress = MathKt.roundToInt(progressPercent * mSeekBarBottomProgress.getMax());
            if (mPlayType == SuperPlayerDef.PlayerType.LIVE) {
                // Plain live stays pinned at the end, while time-shift uses the computed position.
                mSeekBarBottomProgress.setProgress(mSeekBarBottomProgress.getMax());
            } else {
                mSeekBarBottomProgress.setProgress(progress);
            }
            mTvBottomTotalDuration.setText(formattedTime(mDuration));
        }

        // Divides by mDuration, which for live types is the window length just stored. A zero
        // buffered value gives 0; a positive buffered value with mDuration 0 gives infinity, fails
        // the range check, and leaves the secondary progress as it was. For example, buffered 60
        // of 120 gives 50.
        float playablePercent = playable > 0 ? playable / (float) mDuration : 1;
        if (playable == 0) {
            playablePercent = 0;
        }
        if (0 <= playablePercent && playablePercent <= 1) {
            int playableProgress = MathKt.roundToInt(playablePercent * mSeekBarBottomProgress.getMax());
            if(mPlayType == SuperPlayerDef.PlayerType.VOD){
                mSeekBarBottomProgress.setSecondaryProgress(playableProgress);
            }else {
                // Live types always show the whole bar as buffered.
                mSeekBarBottomProgress.setSecondaryProgress(100);
            }
        }
    }

    @Override
    public void updateTitle(@Nullable String title) {
        // A null title clears the label.
        mTvTopTitle.setText(title == null ? "" : title);
    }

    @Override
    public void updateVipInfo(int currentTime) {
        if(mPlayType == SuperPlayerDef.PlayerType.VOD){
            mVipWatchView.setCurrentTime(currentTime);
        }
    }

    @Override
    public void onClick(@NotNull View v) {
        if ((System.currentTimeMillis() - mLastClickTime) < 300) {
            return;
        }
        mLastClickTime = System.currentTimeMillis();
        if (v == mBtnTopBack) {
            if (mControllerCallback != null) {
                mControllerCallback.onClickBack();
            }

        } else if (v == mBtnTopMenu) {
            if (mControllerCallback != null) {
                mControllerCallback.onClickMenu(SuperPlayerDef.PlayerMode.WINDOW);
            }

        } else if (v == mBtnBottomPlay) {
            togglePlayState();

        } else if (v == mBtnBottomFullScreen) {
            if (mControllerCallback != null) {
                mControllerCallback.onSwitchPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN);
            }

        } else if (v == mLayoutReplay || v == mLayoutError) {
            if (mControllerCallback != null) {
                mControllerCallback.onResume();
            }

        }
    }

    @Override
    public void onVolumeChange(int volume) {
        // Converts the raw volume to a percentage of the detector's maximum: volume 5 of 15 gives
        // 33.3, shown as 33.
        mVideoGestureListener.onVolumeGesture(volume * 1.0f / mVideoGestureDetector.getMaxVolume() * 100);
    }

    @Override
    public void release() {
        isDestroy = true;
    }
}
