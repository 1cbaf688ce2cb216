package com.tencent.liteav.demo.superplayer;

public class SuperPlayerModel {

    // Loaded into the cover with Glide; null hides the cover.
    public String coverPictureUrl;

    // Length of the video, in seconds.
    public long duration;

    // 0 shows the loading layer while the video prepares; 1 disables seeking.
    public int playAction;
}
