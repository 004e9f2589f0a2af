/*
 * A text view that draws with one font loaded from an asset path through FontManager, offering
 * normal, bold and italic variants derived from it. It starts in the normal style and goes back to
 * it when detached, so a style chosen earlier does not carry over.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class CustomFontTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The lazy loads run at the first style call, which init makes during construction; the bold
     * and italic faces derive from the normal one.
     */
    private val normalTypeface: Typeface by lazy { FontManager.getInstance(context).getTypeface("fonts/PingFangBold.ttf") }
    private val italicTypeface: Typeface by lazy { Typeface.create(normalTypeface, Typeface.ITALIC) }
    private val boldTypeface: Typeface by lazy { Typeface.create(normalTypeface, Typeface.BOLD) }

    init {
        setNormalStyle()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 恢复默认字体
        setNormalStyle()
    }

    // 设置粗体
    fun setBoldStyle() {
        setTypeface(boldTypeface)
        // Re-applying the face just set with NORMAL clears any fake bold or skew left over from an
        // earlier italic call.
        setTypeface(typeface, Typeface.NORMAL)
    }

    // 设置斜体
    fun setItalicStyle() {
        setTypeface(italicTypeface)
        // Asking for italic on the italic face adds fake skew only if that face lacks a real
        // italic.
        setTypeface(typeface, Typeface.ITALIC)
    }

    // 设置正常字体
    fun setNormalStyle() {
        setTypeface(normalTypeface)
        setTypeface(typeface, Typeface.NORMAL)
    }
}
