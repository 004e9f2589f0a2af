/*
 * Draws one hexagram line as a thick horizontal stroke through the view's vertical centre, either
 * solid or split into two segments around a gap. MeiHuaHexagramColumnView sets the type and colour
 * through the two setters, and each setter invalidates the view to trigger onDraw.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.core.ui.nav.DimenUtils
import com.telmerel.sixjfkd.R

class MeiHuaLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.dark_orange)
        // BUTT caps end the stroke exactly at each endpoint, so the yin gap keeps its computed
        // width.
        strokeCap = Paint.Cap.BUTT
        strokeWidth = DimenUtils.dpToPx(context, 7f).toFloat()
    }
    private var isYinLine = false

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height / 2f
        val width = width.toFloat()
        // 阴爻中间空隙，最多占宽度的 45%
        val segmentWidth = resources.getDimension(R.dimen.mei_hua_yin_line_gap).coerceAtMost(width * 0.45f)

        if (isYinLine) {
            // Example: a width of 100 and a gap of 20 give sidePadding 40, so the segments span 0
            // to 40 and 60 to 100; a gap dimension of 60 on a width of 100 is capped to 45.
            val sidePadding = (width - segmentWidth) / 2f
            val leftEnd = 0f + sidePadding
            val rightStart = (0f + width) - sidePadding
            canvas.drawLine(0f, centerY, leftEnd, centerY, paint)
            canvas.drawLine(rightStart, centerY, 0f + width, centerY, paint)
        } else {
            canvas.drawLine(0f, centerY, 0f + width, centerY, paint)
        }
    }

    fun setLineColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setLineType(isYinLine: Boolean) {
        this.isYinLine = isYinLine
        invalidate()
    }
}
