/*
 * Draws a five-axis radar chart that overlays two data series on a dashed pentagon grid, with a
 * text label at the tip of each axis. The caller passes two lists of five values from 0 to 100 to
 * setData, which stores them and starts a one-second animation. Each animation frame scales the
 * stored values by its progress into the anim lists and redraws. onDraw clamps those values to a
 * 0–1 ratio of the radius. onMeasure forces a square size, and onSizeChanged derives the radius
 * and center from that size, so drawing relies on a layout pass having already run.
 */
package com.telmerel.sixjfkd.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import app.core.ui.nav.DimenUtils
import com.telmerel.sixjfkd.R
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

class HePanRadarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var centerX: Float = 0f
    private var centerY: Float = 0f
    private var radius: Float = 0f
    private val defaultSize = 300 // 默认尺寸
    private val screenWidth: Int by lazy { DimenUtils.screenWidth(context) }// 屏幕宽度缓存
    // 雷达图配置
    private val angles = floatArrayOf(90f, 18f, 306f, 234f, 162f)
    /**
     * Each label pairs by index with angles. Angles are in degrees, counter-clockwise from the
     * positive x axis. Each angle is 72 less than the one before it, so the labels run clockwise
     * from the top.
     */
    private val elementNames = listOf("木", "水", "金", "火", "土")

    // 间距配置
    private val RADAR_TO_TEXT_SPACE = DimenUtils.dpToPx(context, 15f)
    private val TEXT_TO_VIEW_EDGE_SPACE = DimenUtils.dpToPx(context, 10f)
    /**
     * The center is pushed down by this fraction of the radius; with a radius of 100 px the shift
     * is 6 px.
     */
    private val CENTER_Y_OFFSET_RATIO = 0.06f

    // 网格画笔
    private val gridPaint by lazy {
        Paint().apply {
            color = Color.parseColor("#D4D1D1")
            style = Paint.Style.STROKE
            strokeWidth = 1f
            isAntiAlias = true
            pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
        }
    }

    // 文字画笔
    private val textPaint: Paint by lazy {
        Paint().apply {
            color = context.getColor(R.color.theme_text_primary)
            textSize = DimenUtils.spToPx(context, 14f).toFloat()
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
    }

    /**
     * Ascent is negative, so textCenterOffset moves the baseline until the glyphs are centered on
     * the anchor point. For ascent -30 and descent 8 the offset is 38/2 - 8 = 11.
     */
    private val textFontMetrics by lazy { textPaint.fontMetrics }
    // 文字居中偏移量
    private val textCenterOffset by lazy {
        (textFontMetrics.descent - textFontMetrics.ascent) / 2 - textFontMetrics.descent
    }

    // 数据画笔
    private val paint1 by lazy {
        Paint().apply {
            color = Color.parseColor("#F3B860")
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = DimenUtils.dpToPx(context, 1f).toFloat()
            isAntiAlias = true
        }
    }
    private val paint2 by lazy {
        Paint().apply {
            color = Color.parseColor("#E37C7C")
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = DimenUtils.dpToPx(context, 1f).toFloat()
            isAntiAlias = true
        }
    }

    // 数据与动画
    private var dataSet1: List<Float> = listOf(0f, 0f, 0f, 0f, 0f)
    private var dataSet2: List<Float> = listOf(0f, 0f, 0f, 0f, 0f)
    private var animDataSet1: List<Float> = listOf(0f, 0f, 0f, 0f, 0f)
    private var animDataSet2: List<Float> = listOf(0f, 0f, 0f, 0f, 0f)
    private val DATA_MAX_VALUE = 100f

    // 数据归一化（0-1区间用于绘图）
    private fun convertToRatio(dataSet: List<Float>): List<Float> {
        // Clamps each value and scales it by DATA_MAX_VALUE: 45 gives 0.45, 120 gives 1 and -3
        // gives 0.
        return dataSet.map { value ->
            when {
                value <= 0f -> 0f
                value >= DATA_MAX_VALUE -> 1f
                else -> value / DATA_MAX_VALUE
            }
        }
    }

    // 数据区绘制方法
    private fun drawDataSet(
        canvas: Canvas, centerX: Float, centerY: Float, dataSet: List<Float>, paint: Paint
    ) {
        val path = Path()
        val points = mutableListOf<PointF>()

        // The index reads from angles, so a list longer than five entries would throw. setData
        // rejects any size other than five.
        dataSet.forEachIndexed { index, value ->
            val angle = angles[index]
            val currentRadius = radius * value
            val x = centerX + currentRadius * cos(Math.toRadians(angle.toDouble())).toFloat()
            // Canvas y grows downward, so the sine term is subtracted; at 90° the point lands
            // directly above the center.
            val y = centerY - currentRadius * sin(Math.toRadians(angle.toDouble())).toFloat()
            points.add(PointF(x, y))
            if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }

        path.close()
        // 填充（半透明，绘制后恢复原透明度）
        val alpha = paint.alpha
        // 51 of 255 gives roughly a 20% fill. The original alpha must be restored before
        // strokePaint copies paint.color, or the outline and dots would come out just as faint.
        paint.alpha = 51
        canvas.drawPath(path, paint)
        paint.alpha = alpha

        // 描边
        val strokePaint = Paint().apply {
            color = paint.color
            style = Paint.Style.STROKE
            strokeWidth = DimenUtils.dpToPx(context, 1f).toFloat()
            isAntiAlias = true
        }
        canvas.drawPath(path, strokePaint)

        // 顶点
        val pointPaint = Paint().apply {
            color = paint.color
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        val pointRadius = DimenUtils.dpToPx(context, 2f).toFloat()
        points.forEach { point ->
            canvas.drawCircle(point.x, point.y, pointRadius, pointPaint)
        }
    }

    // 网格多边形绘制
    private fun drawPolygon(canvas: Canvas, centerX: Float, centerY: Float, radius: Float) {
        val path = Path()
        // Uses the same angles as the data, so rings, spokes and data vertices line up.
        angles.forEachIndexed { index, angle ->
            val x = centerX + radius * cos(Math.toRadians(angle.toDouble())).toFloat()
            val y = centerY - radius * sin(Math.toRadians(angle.toDouble())).toFloat()
            if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        canvas.drawPath(path, gridPaint)
    }

    // 启动动画
    private fun startAnim(duration: Long = 1000L) {
        // Progress runs from 0 to 1, so on every call the shapes grow outward from the center
        // toward their target values.
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { anim ->
                val progress = anim.animatedValue as Float
                // onDraw reads only these anim lists, never dataSet1 or dataSet2 directly; they
                // stay zero until an animation has run.
                animDataSet1 = dataSet1.map { it * progress }
                animDataSet2 = dataSet2.map { it * progress }
                invalidate()
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        // Drawing order puts the rings first, then spokes, labels and both data areas on top. The
        // rings sit at radius·i/5, so each ring marks a step of 20 in the data.
        super.onDraw(canvas)
        // 绘制5层网格
        for (i in 1..5) drawPolygon(canvas, centerX, centerY, radius * i / 5f)
        // 绘制径向线
        angles.forEach { angle ->
            val targetX = centerX + radius * cos(Math.toRadians(angle.toDouble())).toFloat()
            val targetY = centerY - radius * sin(Math.toRadians(angle.toDouble())).toFloat()
            canvas.drawLine(centerX, centerY, targetX, targetY, gridPaint)
        }
        // 绘制文字
        elementNames.forEachIndexed { index, name ->
            val angle = angles[index]
            // Labels sit 15 dp beyond the outer ring; onSizeChanged reserves this gap when sizing
            // the radius.
            val textRadius = radius + RADAR_TO_TEXT_SPACE
            val x = centerX + textRadius * cos(Math.toRadians(angle.toDouble())).toFloat()
            val y = centerY - textRadius * sin(Math.toRadians(angle.toDouble())).toFloat()
            canvas.drawText(name, x, y + textCenterOffset, textPaint)
        }
        // 绘制数据区
        drawDataSet(canvas, centerX, centerY, convertToRatio(animDataSet1), paint1)
        // The second series is drawn last, so it overlaps the first where they cross.
        drawDataSet(canvas, centerX, centerY, convertToRatio(animDataSet2), paint2)
    }

    // 测量逻辑
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // 获取父布局Margin
        val marginParams = (layoutParams as? ViewGroup.MarginLayoutParams)
        val leftMargin = marginParams?.leftMargin ?: 0
        val rightMargin = marginParams?.rightMargin ?: 0
        // This subtracts the view's own margins from the full screen width, not from the parent's
        // size.
        val availableWidth = screenWidth - leftMargin - rightMargin

        // 宽度计算
        val finalWidth = when (widthMode) {
            // Takes the smallest of the three values. With a 1080 px screen, no margins and a spec
            // size of 1000, defaultSize gives 300.
            MeasureSpec.AT_MOST -> minOf(availableWidth, defaultSize, widthSize)
            // For match_parent the computed availableWidth replaces the spec size.
            MeasureSpec.EXACTLY -> if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) availableWidth else widthSize
            else -> defaultSize
        }

        // 高度计算（EXACTLY时取指定高度，否则以宽度为准，AT_MOST时不超过默认尺寸）
        val finalHeight = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            // A wrap-style height follows the width but never exceeds defaultSize.
            MeasureSpec.AT_MOST -> minOf(finalWidth, defaultSize)
            else -> finalWidth
        }

        // 强制宽高相等
        val square = minOf(finalWidth, finalHeight)
        // A width of 1080 with an AT_MOST height gives a height of 300, so the view is measured
        // 300×300.
        setMeasuredDimension(square, square)
    }

    // 尺寸变化适配
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // 有效区域计算
        val paddingLeft = paddingLeft.toFloat()
        val paddingTop = paddingTop.toFloat()
        val paddingRight = paddingRight.toFloat()
        val paddingBottom = paddingBottom.toFloat()
        val viewWidth = w - paddingLeft - paddingRight
        val viewHeight = h - paddingTop - paddingBottom

        // 自适应半径（扣除文字占用空间）
        val baseRadius = minOf(viewWidth, viewHeight) / 2f
        val textHalfHeight = textPaint.textSize / 2
        // Shrinks the radius to fit the label gap, the edge gap and half the text height, and
        // never lets it go below 0. For a 300 px view with no padding, 2× density and 28 px text:
        // 150 − (30 + 20 + 14) = 86.
        radius = max(
            0f,
            baseRadius - (RADAR_TO_TEXT_SPACE + TEXT_TO_VIEW_EDGE_SPACE + textHalfHeight)
        )

        // 中心点计算（略向下偏移）
        centerX = paddingLeft + viewWidth / 2f
        // The downward shift is proportional to the radius and is not subtracted from it.
        centerY = paddingTop + viewHeight / 2f + radius * CENTER_Y_OFFSET_RATIO
    }

    // 数据设置（校验数量与范围）
    fun setData(data1: List<Float>, data2: List<Float>) {
        // require throws IllegalArgumentException with the given message before any state changes.
        require(data1.size == 5 && data2.size == 5) { "数据必须为5个元素" }
        require(data1.all { it in 0f..100f } && data2.all { it in 0f..100f }) { "数据必须在0-100范围内" }

        // The lists are kept as passed, and each animation frame maps over them.
        dataSet1 = data1
        dataSet2 = data2
        invalidate()
        // Each call builds and starts a new animator from zero progress.
        startAnim() // 触发动画
    }
}
