/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: image display settings,
 * handed on to Glide as its request options.
 */
package com.lidroid.xutils;

import android.content.Context;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class BitmapUtils {

    private RequestOptions options = new RequestOptions();

    public BitmapUtils(Context context) {
    }

    /** Sets the image shown while loading. */
    public BitmapUtils b(int loadingImageRes) {
        options = options.placeholder(loadingImageRes);
        return this;
    }

    /** Turns the memory cache on or off. */
    public BitmapUtils c(boolean enabled) {
        options = options.skipMemoryCache(!enabled);
        return this;
    }

    /** Turns the disk cache on or off. */
    public BitmapUtils d(boolean enabled) {
        options = options.diskCacheStrategy(enabled ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
        return this;
    }
}
