package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * Player of the video rows in special topics. coverView is the cover picture over the player; its
 * owner may give it a click of its own (open the article) while the start button plays inline.
 */
public class DetailVideoPlayer extends JZVideoPlayerStandard {

    public ImageView coverView;

    public DetailVideoPlayer(Context context) {
        super(context);
    }

    public DetailVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        coverView = thumbImageView;
    }
}
