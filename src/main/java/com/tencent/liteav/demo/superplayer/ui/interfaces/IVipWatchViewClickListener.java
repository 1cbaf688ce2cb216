package com.tencent.liteav.demo.superplayer.ui.interfaces;

public interface IVipWatchViewClickListener {

    void onClickVipBack();

    void onClickVipRetry();

    void onClickVipHandle();

    void onClickVipCloseTips();

    // The allowed watch time is used up and the VIP view shows.
    void onShowVipView();
}
