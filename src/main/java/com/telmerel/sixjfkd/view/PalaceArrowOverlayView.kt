/*
 * Draws a list of straight arrows over whatever lies beneath this view, all in one red stroke,
 * using coordinates given in this view's pixels. setArrows and clearArrows replace the whole list
 * and invalidate the view. onDraw then walks the list in order: for each arrow it draws the shaft,
 * a head at the end point, a second head at the start point if the arrow is bidirectional, and the
 * annotation labels. Later arrows paint over earlier ones.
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
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 宫位箭头覆盖层 View
 * 支持单向/双向箭头，可显示标注文字
 */
class PalaceArrowOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** 箭头数据列表 */
    private var arrowList: List<PalaceArrowData> = emptyList()

    /** 线条画笔 */
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.palace_arrow_red)
        strokeWidth = resources.getDimensionPixelSize(R.dimen.palace_arrow_line_width).toFloat()
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    /** 文字画笔 */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.palace_arrow_red)
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics
        )
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
        isFakeBoldText = true
    }

    /**
     * 设置箭头数据
     * @param arrows 箭头数据列表
     */
    fun setArrows(arrows: List<PalaceArrowData>) {
        arrowList = arrows
        invalidate()
    }

    /**
     * 清除所有箭头数据
     */
    fun clearArrows() {
        arrowList = emptyList()
        invalidate()
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (arrowList.isEmpty()) return

        // Each arrow is drawn completely, shaft, heads and labels, before the next arrow starts. A
        // label can therefore be covered by a later arrow's line.
        arrowList.forEach { arrow ->
            // 1. 绘制线条
            drawLine(canvas, arrow)
            // 2. 正方向箭头
            drawArrowHead(canvas, arrow.endX, arrow.endY, calcAngle(arrow.startX, arrow.startY, arrow.endX, arrow.endY))
            // 3. 双向：额外绘制反方向箭头
            if (arrow.isBidirectional) {
                drawArrowHead(canvas, arrow.startX, arrow.startY, calcAngle(arrow.endX, arrow.endY, arrow.startX, arrow.startY))
            }
            // 4. 绘制标注文字
            drawAnnotation(canvas, arrow, true)
            if (arrow.isBidirectional && arrow.reverseAnnotation.isNotEmpty()) {
                drawAnnotation(canvas, arrow, false)
            }
        }
    }

    /**
     * 绘制箭头线条
     */
    private fun drawLine(canvas: Canvas, arrow: PalaceArrowData) {
        val path = Path()
        path.moveTo(arrow.startX, arrow.startY)
        path.lineTo(arrow.endX, arrow.endY)
        canvas.drawPath(path, linePaint)
    }

    /**
     * 绘制箭头头部（两条斜边）
     */
    private fun drawArrowHead(canvas: Canvas, tipX: Float, tipY: Float, angle: Float) {
        // The angle points from the tail to the tip, so each barb lies 12px back from the tip,
        // rotated ±30°. For a rightward arrow (angle 0), the barbs end at tipX−10.4, at tipY−6 and
        // tipY+6.
        val arrowLength = 12f
        val arrowAngle = Math.PI / 6   // 30度箭头展开角度

        val path = Path()
        path.moveTo(
            tipX - arrowLength * cos(angle + arrowAngle).toFloat(),
            tipY - arrowLength * sin(angle + arrowAngle).toFloat()
        )
        path.lineTo(tipX, tipY)
        path.lineTo(
            tipX - arrowLength * cos(angle - arrowAngle).toFloat(),
            tipY - arrowLength * sin(angle - arrowAngle).toFloat()
        )
        canvas.drawPath(path, linePaint)
    }

    /**
     * 绘制标注文字（标注在箭头靠近终点的位置，加上偏移避免遮挡）
     */
    private fun drawAnnotation(canvas: Canvas, arrow: PalaceArrowData, isForward: Boolean) {
        val text = if (isForward) arrow.annotation else arrow.reverseAnnotation
        if (text.isEmpty()) return

        // 正方向文字标注在终点附近，反方向标注在起点附近
        val (anchorX, anchorY) = if (isForward) arrow.endX to arrow.endY
        else arrow.startX to arrow.startY

        // 计算箭头方向的长度与角度
        val (refX, refY) = if (isForward) arrow.startX to arrow.startY
        else arrow.endX to arrow.endY
        val dx = anchorX - refX
        val dy = anchorY - refY
        // The label base is pulled back toward the reference point by one tenth of the length. For
        // start (0,0) and end (100,0), the forward base is (90,0). A zero-length arrow gives len 0
        // and angle 0, so the base equals the anchor.
        val len = sqrt(dx * dx + dy * dy)
        val angle = atan2(dy, dx)

        // 文字锚点：沿箭头方向回退十分之一长度
        val baseX = anchorX - cos(angle) * len / 10f
        val baseY = anchorY - sin(angle) * len / 10f

        // 箭头主要朝下时，文字偏移到另一侧
        val pointsDown = dy > 0f && dy > abs(dx)
        // The normal is perpendicular to the arrow, and y grows downward on screen. A rightward
        // arrow gets (0,1), which puts the text 18px below the line. A downward arrow (dx 0, dy
        // 100) would get (−1,0) on the left, but the flip changes it to (1,0), so the text goes on
        // the right.
        val sinValue = sin(angle)
        val normalX = if (pointsDown) sinValue else -sinValue
        val normalY = if (pointsDown) -cos(angle) else cos(angle)

        // 绘制文字（沿垂直方向偏移 18px，并垂直居中）
        val fm = textPaint.fontMetrics

        // Subtracting half of ascent plus descent moves the baseline so that the text's vertical
        // middle lands on the offset point. textAlign CENTER centres it horizontally.
        canvas.drawText(
            text,
            baseX + normalX * 18f,
            baseY + normalY * 18f - (fm.descent + fm.ascent) / 2f,
            textPaint
        )
    }


    /**
     * 计算起点到终点的角度（弧度）
     */
    private fun calcAngle(startX: Float, startY: Float, endX: Float, endY: Float): Float {
        // Screen y points down, so positive angles turn clockwise from the x axis.
        return atan2(endY - startY, endX - startX)
    }
}
