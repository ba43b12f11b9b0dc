/*
 * Static wrappers around GlideApp that load a URL into an ImageView: a plain load, with one
 * placeholder, with caller options, with a listener, or cropped to a circle. Each load first calls
 * isContextDestroyed and returns silently without loading if it reports true.
 */
package com.calbedor.bj.zxs.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载，经由 GlideApp；页面已销毁时不再加载
 */
public class GlideHelper {

    /**
     * Static methods only, so there is no instance.
     */
    private GlideHelper() {
    }

    /**
     * 不带占位图
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (isContextDestroyed(context)) {
            return;
        }
        GlideApp.with(context).load(url).into(imageView);
    }

    /**
     * 加载中与失败时显示 placeholder
     */
    public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
        if (isContextDestroyed(context)) {
            return;
        }
        // The same resource is shown while loading and after a failed load.
        GlideApp.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * 按给定的参数（占位图、变换等）加载
     */
    public static void loadImage(Context context, String url, RequestOptions options, ImageView imageView) {
        if (isContextDestroyed(context)) {
            return;
        }
        GlideApp.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * skinEnabled 为页面是否跟随皮肤，只影响页面的文字与背景，图片按给定参数加载
     */
    public static void loadImage(Context context, String url, RequestOptions options, ImageView imageView, boolean skinEnabled) {
        // skinEnabled is not read here. The call goes straight to the options overload.
        loadImage(context, url, options, imageView);
    }

    /**
     * 加载并监听结果
     */
    public static void loadImage(Context context, String url, ImageView imageView, RequestListener<Drawable> listener) {
        if (isContextDestroyed(context)) {
            return;
        }
        GlideApp.with(context).load(url).listener(listener).into(imageView);
    }

    /**
     * 圆形头像
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        if (isContextDestroyed(context)) {
            return;
        }
        GlideApp.with(context).load(url).transform(new CircleCrop()).into(imageView);
    }

    /**
     * Activity（或包着它的 Context）已结束或正在结束
     */
    public static boolean isContextDestroyed(Context context) {
        // Unwraps ContextWrapper layers until it reaches an Activity. It stops when a base is null
        // or the same object, so the loop cannot spin forever.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // A context that is not an Activity, such as the application context, is treated as alive.
        // Only null counts as destroyed. For example, a theme wrapper around a finishing Activity
        // unwraps to that Activity and returns true.
        return context == null;
    }
}
