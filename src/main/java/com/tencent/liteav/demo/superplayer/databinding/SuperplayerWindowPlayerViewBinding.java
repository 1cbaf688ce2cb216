/*
 * Resolves every view of the window layout once and keeps each in a final field, so panels reach
 * children without repeated lookups. bind is the sole public way to build one: it runs the private
 * constructor, which fills each field through find and stops at the first id the root lacks.
 * getRoot hands back the exact view given to bind.
 */
package com.tencent.liteav.demo.superplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.liteav.demo.superplayer.R;
import com.tencent.liteav.demo.superplayer.ui.view.PointSeekBar;
import com.tencent.liteav.demo.superplayer.ui.view.VipWatchView;
import com.tencent.liteav.demo.superplayer.ui.view.VolumeBrightnessProgressLayout;

/**
 * View binding of res/layout/superplayer_window_player_view.xml, written as the view binding
 * generator writes it (this build has no Android Gradle plugin to generate it). The layout's root
 * is a merge tag, so the root is the view it was inflated into.
 */
public final class SuperplayerWindowPlayerViewBinding {
    /**
     * Returned by getRoot unchanged; every field below is a descendant found from it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final LinearLayout LayoutTop;

    @NonNull
    public final ConstraintLayout layoutChildTop;

    @NonNull
    public final LinearLayout layoutChildCustomTop;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final LinearLayout layoutChildBottom;

    @NonNull
    public final LinearLayout layoutChildCustomBottom;

    @NonNull
    public final ImageView btnTopBack;

    @NonNull
    public final ImageView btnTopMenu;

    @NonNull
    public final TextView tvTopTitle;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final ImageView btnPlayer;

    @NonNull
    public final PointSeekBar seekbarBottomProgress;

    @NonNull
    public final TextView tvBottomCurrentDuration;

    @NonNull
    public final TextView tvBottomTotalDuration;

    @NonNull
    public final ImageView btnBottomFullScreen;

    @NonNull
    public final LinearLayout llLoading;

    @NonNull
    public final TextView tvLoadingMsg;

    @NonNull
    public final LinearLayout llReplay;

    @NonNull
    public final LinearLayout llError;

    @NonNull
    public final AppCompatImageView ivErrorIcon;

    @NonNull
    public final TextView tvErrorMsg;

    @NonNull
    public final VolumeBrightnessProgressLayout layoutGestureControl;

    @NonNull
    public final VipWatchView vipWatchView;

    /**
     * Lookups run in field order and each one throws on a missing id, so the constructor either
     * fills all 24 view fields or throws, and no half-bound object reaches a caller.
     */
    private SuperplayerWindowPlayerViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.layoutContent = find(rootView, R.id.layout_content);
        this.LayoutTop = find(rootView, R.id.LayoutTop);
        this.layoutChildTop = find(rootView, R.id.layout_child_top);
        this.layoutChildCustomTop = find(rootView, R.id.layout_child_custom_top);
        this.layoutBottom = find(rootView, R.id.layout_bottom);
        this.layoutChildBottom = find(rootView, R.id.layout_child_bottom);
        this.layoutChildCustomBottom = find(rootView, R.id.layout_child_custom_bottom);
        this.btnTopBack = find(rootView, R.id.btn_top_back);
        this.btnTopMenu = find(rootView, R.id.btn_top_menu);
        this.tvTopTitle = find(rootView, R.id.tv_top_title);
        this.ivCover = find(rootView, R.id.iv_cover);
        this.btnPlayer = find(rootView, R.id.btn_player);
        this.seekbarBottomProgress = find(rootView, R.id.seekbar_bottom_progress);
        this.tvBottomCurrentDuration = find(rootView, R.id.tv_bottom_current_duration);
        this.tvBottomTotalDuration = find(rootView, R.id.tv_bottom_total_duration);
        this.btnBottomFullScreen = find(rootView, R.id.btn_bottom_full_screen);
        this.llLoading = find(rootView, R.id.ll_loading);
        this.tvLoadingMsg = find(rootView, R.id.tv_loading_msg);
        this.llReplay = find(rootView, R.id.ll_replay);
        this.llError = find(rootView, R.id.ll_error);
        this.ivErrorIcon = find(rootView, R.id.iv_error_icon);
        this.tvErrorMsg = find(rootView, R.id.tv_error_msg);
        this.layoutGestureControl = find(rootView, R.id.layout_gesture_control);
        this.vipWatchView = find(rootView, R.id.vip_watch_view);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Nothing is cached: each call walks the tree again and returns a new binding over the same
     * views.
     */
    @NonNull
    public static SuperplayerWindowPlayerViewBinding bind(@NonNull View rootView) {
        return new SuperplayerWindowPlayerViewBinding(rootView);
    }

    /**
     * The cast to T is unchecked here and happens where the result is assigned, so a view of the
     * wrong class fails with ClassCastException in the constructor, not in this method.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName yields package:type/entry, so the message names the missing id
            // rather than its number.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }
}
