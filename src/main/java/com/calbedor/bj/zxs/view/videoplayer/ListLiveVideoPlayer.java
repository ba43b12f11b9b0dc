package com.calbedor.bj.zxs.view.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Player of the live rows in the news lists. A live stream has no length, so the seek bar and the
 * times stay hidden; auto-play (ae) works as for the other list videos.
 */
public class ListLiveVideoPlayer extends ListNormalVideoPlayer {

    public ListLiveVideoPlayer(Context context) {
        super(context);
    }

    public ListLiveVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int coverImg, int bottomPro) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, coverImg, View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        currentTimeTextView.setVisibility(View.INVISIBLE);
        totalTimeTextView.setVisibility(View.INVISIBLE);
    }
}
