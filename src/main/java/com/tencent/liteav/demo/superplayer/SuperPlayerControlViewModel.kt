/*
 * Holds immutable settings, with defaults, for live mode and whether the top and bottom views
 * show.
 */
package com.tencent.liteav.demo.superplayer

data class SuperPlayerControlViewModel(
    val isLive: Boolean = false,
    val showTopView: Boolean = true,
    val showBottomView: Boolean = true
)
