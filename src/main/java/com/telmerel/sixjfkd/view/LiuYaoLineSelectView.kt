/*
 * Builds a row-shaped selector in code from four parts: a name label, a drawn line, a moving mark,
 * and a down arrow pushed to the right edge by a weighted spacer. The `yaoText` setter is the
 * single point that updates all three text-driven parts from one string. `init` finishes by
 * running that setter with the default text, so the children show it from the start.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.ui.nav.DimenUtils
import com.telmerel.sixjfkd.R

/**
 * 用途：六爻选爻按钮
 */
class LiuYaoLineSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvName: TextView = TextView(context)
    private val lineView: LiuYaoLineView = LiuYaoLineView(context)
    private val tvMark: TextView = TextView(context)
    private val ivArrow: ImageView = ImageView(context)

    /**
     * Backing value for `yaoText`. It holds the full string, while the label shows only part of
     * it.
     */
    private var currentText: String = "少阳"

    var yaoText: String
        get() = currentText
        set(text) {
            currentText = text
            // Only the text before the first space is shown as the name. If there is no space, the
            // whole string is shown.
            tvName.text = text.substringBefore(" ")
            // The line turns broken when the text contains "阴".
            lineView.setYaoText(text)
            // The mark is "O" for "老阳", "X" for "老阴", and empty otherwise.
            tvMark.text = text.getLiuYaoMovingMark()
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(
            DimenUtils.dpToPx(context, 8f),
            0,
            DimenUtils.dpToPx(context, 6f),
            0
        )
        setBackgroundResource(R.drawable.bg_liuyao_line_select)

        tvName.textSize = 14f
        tvName.setTextColor(ContextCompat.getColor(context, R.color.liuyao_select_text))
        addView(tvName, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // 爻线尺寸
        addView(
            lineView,
            LayoutParams(DimenUtils.dpToPx(context, 72f), LayoutParams.MATCH_PARENT).apply {
                leftMargin = DimenUtils.dpToPx(context, 4f)
            }
        )

        tvMark.textSize = 14f
        tvMark.gravity = Gravity.CENTER
        tvMark.setTextColor(ContextCompat.getColor(context, R.color.liuyao_select_text))
        addView(tvMark, LayoutParams(DimenUtils.dpToPx(context, 18f), LayoutParams.MATCH_PARENT))

        // This spacer has weight 1, so it absorbs all leftover width and keeps the arrow at the
        // right edge.
        addView(View(context), LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))

        ivArrow.setImageResource(R.mipmap.ic_arrow_down)
        ivArrow.scaleType = ImageView.ScaleType.CENTER
        addView(ivArrow, LayoutParams(DimenUtils.dpToPx(context, 24f), LayoutParams.MATCH_PARENT))

        // This runs after every child is added, because the setter writes into `tvName`,
        // `lineView` and `tvMark`.
        yaoText = currentText
    }
}

/**
 * 获取爻变标记（O/X）
 */
fun String.getLiuYaoMovingMark(): String {
    // "老阳" is checked first, so a string containing both "老阳" and "老阴" gets "O".
    return when {
        contains("老阳") -> "O"
        contains("老阴") -> "X"
        else -> ""
    }
}
