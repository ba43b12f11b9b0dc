/*
 * Title bar that reads its back-button flag, title, texts, more-icon and red-theme flag from
 * GenericTitle XML attributes, fills the inflated children and then colors them. Init inflates the
 * layout first, so every later findViewById finds its child. Colors follow one of two paths:
 * setDefaultTheme's grey scheme when the skin check in init returns true, otherwise setRedTheme
 * with the attribute flag. The public setters afterwards change single children. Only
 * setTitleText, setMoreImg and setCanBack also store the new value in a field.
 */
package com.calbedor.bj.zxs.view

import android.app.Activity
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bilibili.magicasakura.manage.SkinCompatManager
import com.bilibili.magicasakura.manage.SkinCompatResources
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.utils.ResourcesUtils

class GenericTitle(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private var canBack: Boolean = false//显示返回按钮
    private var titleText: String? = null//标题内容
    private var moreText: String? = null//右侧“更多”文本内容
    private var leftSettingText: String? = null//左侧设置文本内容
    private var redTheme = false
    private var moreImgRes: Int = 0

    private fun bindViews() {
        findViewById<TextView>(R.id.tvTitle).text = titleText
        findViewById<TextView>(R.id.tvMore).text = moreText
        findViewById<TextView>(R.id.tvLeftSetting).text = leftSettingText
        // A hidden back icon uses INVISIBLE, so it keeps its space. The default click finishes the
        // context, which is cast to an Activity.
        findViewById<ImageView>(R.id.ivBack).visibility = if (canBack) View.VISIBLE else View.INVISIBLE
        if (canBack) {
            findViewById<ImageView>(R.id.ivBack).setOnClickListener {
                (context as Activity).finish()
            }
        }
        // getResourceId returns 0 when no icon attribute is set, and in that case the layout's own
        // image stays.
        if (moreImgRes != 0) {
            findViewById<ImageView>(R.id.ivMore).setImageDrawable(ResourcesUtils.getDrawable(context, moreImgRes))
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.generic_title, this)
        // Attributes are read by styleable index: 0 back flag, 1 red theme, 2 left setting text, 3
        // more icon, 4 more text, 5 title resource.
        val array = context.obtainStyledAttributes(attrs, R.styleable.GenericTitle, 0, 0)
        try {
            // The title is read only as a string resource id and is resolved through resources.
            if (array.hasValue(5)) {
                titleText = resources.getString(array.getResourceId(5, 0))
            }
            canBack = array.getBoolean(0, false)
            moreImgRes = array.getResourceId(3, 0)
            moreText = array.getString(4)
            leftSettingText = array.getString(2)
            redTheme = array.getBoolean(1, false)
            // Views are filled before any colors are applied.
            bindViews()
            if (SkinCompatManager.b().i()) {
                setDefaultTheme()
            } else {
                setRedTheme(redTheme)
            }
        } catch (e: Exception) {
            // An exception in any step skips the rest of init, including theming, but the finally
            // block still recycles the array.
            e.printStackTrace()
        } finally {
            array.recycle()
        }
    }

    fun setRedTheme(isRedTheme: Boolean) {
        redTheme = isRedTheme//非红色主题时，设置文字为红色
        // With true, the background comes from the skin color and the texts and back icon turn
        // light. With false, the background is F5F5F5.
        val background = if (redTheme) {
            SkinCompatResources.a(context, R.color.d_d8413a_n_540e0e_skin)
        } else {
            ResourcesUtils.getColor(context, R.color.color_F5F5F5)
        }
        setBackgroundColor(background)
        findViewById<TextView>(R.id.tvTitle).setTextColor(ResourcesUtils.getColor(context, if (isRedTheme) R.color.color_F5F5F5 else R.color.color_d8413a))
        findViewById<TextView>(R.id.tvMore).setTextColor(ResourcesUtils.getColor(context, if (isRedTheme) R.color.color_F5F5F5 else R.color.color_d8413a))
        findViewById<TextView>(R.id.tvLeftSetting).setTextColor(ResourcesUtils.getColor(context, if (isRedTheme) R.color.color_F5F5F5 else R.color.color_d8413a))
        findViewById<ImageView>(R.id.ivBack).setImageResource(if (isRedTheme) R.drawable.back_white else R.drawable.back)
    }

    fun setDefaultTheme() {
        // Uses a fixed 333333 background with 898989 texts and the white back icon. The redTheme
        // field is left unchanged.
        setBackgroundColor(ResourcesUtils.getColor(context, R.color.color_333333))
        findViewById<TextView>(R.id.tvTitle).setTextColor(ResourcesUtils.getColor(context, R.color.color_898989))
        findViewById<TextView>(R.id.tvMore).setTextColor(ResourcesUtils.getColor(context, R.color.color_898989))
        findViewById<TextView>(R.id.tvLeftSetting).setTextColor(ResourcesUtils.getColor(context, R.color.color_898989))
        findViewById<ImageView>(R.id.ivBack).setImageResource(R.drawable.back_white)
    }

    /**
     *设置标题栏文字
     */
    fun setTitleText(titleText: String) {
        this.titleText = titleText
        findViewById<TextView>(R.id.tvTitle).text = titleText
    }

    /**
     *设置标题栏右侧更多的图片
     */
    fun setMoreImg(resId: Int) {
        this.moreImgRes = resId
        findViewById<ImageView>(R.id.ivMore).setImageDrawable(ResourcesUtils.getDrawable(context, moreImgRes))
    }

    /**
     *设置标题栏右侧更多图片点击事件
     */
    fun setMoreImgAction(listener: OnClickListener) {
        findViewById<ImageView>(R.id.ivMore).setOnClickListener(listener)
    }

    /**
     *设置标题栏右侧更多文字点击事件
     */
    fun setMoreTextAction(listener: OnClickListener) {
        findViewById<TextView>(R.id.tvMore).setOnClickListener(listener)
    }

    fun setMoreTextContext(moreText: String) {
        // Only the view changes, and moreText keeps the attribute value.
        findViewById<TextView>(R.id.tvMore).text = moreText
    }

    /**
     *设置标题栏右侧更多文字是否显示
     */
    fun setMoreTextShowOrHide(isHide: Boolean) {
        // true makes the text visible. false hides it with INVISIBLE, so its space stays reserved.
        findViewById<TextView>(R.id.tvMore).visibility = if (isHide) View.VISIBLE else View.INVISIBLE
    }

    /**
     *设置标题左侧设置文字是否显示
     */
    fun setLeftSettingTextShowOrHide(isHide: Boolean) {
        // true shows the text. false uses GONE, so unlike the more text it frees its space.
        findViewById<TextView>(R.id.tvLeftSetting).visibility = if (isHide) View.VISIBLE else View.GONE
    }

    /**
     *设置标题左侧设置文字点击事件
     */
    fun setLeftSettingTextAction(listener: OnClickListener) {
        findViewById<TextView>(R.id.tvLeftSetting).setOnClickListener(listener)
    }

    /**
     *设置标题栏左侧返回是否显示隐藏
     */
    fun setCanBack(canBack: Boolean) {
        this.canBack = canBack
        // Only visibility changes here. The finish listener from init stays attached, and if
        // canBack started false there is none.
        findViewById<ImageView>(R.id.ivBack).visibility = if (canBack) View.VISIBLE else View.INVISIBLE
    }

    /**
     *设置标题栏左侧返回图片点击事件
     */
    fun setBackListener(listener: OnClickListener) {
        // This is ignored while canBack is false, so call setCanBack(true) first. When applied, it
        // replaces the default finish listener.
        if (canBack) {
            findViewById<ImageView>(R.id.ivBack).setOnClickListener(listener)
        }
    }


}
