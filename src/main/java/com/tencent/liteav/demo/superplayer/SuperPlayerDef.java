/*
 * Names the player's stream types, playback states and display modes shared by the panels and
 * their callbacks.
 */
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerDef {

    public enum PlayerType {
        VOD,
        LIVE,
        LIVE_SHIFT
    }

    public enum PlayerState {
        INIT,
        PLAYING,
        PAUSE,
        LOADING,
        END,
        ERROR
    }

    public enum PlayerMode {
        WINDOW,
        FULLSCREEN
    }
}
