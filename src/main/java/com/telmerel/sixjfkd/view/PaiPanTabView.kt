/*
 * A text view that draws an indicator drawable just below its text while it is marked selected.
 * setTabSelected stores the flag and invalidates, and onDraw paints the normal text first and then
 * the indicator on top. Nothing extra is drawn if the drawable resource fails to load or the text
 * is empty.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.core.ui.nav.DimenUtils
import kotlin.math.roundToInt

class PaiPanTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val indicatorDrawable: Drawable? = ContextCompat.getDrawable(context, com.telmerel.sixjfkd.R.drawable.tab_pup_indicator)
    private var isTabSelected: Boolean = false

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isTabSelected) {
            drawIndicator(canvas)
        }
    }

    private fun drawIndicator(canvas: Canvas) {
        val drawable = indicatorDrawable ?: return
        val textValue = text?.toString().orEmpty()
        if (textValue.isEmpty()) {
            return
        }

        val textWidth = paint.measureText(textValue)
        // The indicator starts 2dp left of where the centred text begins. For example, a width of
        // 200 and a text width of 60 give 70 minus the 2dp offset. The result is rounded and never
        // goes below 0.
        val left = ((width - textWidth) / 2f - DimenUtils.dp(context, 2.0f)).roundToInt().coerceAtLeast(0)
        // The indicator sits 1dp below the text baseline. It is capped so that its bottom edge
        // stays at least 2dp above the bottom of the view.
        val top = (baseline + DimenUtils.dp(context, 1.0f)).coerceAtMost(height - drawable.intrinsicHeight - DimenUtils.dp(context, 2.0f))
        drawable.setBounds(left, top, left + drawable.intrinsicWidth, top + drawable.intrinsicHeight)
        drawable.draw(canvas)
    }

    fun setTabSelected(selected: Boolean) {
        isTabSelected = selected
        invalidate()
    }
}
