package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/** 论财页十神饼图：扇区按五行能量（金、水、木、火、土）占比绘制，扇区外侧标出十神名与百分比。 */
class ShiShenPieChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val colors = intArrayOf(
        Color.parseColor("#E0A526"), Color.parseColor("#3D7FE0"), Color.parseColor("#3FAF5C"),
        Color.parseColor("#E0503D"), Color.parseColor("#9C6B3F")
    )
    private val sectorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textAlign = Paint.Align.CENTER
        textSize = 12f * resources.displayMetrics.scaledDensity
    }
    private val oval = RectF()
    private var values: IntArray = IntArray(0)
    private var names: Array<String> = emptyArray()

    /** values 与 names 按下标对应；总和为 0 时不画扇区 */
    fun setSectorPercentages(values: IntArray, names: Array<String>) {
        this.values = values
        this.names = names
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val total = values.sum()
        if (total <= 0) return
        val cx = width / 2f
        val cy = height / 2f
        val radius = min(width, height) / 2f - textPaint.textSize * 2.5f
        if (radius <= 0) return
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)
        var start = -90f
        values.forEachIndexed { i, v ->
            if (v <= 0) return@forEachIndexed
            val sweep = 360f * v / total
            sectorPaint.color = colors[i % colors.size]
            canvas.drawArc(oval, start, sweep, true, sectorPaint)
            val mid = Math.toRadians((start + sweep / 2).toDouble())
            val lx = cx + (radius + textPaint.textSize * 1.4f) * cos(mid).toFloat()
            val ly = cy + (radius + textPaint.textSize * 1.4f) * sin(mid).toFloat()
            val percent = Math.round(100f * v / total)
            canvas.drawText("${names.getOrNull(i).orEmpty()} $percent%", lx, ly + textPaint.textSize / 3, textPaint)
            start += sweep
        }
    }
}
