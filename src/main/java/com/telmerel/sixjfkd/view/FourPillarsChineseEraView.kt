/*
 * Custom view that draws a row of circled labels, one per entry in the model's point array, joined
 * by lines that each carry the model's relation text. setPillarsModel stores the model and slot
 * count, then invalidates. onDraw draws nothing until a model has been set. Height is a fixed 48dp
 * resolved against the parent's spec, and width is taken as given.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.SiZhuGanZhiModel

import app.core.ui.nav.DimenUtils

/*
* 绘制 年，月，日，时 文字的View
* */
class FourPillarsChineseEraView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var ganZhiModel: SiZhuGanZhiModel? = null
    private lateinit var textPaint: Paint
    private lateinit var linePaint: Paint
    private lateinit var labelPaint: Paint
    private lateinit var circlePaint: Paint
    /**
     * Number of horizontal slots. A value above 4 switches to equal-width cells; 4 or less spreads
     * points across the full width.
     */
    private var maxSize = 4

    constructor(context: Context) : this(context, null)

    init {
        init()
    }

    private fun calculateDesiredHeight(): Int {
        //drawcircle + drawLine
        return DimenUtils.dp(context, 48.0f)
    }

    private fun init() {
        textPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.l_text_a)
            textSize = DimenUtils.sp(context, 12.0f).toFloat()
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }

        linePaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.g_border_1)
            strokeWidth = 3.0f
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        labelPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.l_text_a)
            textSize = DimenUtils.sp(context, 12.0f).toFloat()
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }

        circlePaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.l_text_a)
            style = Paint.Style.STROKE
            strokeWidth = 3.0f
            isAntiAlias = true
        }
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        var model: SiZhuGanZhiModel = ganZhiModel ?: return
        val width: Int = width
        // Divisor for the spread layout: with maxSize 4 it is 3, so points 0..3 map to fractions
        // 0, 1/3, 2/3, 1. The Float divisor keeps ints/itemNum from truncating.
        val itemNum = (maxSize - 1).toFloat()//圆圈数 - 1
        val circleY: Int = DimenUtils.dp(context, 20.0f)
        val circleRadius = DimenUtils.dp(context, 12.0f).toFloat()//半径
        // Cell width for the cell layout. For example, width 600 and maxSize 6 give 100, so point
        // 2 centres at 100*2+50 = 250.
        val circleWidth: Int = width / maxSize

        model.pointArr?.forEachIndexed { index, ints ->
            val startX: Float = when (maxSize > 4) {
                true -> (circleWidth * ints + circleWidth / 2.0f)
                false -> {
                    // Point 0 is pinned one radius plus 6dp from the left edge. Other points scale
                    // across the width minus one diameter; width 400, radius 30 and point 3 gives
                    // 340*1+15 = 355.
                    if (ints == 0) {
                        circleRadius + DimenUtils.dp(context, 6.0f)
                    } else {
                        (width - circleRadius * 2)*(ints/itemNum) + (circleRadius / 2.0f)
                    }
                }
            }

            // Circle centre y is 20dp plus the label text size, the same y the connector line
            // uses.
            canvas.drawCircle(startX, circleY + labelPaint.textSize, circleRadius, circlePaint)
            // stringArr is indexed in step with pointArr. The baseline is lowered by a third of
            // the text size so the text sits roughly centred in the circle.
            canvas.drawText(
                model.stringArr!![index],
                startX,
                circleY + labelPaint.textSize + (textPaint.textSize / 3),
                textPaint
            )

            // Connectors join only consecutive entries, so the last point gets none.
            if((index+1) < (model.pointArr?.size ?: 0))  {
                val endX = when (maxSize > 4) {
                    true -> circleWidth * model.pointArr!![index + 1] + circleWidth / 2.0f
                    else -> {
                        (width - circleRadius * 2)*(model.pointArr!![index + 1]/itemNum) + (circleRadius / 2.0f)
                    }
                }
                //开始 、结束 坐标按半径位移，对齐圆圈
                canvas.drawLine(startX + circleRadius, circleY + labelPaint.textSize, endX - circleRadius, circleY + labelPaint.textSize, linePaint)

                // The same relation text, or empty when null, is drawn at each connector's
                // midpoint, 16dp above the line.
                canvas.drawText(
                    (model.restrictiveRelation ?: ""),
                    (startX + endX) / 2,
                    circleY + labelPaint.textSize - DimenUtils.dp(context, 16.0f),
                    labelPaint
                )
            }
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            View.MeasureSpec.getSize(widthMeasureSpec),
            resolveSizeAndState(calculateDesiredHeight(), heightMeasureSpec, 0)
        )
    }

    /**
     * Replaces the model and slot count, then invalidate schedules a redraw.
     */
    fun setPillarsModel(mGanZhiModel: SiZhuGanZhiModel, maxSize: Int = 4) {
        ganZhiModel = mGanZhiModel
        this.maxSize = maxSize
        invalidate()
    }
}
