/*
 * Draws one dashed vertical line, 2dp wide with 5dp dashes and 5dp gaps, down the horizontal
 * centre from top to bottom.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.telmerel.sixjfkd.R

class VerticalDashedView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = context.getColor(R.color.blue_light)
        strokeWidth = dpToPx(2f)
        pathEffect = DashPathEffect(floatArrayOf(dpToPx(5f), dpToPx(5f)), 0f)
    }
    
    private fun dpToPx(dp: Float): Float {
        // At a density of 3, 2dp becomes 6px and each 5dp dash or gap becomes 15px.
        val scale = resources.displayMetrics.density
        return dp * scale
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        val centerX = width / 2f
        canvas.drawLine(centerX, 0f, centerX, height.toFloat(), mPaint)
    }
}
