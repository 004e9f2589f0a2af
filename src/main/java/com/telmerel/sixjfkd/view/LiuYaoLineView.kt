/*
 * Draws one yao line as a thick stroke centered in the view, either solid or with a gap in the
 * middle. `setLineType` stores the choice and requests a redraw. `setYaoText` chooses the broken
 * line whenever the text contains "阴".
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.core.ui.nav.DimenUtils

/**
 * 用途：展示爻的线型
 */
class LiuYaoLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        strokeCap = Paint.Cap.SQUARE
        // With a SQUARE cap, each segment extends half the stroke width past its end points. The
        // visible gap is therefore narrower than `gapLength`.
        strokeWidth = DimenUtils.dpToPx(context, 7f).toFloat()
    }

    // true = 阴爻(断线), false = 阳爻(实线)
    private var isYinLine = false

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val lineY = height / 2f

        // 统一最大线宽，保证阴阳爻尺寸一致
        val maxLineLength = minOf(DimenUtils.dpToPx(context, 70f).toFloat(), width.toFloat())
        // 中间断口长度
        val gapLength = minOf(DimenUtils.dpToPx(context, 18f).toFloat(), maxLineLength * 0.35f)
        // 水平居中起点
        val startX = maxOf((width - maxLineLength) / 2f, 0f)
        val endX = startX + maxLineLength

        if (isYinLine) {
            val segmentLength = (maxLineLength - gapLength) / 2f
            canvas.drawLine(startX, lineY, startX + segmentLength, lineY, paint)
            canvas.drawLine(endX - segmentLength, lineY, endX, lineY, paint)
        } else {
            canvas.drawLine(startX, lineY, endX, lineY, paint)
        }
    }

    /**
     * 设置线型
     *
     * @param isYinLine true 阴爻
     */
    fun setLineType(isYinLine: Boolean) {
        this.isYinLine = isYinLine
        // `invalidate` schedules `onDraw`, so the new type appears on the next frame.
        invalidate()
    }

    /**
     * 根据爻文本判断是否为阴爻
     */
    fun setYaoText(text: String) {
        setLineType(text.contains("阴"))
    }
}
