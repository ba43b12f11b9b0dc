package com.calbedor.bj.zxs.view.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * Player of the video rows in the news lists.
 */
public class ListNormalVideoPlayer extends JZVideoPlayerStandard {

    public ListNormalVideoPlayer(Context context) {
        super(context);
    }

    public ListNormalVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Auto-play of the row in the middle of the screen: starts (or resumes) the video like the
     * start button, without the mobile-data prompt, since the list only auto-plays when the user
     * allowed it.
     */
    public void ae() {
        if (currentState == CURRENT_STATE_PAUSE) {
            JZMediaManager.start();
            onStatePlaying();
        } else if (currentState != CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PREPARING) {
            startVideo();
        }
    }
}
