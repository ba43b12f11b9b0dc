/*
 * Caps maxLines at the number of whole lines that fit in the view's laid-out height.
 */
package com.calbedor.bj.zxs.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

/**
 * 自适应行数
 */
class AutoLinesTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    TextView(context, attrs, defStyleAttr) {

    /**
     * Height of one line, measured with a fresh Paint that has only this view's text size, rounded
     * up from bottom minus top.
     */
    private val fontHeight: Int
        get() {
            val paint = Paint()
            paint.textSize = this.textSize
            val fontMetrics = paint.fontMetrics
            return Math.ceil((fontMetrics.bottom - fontMetrics.top).toDouble()).toInt()
        }

    init {
        // Posted so that height is known after layout. Line pitch is fontHeight × multiplier +
        // extra; for example, 20 × 1.2 + 4 = 28, and a height of 100 leaves a remainder of 16, so
        // maxLines becomes 100 / 28 = 3. An exact fit leaves maxLines unchanged.
        this.post {
            val fontHeight = this@AutoLinesTextView.fontHeight * this@AutoLinesTextView.lineSpacingMultiplier + this@AutoLinesTextView.lineSpacingExtra
            if (this@AutoLinesTextView.height % fontHeight > 0) {
                this@AutoLinesTextView.maxLines = this@AutoLinesTextView.height / fontHeight.toInt()
            }
        }
    }
}
