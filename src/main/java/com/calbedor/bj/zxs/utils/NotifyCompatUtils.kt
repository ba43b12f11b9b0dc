/*
 * Works out the text color a notification title uses on this device and keeps it in cachedColor,
 * where -1 means nothing has been found yet. getNotificationColor first calls ensureColorCached.
 * For an AppCompatActivity, that step inflates the layout of a default notification's content
 * view. For any other context, it builds a notification with a known title, applies its content
 * view and reads the matching TextView. If the result is still -1, the framework primary_text_dark
 * color is tried, then black or white chosen by device model. Once a value other than -1 is
 * stored, later calls return it without building any views.
 */
package com.calbedor.bj.zxs.utils

import android.app.Notification
import android.content.Context
import android.os.Build
import android.support.annotation.ColorInt
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

class NotifyCompatUtils {

    companion object {
        private val notificationTitle = "notification_title"
        /**
         * Shared by all callers for the life of the process; -1, equal to unsetColor, means no
         * color has been resolved yet.
         */
        private var cachedColor = -1
        private val unsetColor = -1

        @ColorInt
        fun getNotificationColor(context: Context): Int {
            ensureColorCached(context)

            // Reached when the view-based lookup left -1; the framework resource is the first
            // fallback.
            if (cachedColor == unsetColor) {
                cachedColor = ResourcesUtils.getColor(context, android.R.color.primary_text_dark)
            }

            // Last fallback, used when even the resource lookup gave -1.
            if (cachedColor == unsetColor) {
                cachedColor = deviceTextColor
            }

            return cachedColor
        }

        /**
         * Picks by Build.MODEL: two specific model strings get opaque white, and every other model
         * gets opaque black.
         */
        @get:ColorInt
        private val deviceTextColor: Int
            get() {
                // White text on these models, black on all others
                return if (getModel() == "M5 Note" || getModel() == "Le X620") 0xFFFFFFFF.toInt() else 0xFF000000.toInt()
            }

        /**
         * Returns at once if a color is already cached. Activities go straight to layout
         * inflation, while other contexts try a real notification's content view, which itself
         * falls back to inflation on any exception.
         */
        private fun ensureColorCached(context: Context) {
            if (cachedColor != unsetColor) {
                return
            }

            if (context is AppCompatActivity) {
                cachedColor = getInflatedTitleColor(context)
            } else {
                getNotificationColorInternal(context)
            }
        }

        /**
         * Writes into cachedColor instead of returning a value. The known title string lets the
         * title TextView be found by its text when the applied view has no android.R.id.title.
         */
        private fun getNotificationColorInternal(context: Context) {
            try {
                val builder = Notification.Builder(context)
                builder.setContentTitle(notificationTitle)

                val notification = builder.build()
                val contentView = notification.contentView
                // Applying the RemoteViews into a throwaway FrameLayout parent gives real views
                // whose text colors can be read.
                val content = contentView.apply(context, FrameLayout(context)) as ViewGroup
                val title = content.findViewById<TextView>(android.R.id.title)

                if (title == null) {
                    // Look for the TextView that shows the title set above
                    forEachView(content, object : Filter {
                        override fun apply(view: View) {
                            // Every matching TextView overwrites cachedColor, so the last one in
                            // depth-first order wins; if none matches, cachedColor keeps its
                            // previous value.
                            if (view is TextView && notificationTitle == view.text.toString()) {
                                cachedColor = view.currentTextColor
                            }
                        }
                    })
                } else {
                    cachedColor = title.currentTextColor
                }
            } catch (ex: Exception) {
                // Any failure while building or applying the notification falls back to inflating
                // its layout directly.
                cachedColor = getInflatedTitleColor(context)
            }

        }

        /**
         * Inflates the layout id of a default notification's content view, without a parent, and
         * reads the color of android.R.id.title. When that id is absent, it uses the color of the
         * TextView with the largest text size. Returns -1 on any exception or when no TextView
         * exists.
         */
        private fun getInflatedTitleColor(context: Context): Int {
            try {
                val builder = Notification.Builder(context)
                val notification = builder.build()
                val contentView = notification.contentView
                val title = contentView.layoutId

                val inflated = LayoutInflater.from(context).inflate(title, null) as ViewGroup
                val text = inflated.findViewById<TextView>(android.R.id.title)
                return text?.currentTextColor ?: findLargestTextColor(inflated)
            } catch (ignored: Exception) {
            }

            return -1
        }

        /**
         * Pre-order, depth-first walk: the filter sees each view before its children. A null view
         * or filter does nothing.
         */
        private fun forEachView(view: View?, filter: Filter?) {
            if (null == view || null == filter) {
                return
            }

            filter.apply(view)

            if (view is ViewGroup) {
                val viewGroup = view
                val len = viewGroup.childCount
                for (i in 0 until len) {
                    forEachView(viewGroup.getChildAt(i), filter)
                }
            }
        }

        private fun findLargestTextColor(content: View?): Int {
            if (content == null) {
                return -1
            }

            val all = getAllTextViews(content)
            val max = indexOfLargestText(all)

            // Integer.MIN_VALUE is the marker indexOfLargestText returns when the list has no
            // TextView.
            return if (max != Integer.MIN_VALUE) {
                all[max].currentTextColor
            } else -1

        }

        /**
         * Only a strictly larger size replaces the current best, so ties keep the earliest view;
         * for example, sizes 12, 16, 16 give index 1.
         */
        private fun indexOfLargestText(list: List<TextView>): Int {
            var max = Integer.MIN_VALUE
            var size = Integer.MIN_VALUE.toFloat()
            var i = 0
            for (textView in list) {
                if (size < textView.textSize) {
                    size = textView.textSize
                    max = i
                }
                i += 1
            }

            return max
        }

        /**
         * Collects TextViews in forEachView's pre-order, including content itself when it is a
         * TextView.
         */
        private fun getAllTextViews(content: View): List<TextView> {
            val all = ArrayList<TextView>()
            forEachView(content, object : Filter {
                override fun apply(view: View) {
                    if (view is TextView) {
                        all.add(view)
                    }
                }
            })
            return all
        }

        private interface Filter {
            fun apply(view: View)
        }


        fun getModel(): String {
            return Build.MODEL
        }

        fun getBrand(): String {
            return Build.BRAND
        }

    }

}
