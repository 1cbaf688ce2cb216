/*
 * Callbacks the control panel raises toward its host: seek, pause and resume requests, back and
 * menu clicks, mode switches, panel visibility, and four VIP trial actions. The menu, mode-switch
 * and VIP back calls carry a PlayerMode.
 */
package com.tencent.liteav.demo.superplayer.ui.interfaces;

import com.tencent.liteav.demo.superplayer.SuperPlayerDef;

/**
 * What the control panel reports back to the app that embeds it.
 */
public interface IControllerCallback {

    void onSeekTo(int position);

    void onPause();

    void onResume();

    void onClickBack();

    void onClickMenu(SuperPlayerDef.PlayerMode playerMode);

    void onSwitchPlayMode(SuperPlayerDef.PlayerMode playerMode);

    void onControlViewVisibilityChanged(boolean isShow);

    void onClickVipBack(SuperPlayerDef.PlayerMode playerMode);

    void onClickVipRetry();

    void onClickVipHandle();

    void onClickVipCloseTips();
}
