package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.util.AttributeSet;

import com.api.entity.VidListEntity;

import java.util.List;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * Player of the video channel rows. A row may carry a list of recommended videos; playAt switches
 * the player to one of them. The play listener hears start, pause, stop (the video ran to its
 * end) and interrupt (released while playing) with the index in that list, the video-start
 * listener hears each new start, and the recommendation listener is asked to show the list when a
 * video has ended.
 */
public class ListVideoPlayer extends JZVideoPlayerStandard {

    private List<VidListEntity> list;
    private int playPosition;
    private OnPlayEventListener onPlayEventListener;
    private ShowRecomListener showRecomListener;
    private OnVideoStartListener onVideoStartListener;
    private boolean starting;

    public ListVideoPlayer(Context context) {
        super(context);
    }

    public ListVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, int screen, String title, List<VidListEntity> list, int playPosition,
                      OnPlayEventListener onPlayEventListener, ShowRecomListener showRecomListener) {
        this.list = list;
        this.playPosition = playPosition;
        this.onPlayEventListener = onPlayEventListener;
        this.showRecomListener = showRecomListener;
        setUp(url, screen, title);
    }

    public void setOnVideoStartListener(OnVideoStartListener onVideoStartListener) {
        this.onVideoStartListener = onVideoStartListener;
    }

    /**
     * Plays the recommended video at {@code position} of the list given to setUp.
     */
    public void playAt(int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            JZVideoPlayer.releaseAllVideos();
        }
        playPosition = position;
        VidListEntity item = list.get(position);
        String url = item.getVideo();
        if (url != null && url.contains("|")) {
            url = url.substring(0, url.indexOf("|"));
        }
        setUp(url, currentScreen, item.getTitle());
        startVideo();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        starting = true;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (starting) {
            starting = false;
            if (onVideoStartListener != null) {
                onVideoStartListener.onVideoStart();
            }
        }
        if (onPlayEventListener != null) {
            onPlayEventListener.onPlayStart(playPosition);
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (onPlayEventListener != null) {
            onPlayEventListener.onPlayPause(playPosition);
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (onPlayEventListener != null) {
            onPlayEventListener.onPlayStop(playPosition);
        }
        if (showRecomListener != null) {
            showRecomListener.showRecom();
        }
    }

    @Override
    public void onCompletion() {
        boolean wasPlaying = currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE
                || currentState == CURRENT_STATE_PREPARING;
        super.onCompletion();
        if (wasPlaying && onPlayEventListener != null) {
            onPlayEventListener.onPlayInterrupt(playPosition);
        }
    }

    public interface OnPlayEventListener {
        void onPlayStart(int position);

        void onPlayPause(int position);

        void onPlayStop(int position);

        void onPlayInterrupt(int position);
    }

    public interface ShowRecomListener {
        void showRecom();
    }

    public interface OnVideoStartListener {
        void onVideoStart();
    }
}
