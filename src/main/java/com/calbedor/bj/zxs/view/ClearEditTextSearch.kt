/*
 * An edit text that draws one icon at its right edge: a clear icon once it holds text, a speech
 * icon otherwise. Text changes and focus gains set showClearIcon and redraw. A tap released inside
 * the icon's horizontal band either empties the text and calls onClear, or calls onAudio while the
 * speech icon shows. The right padding is forced to leave room for the icon.
 */
package com.calbedor.bj.zxs.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.bilibili.magicasakura.widgets.TintEditText
import com.cns.mc.activity.R
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * 带删除按钮的EditText  自适应皮肤
 */
@NBSInstrumented
class ClearEditTextSearch : TintEditText, TextWatcher, View.OnFocusChangeListener {
    /**
     * Selects the bitmap onDraw paints: true draws the clear icon, false the speech icon.
     */
    private var showClearIcon = false
    private lateinit var paint: Paint
    private lateinit var clearBitmap: Bitmap
    private  lateinit var speechBitmap: Bitmap
    private var rightPadding = 0
    private lateinit var context: Context
    private var clearListener: onClearOrAudioListener? = null
    /**
     * iconPadding and iconSize are raw pixels, used alike for padding, drawing and hit testing.
     */
    private val iconPadding = 8
    private val iconSize = 50

    /**
     * Shares clearListener with setOnClearOrAudioListener; whichever is set last replaces the
     * earlier listener.
     */
    var listener: onClearOrAudioListener?
        get() = clearListener
        set(listener) {
            clearListener = listener
        }


    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context)
    }

    private fun init(context: Context) {
        this.context = context
        paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        clearBitmap = loadBitmap(context, R.drawable.edit_clear)
        speechBitmap = loadBitmap(context, R.drawable.speech)
        // 8 × 2 + 50 = 66 pixels, a gap on each side of the 50-pixel icon.
        this.rightPadding = iconPadding * 2 + iconSize

        setClearIconVisible(false)
        // The view listens to its own focus; a focus listener set later from outside replaces this
        // one and stops the focus-driven update.
        this.onFocusChangeListener = this
        addTextChangedListener(this)
    }

    private fun loadBitmap(context: Context, resId: Int): Bitmap {
        return NBSBitmapFactoryInstrumentation.decodeResource(context.resources, resId)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs after every measure pass, overriding any right padding from XML or earlier
        // setPadding calls.
        setPadding(paddingLeft, paddingTop, rightPadding, paddingBottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawClearIcon(canvas)
    }

    private fun drawClearIcon(canvas: Canvas) {
        // Adding scrollX keeps the icon at the visible right edge while text scrolls horizontally;
        // vertical centering uses integer division.
        val right = width + scrollX - iconPadding
        val left = width + scrollX - iconPadding - iconSize
        val top = (height - iconSize) / 2
        val bottom = top + iconSize
        val rect = Rect(left, top, right, bottom)
        canvas.drawBitmap(
            if (showClearIcon) clearBitmap else speechBitmap,
            null,
            rect,
            paint
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Hit test happens only on ACTION_UP and only horizontally, over the open range from
            // width − 58 to width − 8 in view coordinates.
            MotionEvent.ACTION_UP -> if (width - iconPadding - iconSize < event.x && event.x < width - iconPadding) {
                // While the speech icon shows, onAudio is called and the event is consumed without
                // reaching super.
                if (!showClearIcon) {
                    if (null != clearListener) {
                        clearListener!!.onAudio()
                    }
                    return true
                }
                // setText("") runs afterTextChanged, which switches back to the speech icon before
                // onClear is called; the event then still goes to super.
                setText("")
                if (null != clearListener) {
                    clearListener!!.onClear()
                }
            } else if (isFocusableInTouchMode && !isFocused) {
                // A release outside the icon on an unfocused, touch-focusable view also fires
                // performClick before normal handling.
                performClick()
            }
        }
        return super.onTouchEvent(event)
    }

    protected fun setClearIconVisible(visible: Boolean) {
        showClearIcon = visible
    }

    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {

    }

    override fun onTextChanged(
        charSequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        super.onTextChanged(charSequence, start, before, count)
    }

    override fun afterTextChanged(editable: Editable?) {
        // Runs after every edit, so emptying the text by any means brings back the speech icon.
        if (text.length > 0) {
            setClearIconVisible(true)
            invalidate()
        } else {
            setClearIconVisible(false)
            invalidate()
        }
    }

    override fun onFocusChange(view: View?, focused: Boolean) {
        // Losing focus never hides the clear icon; gaining focus shows it only when text exists.
        if (!focused || text.length <= 0) return
        setClearIconVisible(true)
        invalidate()
    }

    interface onClearOrAudioListener {
        fun onClear()
        fun onAudio()
    }

    /**
     * Writes the same field as the listener property.
     */
    fun setOnClearOrAudioListener(listener: onClearOrAudioListener) {
        this.clearListener = listener
    }
}
