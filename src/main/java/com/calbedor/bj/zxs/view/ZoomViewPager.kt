/*
 * A ViewPager that shrinks and shifts each page according to how far its centre sits from the
 * pager's centre. Turning clipChildren off lets the scaled pages draw outside their own bounds,
 * and three offscreen pages stay laid out on each side.
 */
package com.calbedor.bj.zxs.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View

import com.calbedor.bj.zxs.utils.AutoUtils

class ZoomViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    init {
        configurePager()
        this.setPageTransformer(true, CustomPagerTransformer())
        offscreenPageLimit = 3
        setCurrentItem(0)
    }

    private fun configurePager() {
        clipChildren = false
        AutoUtils.adaptView(this)
    }

    private class CustomPagerTransformer : ViewPager.PageTransformer {
        private var viewPager: ViewPager? = null
        override fun transformPage(view: View, position: Float) {
            if (viewPager == null) {
                // The pager is read from the first transformed page's parent and kept for later
                // calls.
                viewPager = view.parent as ViewPager
            }
            val leftInScreen = view.left - viewPager!!.scrollX
            val centerXInViewPager = leftInScreen + view.measuredWidth / 2
            val offsetX = centerXInViewPager - viewPager!!.measuredWidth / 2
            // Scale drops by 0.15 per full pager width of offset; for a 1000px pager and a page
            // centre 400px right of the middle, the rate is 0.06, the scale 0.94 and translationX
            // 3.6px.
            val offsetRate = offsetX * 0.15f / viewPager!!.measuredWidth
            val scaleFactor = 1 - Math.abs(offsetRate)
            // Skips pages so far off that the scale would reach zero or below.
            if (scaleFactor > 0) {
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                view.translationX = offsetRate * 60
            }
        }
    }
}
