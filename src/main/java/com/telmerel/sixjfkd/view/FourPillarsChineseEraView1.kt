/*
 * Draws a fixed-height row of circled labels placed by the model's point slots, joins each circle
 * to the next with a line, and writes the model's relation text above each line. setPillarsModel
 * stores the model and the slot count. onDraw then reads pointArr for positions, stringArr for the
 * circle text at the same index, and restrictiveRelation for the segment labels.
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
import com.telmerel.sixjfkd.entity.SiZhuGanZhiModel

/**
 * 排盘顶部四柱分布视图
 */
class FourPillarsChineseEraView1 : View {

    /**
     * Slot count: the usable width is split into maxSize - 1 gaps, so with 4 slots a point value
     * of 3 sits at the right end.
     */
    private var maxSize = 4

    /**
     * 针对所有文字绘制
     */
    private lateinit var textPaint: Paint

    /**
     * 针对连接线
     */
    private lateinit var linePaint: Paint

    /**
     * 针对label， 支支 干干关系的绘制
     */
    private lateinit var labelPaint: Paint

    /**
     * 针对label上的圆形
     */
    private lateinit var circlePaint: Paint

    /**
     * 四柱模型
     */
    private var mGanZhiModel: SiZhuGanZhiModel? = null

    /**
     * 计算高度
     */
    private fun calculateDesiredHeight(): Int {
        return DimenUtils.dpToPx(context, 40f)
    }

    /**
     * 初始化数据
     */
    private fun init() {
        textPaint = Paint()
        labelPaint = Paint()
        linePaint = Paint()
        circlePaint = Paint()

        textPaint.run {
            color = ContextCompat.getColor(context, R.color.color_12daa5)
            textSize = DimenUtils.spToPx(context, 12f)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }

        linePaint.run {
            color = ContextCompat.getColor(context, R.color.color_xx)
            strokeWidth = 3f
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        labelPaint.run {
            color = ContextCompat.getColor(context, R.color.color_12daa5)
            textSize = DimenUtils.spToPx(context, 12f)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }

        circlePaint.run {
            color = ContextCompat.getColor(context, R.color.color_12daa5)
            style = Paint.Style.STROKE
            strokeWidth = 3f
            isAntiAlias = true
        }
    }

    /**
     * Width is the spec size in every mode; only the 40dp height is reconciled with the parent
     * through resolveSizeAndState.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val height = calculateDesiredHeight()
        val heightSize = resolveSizeAndState(height, heightMeasureSpec, 0)
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn until setPillarsModel has supplied a model.
        mGanZhiModel ?: return

        val totalW = width
        val widthSize = (maxSize - 1).toFloat()
        val mSquareTextMargin = DimenUtils.dpToPx(context, 12f)
        val mLayoutHeight = DimenUtils.dpToPx(context, 12f).toFloat()
        val mRadius = mLayoutHeight

        mGanZhiModel?.pointArr?.forEachIndexed { fIndex, pos ->
            val sIndex = fIndex + 1
            // 可用于分布圆心的宽度
            val drawWidth = totalW - mRadius * 2

            // Slot 0 is pinned 6dp plus one radius from the left edge, while other slots scale
            // along the usable width. For example, with width 400px, radius 36px, the 6dp offset
            // at 18px and maxSize 4, slot 0 lands at 18 + 36 = 54px and pos 2 gives 2 / 3 * 328 +
            // 18 ≈ 236.7px.
            val startWidth =
                    if (pos == 0) DimenUtils.dpToPx(context, 6f) + mRadius
                    else pos / widthSize * drawWidth + mRadius / 2

            // Every circle shares one centre line, one label text height plus 12dp down from the
            // top, which leaves room for the relation text above.
            val startHeight = mSquareTextMargin + labelPaint.textSize

            canvas.drawCircle(startWidth, startHeight, mRadius, circlePaint)
            // Adding a third of the text size lowers the baseline so the text sits roughly centred
            // in the circle. stringArr must be non-null and at least as long as pointArr, or this
            // line throws.
            canvas.drawText(mGanZhiModel?.stringArr!![fIndex], startWidth, startHeight + textPaint.textSize / 3, textPaint)

            // The last point has no successor, so only its circle and text are drawn.
            if (sIndex >= (mGanZhiModel?.pointArr?.size ?: 0)) return@forEachIndexed
            //下一个点的位置
            val pos2 = mGanZhiModel?.pointArr!![sIndex]

            val start2Width = drawWidth * (pos2.toFloat() / widthSize) + mRadius / 2

            //起止坐标
            val endWidth = start2Width

            //绘制连接直线
            canvas.drawLine(startWidth + mRadius, startHeight, endWidth - mRadius, startHeight, linePaint)

            //绘制刑冲合会
            val text = mGanZhiModel?.restrictiveRelation ?: ""
            val lTextWidth = (startWidth + endWidth) / 2

            // The label is centred between the two circle centres, 8dp above the line, and the
            // same restrictiveRelation text is repeated over every segment.
            canvas.drawText(text, lTextWidth, startHeight - DimenUtils.dpToPx(context, 8f), labelPaint)
        }
    }

    constructor(context: Context) : this(context, null)

    /**
     * Both constructors end in init, so the lateinit paints exist before any draw.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * 设置排盘数据
     *
     * @param mGanZhiModel 四柱模型
     * @param maxSize 限定最大长度，大运流年一样的大小
     */
    fun setPillarsModel(mGanZhiModel: SiZhuGanZhiModel, maxSize: Int = 4) {
        this.mGanZhiModel = mGanZhiModel
        this.maxSize = maxSize
        invalidate()
    }


}
