/*
 * Holds one set of player control settings: height, loading text, gesture and button flags, an
 * error click callback, and optional custom views for window and full-screen areas.
 */
package com.tencent.liteav.demo.superplayer.model

import android.view.View

/**
 * The View fields and showFloatScaleTipsLayout are var and can change after construction; the val
 * settings change only through copy().
 */
data class ControlPlayerViewModel(
    val height: Int = 0,
    val loading: String = "",
    val openGesture: Boolean = false,
    val showFullScreenBtn: Boolean = true,
    val showMenuBtn: Boolean = true,
    val errorClickSpan: ((Boolean) -> Unit)? = null,
    var customWindowContentView: View? = null,
    val showWindowTopLayout: Boolean = true,
    val showWindowBottomLayout: Boolean = true,
    var customWindowTopView: View? = null,
    var customWindowBottomView: View? = null,
    val showFullScreenTopLayout: Boolean = true,
    val showFullScreenBottomLayout: Boolean = true,
    var customFullScreenTopView: View? = null,
    var customFullScreenBottomView: View? = null,
    var showFloatScaleTipsLayout: Boolean = false,
)
