/*
 * Resolves color and drawable resources through Resources. Colors use the overload with a theme
 * argument (passed null) from API 23, and drawables from API 21; below those levels the
 * single-argument calls are used. An unknown id throws Resources.NotFoundException.
 */
package com.calbedor.bj.zxs.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes

class ResourcesUtils {
    companion object {
        @JvmStatic
        @Throws(Resources.NotFoundException::class)
        fun getColor(context: Context, @ColorRes resId: Int): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.resources.getColor(
                resId,
                null
            ) else context.resources.getColor(resId)
        }

        @JvmStatic
        @Throws(Resources.NotFoundException::class)
        fun getDrawable(context: Context, @DrawableRes resId: Int): Drawable {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) context.resources.getDrawable(
                resId,
                null
            ) else context.resources.getDrawable(resId)
        }
    }
}
