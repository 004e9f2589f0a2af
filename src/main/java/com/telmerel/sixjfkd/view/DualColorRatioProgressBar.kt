/*
 * Draws a horizontal bar over a rounded background, split into two colored parts whose widths
 * follow the ratio of two integers. Colors, corner radius, ratios and height are read from XML
 * attributes in the constructor. The setters change them later, and each setter calls invalidate
 * so onDraw repaints with the new state. onMeasure sizes only the height from progressHeight and
 * padding. onDraw fills the whole view area: the first part grows from the left edge and the
 * second from the right, so they meet where the first ends.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.telmerel.sixjfkd.R

class DualColorRatioProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var backgroundColor = Color.LTGRAY // 背景颜色
    private var firstColor = Color.BLUE       // 第一颜色
    private var secondColor = Color.RED       // 第二颜色

    /**
     * Also the threshold below which a part is drawn as a path with clamped corners instead of a
     * round rect.
     */
    private var cornerRadius = 20f // 圆角半径（同时控制背景和两侧大圆角）

    private var firstRatio = 50              // 第一颜色比例
    private var secondRatio = 50             // 第二颜色比例

    /**
     * Used only for the desired height in onMeasure; drawing uses the actual view height.
     */
    private var progressHeight = 20f // 进度条高度

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val firstColorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val secondColorPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Reused across onDraw calls so drawing allocates no new objects.
     */
    private val rectF = RectF()
    private val path = Path()

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DualColorRatioProgressBar)
        backgroundColor = typedArray.getColor(0, backgroundColor)
        firstColor = typedArray.getColor(2, firstColor)
        secondColor = typedArray.getColor(5, secondColor)
        cornerRadius = typedArray.getDimension(1, cornerRadius)
        firstRatio = typedArray.getInt(3, firstRatio)
        secondRatio = typedArray.getInt(6, secondRatio)
        progressHeight = typedArray.getDimension(4, progressHeight)
        typedArray.recycle()

        // The paints take their colors here, so any color change has to run setupPaints again, as
        // setColors does.
        setupPaints()
    }

    private fun setupPaints() {
        backgroundPaint.color = backgroundColor
        backgroundPaint.style = Paint.Style.FILL

        firstColorPaint.color = firstColor
        firstColorPaint.style = Paint.Style.FILL

        secondColorPaint.color = secondColor
        secondColorPaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width.toFloat()
        val h = height.toFloat()
        val totalRatio = firstRatio + secondRatio

        // Draw background
        rectF.set(0f, 0f, w, h)
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, backgroundPaint)

        if (totalRatio == 0) return // Avoid division by zero

        // With w = 300 and ratios 30 and 70, the first part is 90 px wide and the second 210 px.
        // The two widths sum to w, so the second part, starting at w - 210 = 90, meets the first
        // exactly.
        val firstGroupW = w * (firstRatio.toFloat() / totalRatio)
        val secondGroupW = w * (secondRatio.toFloat() / totalRatio)

        // Draw first color part
        if (firstRatio > 0) {
            if (firstGroupW >= cornerRadius) {
                // Draw full rounded rect if width is sufficient
                rectF.set(0f, 0f, firstGroupW, h)
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, firstColorPaint)
                // Draw a regular rect over the right half to make its right end flat
                canvas.drawRect(rectF.centerX(), rectF.top, rectF.right, rectF.bottom, firstColorPaint)
            } else {
                // Draw only left part rounded
                path.reset()
                // The right corners are clamped to half the part width so they fit a narrow part.
                // For example, a 10 px part with radius 20 gets 5 px right corners while the left
                // ones keep the full radius.
                path.addRoundRect(0f, 0f, firstGroupW, h, floatArrayOf(
                    cornerRadius, cornerRadius, // Top Left
                    minOf(cornerRadius, firstGroupW / 2), minOf(cornerRadius, firstGroupW / 2), // Top Right
                    minOf(cornerRadius, firstGroupW / 2), minOf(cornerRadius, firstGroupW / 2), // Bottom Right
                    cornerRadius, cornerRadius  // Bottom Left
                ), Path.Direction.CW)
                canvas.drawPath(path, firstColorPaint)
            }
        }

        // Draw second color part
        if (secondRatio > 0) {
            // Mirrors the first part: the inner left end is flat or clamped, and the right end
            // keeps the full radius.
            val startX = w - secondGroupW
            if (secondGroupW >= cornerRadius) {
                 // Draw full rounded rect if width is sufficient
                rectF.set(startX, 0f, w, h)
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, secondColorPaint)
                // Draw a regular rect over the left half to make its left end flat
                canvas.drawRect(rectF.left, rectF.top, rectF.centerX(), rectF.bottom, secondColorPaint)
            } else {
                // Draw only right part rounded
                path.reset()
                path.addRoundRect(startX, 0f, w, h, floatArrayOf(
                    minOf(cornerRadius, secondGroupW / 2), minOf(cornerRadius, secondGroupW / 2), // Top Left
                    cornerRadius, cornerRadius, // Top Right
                    cornerRadius, cornerRadius, // Bottom Right
                    minOf(cornerRadius, secondGroupW / 2), minOf(cornerRadius, secondGroupW / 2)  // Bottom Left
                ), Path.Direction.CW)
                canvas.drawPath(path, secondColorPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val desiredHeight = (progressHeight + paddingTop + paddingBottom).toInt()

        // With progressHeight 20 and padding 4 on top and bottom, the desired height is 28. An
        // AT_MOST limit of 24 gives 24, EXACTLY keeps the given size, and UNSPECIFIED gives 28.
        heightSize = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> minOf(desiredHeight, heightSize)
            else -> desiredHeight
        }
        setMeasuredDimension(widthMeasureSpec, heightSize)
    }

    fun setColors(backgroundColor: Int, firstColor: Int, secondColor: Int) {
        this.backgroundColor = backgroundColor
        this.firstColor = firstColor
        this.secondColor = secondColor
        setupPaints()
        invalidate()
    }

    fun setCornerRadius(cornerRadius: Float) {
        this.cornerRadius = cornerRadius
        invalidate()
    }

    fun setRatios(first: Int, second: Int) {
        // Negatives become 0 so no width goes negative. If both end up 0, onDraw paints only the
        // background.
        firstRatio = first.coerceAtLeast(0)
        secondRatio = second.coerceAtLeast(0)
        invalidate()
    }

}
