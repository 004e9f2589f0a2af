package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import net.lucode.hackware.magicindicator.NavigatorHelper
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.UIUtil
import kotlin.math.abs
import kotlin.math.max

/**
 * 圆点指示器：每页一个圆点，当前页的圆点放大并渐变为选中色，滑动时跟随过渡；点击圆点回调其下标。
 */
class ScaleCircleNavigator(context: Context) : View(context), IPagerNavigator,
    NavigatorHelper.OnNavigatorScrollListener {

    interface OnCircleClickListener {
        fun onClick(index: Int)
    }

    private val minRadius = UIUtil.dip2px(context, 3.0)
    private val maxRadius = UIUtil.dip2px(context, 4.0)
    private val circleSpacing = UIUtil.dip2px(context, 8.0)
    private var normalCircleColor = Color.LTGRAY
    private var selectedCircleColor = Color.GRAY
    private var circleCount = 0
    private var circleClickListener: OnCircleClickListener? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePoints = ArrayList<Float>()
    // 每个圆点当前的放大比例，0 为最小半径、1 为最大半径
    private val circleFractions = ArrayList<Float>()
    private val navigatorHelper = NavigatorHelper()

    private var downX = 0f
    private var downY = 0f
    private val touchSlop = UIUtil.dip2px(context, 4.0)

    init {
        navigatorHelper.setNavigatorScrollListener(this)
    }

    fun setCircleCount(count: Int) {
        circleCount = count
        navigatorHelper.setTotalCount(count)
        circleFractions.clear()
        for (i in 0 until count) {
            circleFractions.add(if (i == navigatorHelper.currentIndex) 1f else 0f)
        }
    }

    fun setNormalCircleColor(color: Int) {
        normalCircleColor = color
        invalidate()
    }

    fun setSelectedCircleColor(color: Int) {
        selectedCircleColor = color
        invalidate()
    }

    fun setCircleClickListener(listener: OnCircleClickListener?) {
        circleClickListener = listener
        // 设置了点击回调才接收触摸事件
        isClickable = listener != null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wantedWidth = if (circleCount <= 0) 0
        else (circleCount - 1) * minRadius * 2 + maxRadius * 2 + (circleCount - 1) * circleSpacing + paddingLeft + paddingRight
        val wantedHeight = maxRadius * 2 + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        prepareCirclePoints()
    }

    /**
     * 圆点整体水平居中，间距按最小半径计算，选中圆点放大后仍不重叠。
     */
    private fun prepareCirclePoints() {
        circlePoints.clear()
        if (circleCount <= 0) return
        val step = minRadius * 2 + circleSpacing
        val totalWidth = (circleCount - 1) * step + maxRadius * 2
        var x = (width - paddingLeft - paddingRight - totalWidth) / 2f + paddingLeft + maxRadius
        for (i in 0 until circleCount) {
            circlePoints.add(x)
            x += step
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (circlePoints.size != circleCount) prepareCirclePoints()
        val centerY = height / 2f
        for (i in circlePoints.indices) {
            val fraction = circleFractions.getOrElse(i) { 0f }
            paint.color = ArgbEvaluatorHolder.eval(fraction, normalCircleColor, selectedCircleColor)
            val radius = minRadius + (maxRadius - minRadius) * fraction
            canvas.drawCircle(circlePoints[i], centerY, radius, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = circleClickListener ?: return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                return true
            }
            MotionEvent.ACTION_UP -> {
                // 抬起位置离按下位置不远才算点击，取离得最近的圆点
                if (abs(event.x - downX) <= touchSlop && abs(event.y - downY) <= touchSlop && circlePoints.isNotEmpty()) {
                    var index = 0
                    var minDistance = Float.MAX_VALUE
                    circlePoints.forEachIndexed { i, x ->
                        val distance = abs(x - event.x)
                        if (distance < minDistance) {
                            minDistance = distance
                            index = i
                        }
                    }
                    performClick()
                    listener.onClick(index)
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        navigatorHelper.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        navigatorHelper.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        navigatorHelper.onPageScrollStateChanged(state)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        setFraction(index, enterPercent)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        setFraction(index, 1f - leavePercent)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        // 停在某页时（例如点击圆点直接跳转）选中圆点完全放大
        if (navigatorHelper.scrollState == 0) {
            setFraction(index, 1f)
        }
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        if (navigatorHelper.scrollState == 0) {
            setFraction(index, 0f)
        }
    }

    private fun setFraction(index: Int, fraction: Float) {
        if (index !in circleFractions.indices) return
        circleFractions[index] = max(0f, fraction.coerceAtMost(1f))
        invalidate()
    }

    override fun notifyDataSetChanged() {
        prepareCirclePoints()
        requestLayout()
        invalidate()
    }

    override fun onAttachToMagicIndicator() {}

    override fun onDetachFromMagicIndicator() {}
}
