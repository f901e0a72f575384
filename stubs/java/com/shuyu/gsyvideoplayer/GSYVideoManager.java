// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video player that is not rebuilt here: the view
// takes the URL and shows the player controls, and renders nothing. Only the members the app calls.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/** Knows the player that is full screen, if any. */
public class GSYVideoManager {
    static GSYBaseVideoPlayer fullscreenPlayer;

    public static void setFullscreenPlayer(GSYBaseVideoPlayer player) {
        fullscreenPlayer = player;
    }

    /** Leaves full screen when a player is in it; answers whether it did. */
    public static boolean backFromWindowFull(Context context) {
        GSYBaseVideoPlayer player = fullscreenPlayer;
        if (player == null || !player.isIfCurrentIsFullscreen()) return false;
        player.quitWindowFullscreen();
        return true;
    }
}
