package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cns.mc.activity.R;

/**
 * 直播频道顶部的头条轮播（layout_top_zb 中的 zb_top_pic），与要闻轮播相同，打开的页面以“直播”为栏目名。
 */
public class HeadlinesViewZb extends HeadlinesViewYW {

    public HeadlinesViewZb(Context context) {
        this(context, null);
    }

    public HeadlinesViewZb(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.headlines_zb, R.string.headlines_zb);
    }
}
