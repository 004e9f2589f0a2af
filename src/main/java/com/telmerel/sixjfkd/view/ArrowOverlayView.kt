/*
 * Draws a list of arrows, each with an optional label, over whatever lies beneath this view.
 * setArrows and clearArrows swap the stored list and request a redraw, and onDraw walks that list
 * in order. For each arrow it draws the shaft, then the head at the end point, then the label, all
 * with two paints built once per view.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat

import com.telmerel.sixjfkd.R

import kotlin.math.min

class ArrowOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Shaft and head share this stroke, so round joins also soften the corner of the bent sideways
     * shafts.
     */
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.colorPrimary)
        strokeWidth = resources.getDimensionPixelSize(R.dimen.target_linewidth).toFloat()
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * 10sp is turned into pixels with the display metrics, so the label follows the user's font
     * scale; left alignment makes textX the label's left edge.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.colorPrimary)
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            10f,
            resources.displayMetrics
        )
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
        isFakeBoldText = true
    }

    private var arrowDataList: List<ArrowData> = emptyList() // 批量存储箭头数据

    /**
     * 批量设置箭头数据并触发重绘
     */
    fun setArrows(arrows: List<ArrowData>) {
        arrowDataList = arrows
        invalidate()
    }

    /**
     * 清除所有箭头数据并触发重绘
     */
    fun clearArrows() {
        arrowDataList = emptyList()
        invalidate()
    }

    /**
     * 绘制箭头
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (arrowDataList.isEmpty()) return
        // Order matters: the label is drawn last so it sits on top of the lines.
        arrowDataList.forEach { data ->
            drawArrowPath(canvas, data)
            drawArrowHead(canvas, data)
            drawAnnotation(canvas, data)
        }
    }

    /**
     * 绘制箭头路径（直线或折线）
     */
    private fun drawArrowPath(canvas: Canvas, data: ArrowData) {
        val path = Path().apply {
            moveTo(data.startX, data.startY)
            when (data.direction) {
                ArrowDirection.UP, ArrowDirection.DOWN -> {
                    lineTo(data.endX, data.endY)
                }

                // Sideways shafts drop straight down by downOffset, then run horizontally to endX,
                // and endY is not used here; start (10,20), offset 30, endX 100 gives
                // (10,20)→(10,50)→(100,50).
                ArrowDirection.LEFT, ArrowDirection.RIGHT, ArrowDirection.LEFT_DOWN, ArrowDirection.RIGHT_DOWN -> {
                    val verticalY = data.startY + data.downOffset
                    lineTo(data.startX, verticalY)
                    lineTo(data.endX, verticalY)
                }
            }
        }
        canvas.drawPath(path, linePaint)
    }

    /**
     * 绘制箭头头部
     */
    private fun drawArrowHead(canvas: Canvas, data: ArrowData) {
        // 12 is raw pixels, not scaled by density.
        val arrowLength = 12f
        val angle = Math.PI / 6 // 30度

        // The angle the arrow points, in screen coordinates where y grows downward, so UP is -π/2.
        val baseAngle = when (data.direction) {
            ArrowDirection.UP -> (-Math.PI / 2).toFloat()
            ArrowDirection.DOWN -> (Math.PI / 2).toFloat()
            ArrowDirection.LEFT, ArrowDirection.LEFT_DOWN -> Math.PI.toFloat()
            ArrowDirection.RIGHT, ArrowDirection.RIGHT_DOWN -> 0f
        }

        Path().apply {
            // Each barb sits 12 px back from the tip at 30° either side; for RIGHT, cos 30°≈0.866
            // and sin 30°=0.5 give (endX-10.4, endY-6) and (endX-10.4, endY+6).
            moveTo(
                data.endX - Math.cos(baseAngle + angle).toFloat() * arrowLength,
                data.endY - Math.sin(baseAngle + angle).toFloat() * arrowLength
            )
            lineTo(data.endX, data.endY)
            lineTo(
                data.endX - Math.cos(baseAngle - angle).toFloat() * arrowLength,
                data.endY - Math.sin(baseAngle - angle).toFloat() * arrowLength
            )
            canvas.drawPath(this, linePaint)
        }
    }

    /**
     * 绘制箭头注释
     */
    private fun drawAnnotation(canvas: Canvas, data: ArrowData) {
        if (data.annotation.isEmpty()) return

        val textWidth = textPaint.measureText(data.annotation)
        // The text size stands in for the label height.
        val textHeight = textPaint.textSize
        val textPadding = resources.getDimensionPixelSize(R.dimen.target_txt_padding).toFloat()

        // min keeps the label's right edge 2 px inside the view: width 300, textWidth 50 caps x at
        // 248. All y values are baselines.
        val (textX, textY) = when (data.direction) {
            // UP labels sit at a fixed baseline near the top of the view, whatever the arrow's y.
            ArrowDirection.UP -> Pair(
                min(data.endX + 4f + textPadding, width - textWidth - 2f),
                textPadding + textHeight * 0.85f
            )

            ArrowDirection.DOWN -> Pair(
                min(data.startX + 3f, width - textWidth - 2f),
                (data.startY + data.endY) / 2 - 2f
            )

            // The baseline sits just above the horizontal run at startY+downOffset, lifted by the
            // padding plus 10% of the text size.
            ArrowDirection.LEFT, ArrowDirection.RIGHT, ArrowDirection.LEFT_DOWN, ArrowDirection.RIGHT_DOWN -> Pair(
                min(data.startX + 3f, width - textWidth - 2f),
                data.startY + data.downOffset - textHeight * 0.1f - textPadding
            )
        }

        canvas.drawText(data.annotation, textX, textY, textPaint)
    }

    /**
     * downOffset is read only for the four sideways directions, and an empty annotation draws no
     * label.
     */
    data class ArrowData(
        val startX: Float,
        val startY: Float,
        val endX: Float,
        val endY: Float,
        val annotation: String = "",
        val direction: ArrowDirection,
        val downOffset: Float = 0f
    )

    /**
     * In this view LEFT_DOWN draws exactly like LEFT, and RIGHT_DOWN exactly like RIGHT.
     */
    enum class ArrowDirection {
        UP, DOWN, LEFT, RIGHT, LEFT_DOWN, RIGHT_DOWN
    }

}
