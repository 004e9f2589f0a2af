/*
 * Paints a filled rounded rectangle behind the currently selected segment of a SegmentTabLayout.
 * It reads the library's indicator margins and corner radius and uses the tab container at child
 * 0. Android draws children after onDraw, so the tab labels stay on top of the rectangle.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.flyco.tablayout.SegmentTabLayout
import com.telmerel.sixjfkd.R

class RecordSegmentTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SegmentTabLayout(context, attrs, defStyleAttr) {

    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.purple_500)
    }
    private val selectedRect = RectF()

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val containerChild = getChildAt(0)
        val containerLayout = containerChild as? ViewGroup ?: return
        val selectedChild = containerLayout.getChildAt(currentTab) ?: return

        // The horizontal bounds follow the selected child, shifted by padding and inset by
        // margins. A child at 100..200 with padding 10 and margins 4 gives 114..206. The vertical
        // bounds span the height minus the top and bottom margins.
        selectedRect.set(
            paddingLeft + selectedChild.left + indicatorMarginLeft.toFloat(),
            indicatorMarginTop.toFloat(),
            paddingLeft + selectedChild.right - indicatorMarginRight.toFloat(),
            height - indicatorMarginBottom.toFloat()
        )

        // Margins larger than the tab leave a zero or negative rectangle, which is skipped.
        if (selectedRect.width() > 0f && selectedRect.height() > 0f) {
            canvas.drawRoundRect(
                selectedRect,
                indicatorCornerRadius.toFloat(),
                indicatorCornerRadius.toFloat(),
                selectedPaint
            )
        }
    }
}
