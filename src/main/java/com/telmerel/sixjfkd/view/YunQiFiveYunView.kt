/*
 * Draws a circular wheel of 72° pie slices, one per FiveMovementsModel passed to setData. Each
 * slice has a colored outer band, a colored middle band and a white inner band, and each band
 * carries text bent along its arc. onSizeChanged works out the center and every ring radius from
 * the view size. onDraw then paints the slices and overlays divider circles, radial lines,
 * boundary dates and 24 solar-term labels outside the wheel, then the center bitmap, then a dot on
 * the outer ring for the selected date. getStartAngle is the shared angle source for slices,
 * lines, date labels and the dot, so changing it moves all of them together.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import app.bazi.helper.LunarConverter
import com.telmerel.sixjfkd.R
import com.telmerel.sixjfkd.entity.FiveMovementsModel
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class YunQiFiveYunView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Shared by every curved sector label. drawYunQiText shrinks it to 11sp for the slice name and
     * must restore 12sp, because the next slice reuses it.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#444444")
        textSize = sp2px(12f)
        textAlign = Paint.Align.CENTER
    }
    private val sectorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#C0A16B")
        strokeWidth = dp2px(1f)
        style = Paint.Style.STROKE
    }
    private val outRingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#C0A16B")
        strokeWidth = dp2px(2f)
        style = Paint.Style.STROKE
    }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    private val dateSolarTermsPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#444444")
        textSize = sp2px(11f)
        textAlign = Paint.Align.CENTER
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#C0A16B")
        style = Paint.Style.FILL
    }
    /**
     * Decoded once in onSizeChanged. drawCenterImage decodes it again when it is null or when
     * drawing throws.
     */
    private var centerBitmap: Bitmap? = null
    private var centerX = 0f
    private var centerY = 0f
    private var outerRadius = 0f  // 最外层半径
    private var outerRingRadius = 0f // 最外层的外扩半径
    private var thirdLayerRadius = 0f  // 第三层半径
    private var secondLayerRadius = 0f  // 第二层半径
    private var innerRadius = 0f  // 内层半径
    /**
     * Subtracted from every sector start, which turns the whole wheel 24° counter-clockwise; for
     * example, sector 0 starts at 144 − 24 = 120°.
     */
    private val offset = 24f //计算时做了偏移
    /**
     * dateTexts[i] is drawn at the start angle of sector i, and calculateCurrentDateAngle also
     * uses it as the first day of that sector's range, so this order must match the sectors.
     */
    private  val dateTexts:List<String> = listOf("01/02", "04/02", "06/15", "08/29", "11/11")
    /**
     * Placed 15° apart clockwise from 0°, the 3 o'clock position, because canvas angles grow
     * clockwise; these angles ignore the sector offset.
     */
    private  val solarTerms:List<String> = listOf(
        "秋分", "寒露", "霜降", "立冬", "小雪",

        "大雪", "冬至", "小寒", "大寒", "立春",

        "雨水", "惊蛰", "春分", "清明", "谷雨",

        "立夏", "小满", "芒种", "夏至", "小暑",

        "大暑", "立秋", "处暑", "白露"
    )
    /**
     * Each entry fills one 72° slice. Dividers, date labels and the date marker always work with
     * five slices, whatever the size of this list.
     */
    private var fiveMovements: List<FiveMovementsModel> = mutableListOf()
    private var selectedDate: String = ""

    /**
     * Keeps the list as given and only invalidates, because the geometry depends on the view size
     * alone.
     */
    fun setData(list: List<FiveMovementsModel>,selectDate: String) {
        this.fiveMovements = list
        this.selectedDate = selectDate
        invalidate()
    }



    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // Fallback side of 360dp. Under AT_MOST the parent's limit caps it; for example, a 300px
        // limit with a 500px default gives 300.
        val defaultSize = dp2px(360f).toInt()
        when (widthMode) {
            MeasureSpec.AT_MOST -> {
                widthSize = widthSize.coerceAtMost(defaultSize.coerceAtLeast(suggestedMinimumWidth))
            }
            MeasureSpec.UNSPECIFIED -> {
                widthSize = defaultSize.coerceAtLeast(suggestedMinimumWidth)
            }
        }
        when (heightMode) {
            MeasureSpec.AT_MOST -> {
                heightSize = heightSize.coerceAtMost(defaultSize.coerceAtLeast(suggestedMinimumHeight))
            }
            MeasureSpec.UNSPECIFIED -> {
                heightSize = defaultSize.coerceAtLeast(suggestedMinimumHeight)
            }
        }
        // The view is always square. Unless both specs are EXACTLY, it takes the side that is
        // given, or the smaller one when both are bounded, so it never exceeds its parent.
        val finalSize = when {
            widthMode == MeasureSpec.UNSPECIFIED -> heightSize
            heightMode == MeasureSpec.UNSPECIFIED -> widthSize
            else -> widthSize.coerceAtMost(heightSize)
        }
        setMeasuredDimension(finalSize, finalSize)
    }

    public override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth,oldHeight)
        centerX = width / 2f
        centerY = height / 2f
        // The wheel uses 75% of the half-side. The margin holds the outer ring at +6dp, the dates
        // at +12dp and the solar terms at +26dp. For example, a 1000px view gives radii of 375,
        // 255, 131.25 and 56.25.
        outerRadius = min(width, height) / 2f * 0.75f
        // 外扩半径 = 原半径 + 6dp
        outerRingRadius = outerRadius + dp2px(6f)
        // 按比例计算其他层半径
        thirdLayerRadius = outerRadius * 0.68f
        secondLayerRadius = outerRadius * 0.35f
        innerRadius = outerRadius * 0.15f //中间图片的半径

        // 加载中心图片
        centerBitmap ?: run {
            // Decoded only when not yet loaded, so later size changes reuse the same bitmap.
            centerBitmap = BitmapFactory.decodeResource(resources, R.drawable.app_logo)
        }
    }

    /**
     * The call order is the z-order: outlines go over the slices, the center image covers the
     * inner ends of the radial lines, and the date dot is drawn last so nothing hides it.
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawYunQiText(canvas)
        drawDividers(canvas)
        drawCenterImage(canvas)
        drawSelectDateMarker(canvas)
    }

    /**
     * 绘制扇形区域 的文字
     */
    private fun drawYunQiText(canvas: Canvas){
        if (fiveMovements.isEmpty()) return
        // Each slice is three nested pie wedges drawn from largest to smallest, and each smaller
        // wedge covers the inner part of the previous one. Each label sits at its band's
        // mid-radius, which the next wedge never reaches, so drawing the label before that wedge
        // keeps it visible.
        for (i in fiveMovements.indices) {
            // 计算当前扇形的起始角度
            val startAngle = getStartAngle(i)
            // Half of the 72° sweep, so the text centers on the slice's bisector.
            val middleAngle = startAngle + 36f

            val movements = fiveMovements[i]
            // 绘制客（最外层）
            sectorPaint.color = ContextCompat.getColor(context, movements.guestColor)
            // useCenter = true makes a closed pie wedge, and guestColor and mainColor are resolved
            // as color resources.
            canvas.drawArc(
                RectF(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius),
                startAngle, 72f, true, sectorPaint
            )
            // 客 文字 居中
            drawCurvedText(canvas,"客:${movements.guest}", middleAngle, (thirdLayerRadius + outerRadius) / 2)

            // 绘制主（第三层）
            sectorPaint.color = ContextCompat.getColor(context, movements.mainColor)
            canvas.drawArc(
                RectF(centerX - thirdLayerRadius, centerY - thirdLayerRadius, centerX + thirdLayerRadius, centerY + thirdLayerRadius),
                startAngle, 72f, true, sectorPaint
            )
            // 主 文字 居中
            drawCurvedText(canvas,"主:${movements.main}", middleAngle, (secondLayerRadius + thirdLayerRadius) / 2)

            // 绘制第二层（白色背景）
            canvas.drawArc(
                RectF(centerX - secondLayerRadius, centerY - secondLayerRadius,centerX + secondLayerRadius, centerY + secondLayerRadius),
                startAngle, 72f, true, backgroundPaint
            )
            //五运 文字 居中
            textPaint.textSize = sp2px(11f)
            drawCurvedText(canvas,movements.name, middleAngle, (innerRadius + secondLayerRadius) / 2)
            textPaint.textSize = sp2px(12f)
        }
    }

    /**
     * 绘制圆环与分割线
     */
    private fun drawDividers(canvas: Canvas) {
        // 绘制圆形
        canvas.drawCircle(centerX, centerY, secondLayerRadius, dividerPaint)

        // 绘制圆形
        canvas.drawCircle(centerX, centerY, thirdLayerRadius, dividerPaint)

        // 绘制圆形
        canvas.drawCircle(centerX, centerY, outerRadius, dividerPaint)

        //绘制圆形
        canvas.drawCircle(centerX, centerY, outerRingRadius, outRingPaint)

        // The ring circles are drawn even without data; radial lines and all outside labels appear
        // only once data exists.
        if (fiveMovements.isEmpty()) return
        // 绘制 五运分割线
        for (i in 0 until 5) {
            val startAngle = getStartAngle(i)
            val startAngleRad = Math.toRadians(startAngle.toDouble())
            val endX = centerX + outerRadius * cos(startAngleRad).toFloat()
            val endY = centerY + outerRadius * sin(startAngleRad).toFloat()
            canvas.drawLine(centerX, centerY, endX, endY, dividerPaint)
            // The date label sits 12dp outside the wheel, between the outer ring at +6dp and the
            // solar terms at +26dp.
            drawArcLabel(canvas, dateTexts[i], startAngle, outerRadius + dp2px(12f))
        }

        // 绘制节气
        for ((i, term) in solarTerms.withIndex()) {
            val angle = i * 15f // 360/24 = 15度间隔
            drawArcLabel(canvas, term, angle, outerRadius + dp2px(26f))
        }

    }


    private fun drawSelectDateMarker(canvas: Canvas) {
        val currentDateAngle = calculateCurrentDateAngle()
        if (currentDateAngle != null) {
            val radius = dp2px(3f)
            val rad = Math.toRadians(currentDateAngle.toDouble())
            val x = centerX + outerRingRadius * cos(rad).toFloat()
            val y = centerY + outerRingRadius * sin(rad).toFloat()
            // The dot sits on outerRingRadius, so it lands on the thick 2dp outer ring.
            canvas.drawCircle(x, y, radius, dotPaint)
        }
    }

    /**
     * Finds which boundary interval the selected day falls in and interpolates linearly across
     * that sector's 72°. Returns null for an empty date, or when LunarConverter gives 0 for the
     * date or for any boundary.
     */
    private fun calculateCurrentDateAngle(): Float?{
        if (selectedDate.isEmpty()) {
            return null
        }
        val currentDateOfYear =LunarConverter.dayOfYearFromDate(selectedDate)
        if (currentDateOfYear == 0) return null

        // Boundary days come from LunarConverter, so their numbers follow its year handling.
        val boundariesOfYear = dateTexts.map { LunarConverter.dayOfYearFromMonthDay(it) }
        if (boundariesOfYear.any { it == 0 }) return null

        val startAngles= dateTexts.indices.map { getStartAngle(it) }
        for ((index, startOfYear) in boundariesOfYear.withIndex()) {
            // Interval i runs from boundary i to boundary i+1; the last interval wraps around to
            // the first boundary across the year end.
            val endIndex = (index + 1) % boundariesOfYear.size
            val endOfYear = boundariesOfYear[endIndex]
            val startAngle = startAngles[index]

            // Neighbouring intervals share endpoints and the earlier index wins. A boundary day
            // then gets ratio 1, and start + 72° equals the next sector's start anyway.
            val isInRange = if (index != boundariesOfYear.lastIndex) {
                // 常规区间：startOfYear <= dayOfYear <= endOfYear
                currentDateOfYear in startOfYear..endOfYear
            } else {
                // 跨年区间：dayOfYear >= startOfYear 或 dayOfYear <= endOfYear
                currentDateOfYear >= startOfYear || currentDateOfYear <= endOfYear
            }

            if (isInRange) {
                // The wrapping interval counts a 365-day year: with boundaries 315 and 2 it is 365
                // − 313 = 52 days.
                val numBetweenPoints = if(index != boundariesOfYear.lastIndex){
                    (endOfYear - startOfYear)
                } else {
                    (365- (startOfYear - endOfYear))
                }
                // After the year end, day 1 counts 365 − 314 = 51, so the ratio is 51/52 and the
                // angle is 48 + 70.6 ≈ 118.6°.
                val daysBetweenPoints =if (index != boundariesOfYear.lastIndex || currentDateOfYear >= startOfYear) {
                    currentDateOfYear - startOfYear
                }else {
                    (365- (startOfYear - currentDateOfYear))
                }
                // In a regular interval, boundaries 92 and 166 with day 129 give 37/74 = 0.5, so
                // in sector 1 (starting at 192°) the result is 228°.
                val ratio = daysBetweenPoints.toFloat() / numBetweenPoints
                val angle = startAngle + ratio * 72f
                // Kotlin's % keeps the sign, so sector 3, which starts at −24°, can return a
                // negative angle; cos and sin accept it unchanged.
                return angle % 360f
            }
        }
        return null
    }


    /**
     * Rotating by angle + 90 makes the baseline tangent to the circle, with the tops of the
     * letters pointing outward.
     */
    private fun drawArcLabel(canvas: Canvas, text: String, angle: Float, distance: Float) {
        val angleRad = Math.toRadians(angle.toDouble())
        val x = centerX + distance * cos(angleRad).toFloat()
        val y = centerY + distance * sin(angleRad).toFloat()
        val textBounds = Rect()
        dateSolarTermsPaint.getTextBounds(text, 0, text.length, textBounds)
        // The baseline offset textHeight/2 − bottom equals −(top + bottom)/2, which puts the
        // middle of the glyph bounds exactly on the anchor point.
        val textHeight = textBounds.height()
        
        // restoreToCount in finally keeps the translate and rotate out of later drawing, even if
        // drawText throws.
        val saveCount = canvas.save()
        canvas.translate(x, y)
        try {
            canvas.rotate(angle + 90)
            // 调整y坐标以保持文字在弧线上
            canvas.drawText(text, 0f, textHeight / 2f - textBounds.bottom, dateSolarTermsPaint)
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * Lays the characters one by one along the circle, with arc length equal to their widths plus
     * 1dp gaps, centered on centerAngle.
     */
    private fun drawCurvedText(canvas: Canvas, text: String, centerAngle: Float, radius: Float) {
        if (text.isEmpty()) return

        // 获取每个字符的宽度
        val widths = FloatArray(text.length)
        textPaint.getTextWidths(text, widths)
        val spacingDP = dp2px(1f) //两个字符之间的距离
        val spacing = spacingDP* (text.length - 1)
        val totalWidth = widths.sum() + spacing

        // 计算整个文本所占的角度
        val totalAngle = Math.toDegrees((totalWidth / radius).toDouble()).toFloat()
        val startAngle = centerAngle - totalAngle / 2

        // Arc length up to the current character's left edge; each character is placed half its
        // width further on.
        var currentWidth = 0f
        text.forEachIndexed { i, char ->
            // 计算当前字符的中心位置对应的角度
            var currentAngle = startAngle + Math.toDegrees(((currentWidth + widths[i] / 2) / radius).toDouble()).toFloat()
            val angleRad = Math.toRadians(currentAngle.toDouble()).toFloat()
            val x = centerX + radius * cos(angleRad)
            val y = centerY + radius * sin(angleRad)

            // 设置画布旋转
            currentAngle += 90
            val bounds = android.graphics.Rect()
            textPaint.getTextBounds(char.toString(), 0, 1, bounds)
            val saveCount = canvas.save()
            canvas.translate(x,y)
            try {
                canvas.rotate(currentAngle)
                // A baseline offset of a quarter of the text size brings the glyphs roughly onto
                // the circle rather than resting on it.
                canvas.drawText(char.toString(), 0f, textPaint.textSize / 4, textPaint)
            } finally {
                canvas.restoreToCount(saveCount)
            }
            currentWidth += widths[i]+spacingDP
        }
    }

    /**
     * ScaleToFit.CENTER fits the bitmap inside the 2 × innerRadius square and keeps its aspect
     * ratio, without clipping it to a circle. When the bitmap is null or drawing throws, it
     * decodes the resource again and calls itself.
     */
    private fun drawCenterImage(canvas: Canvas) {
        centerBitmap?.let { bitmap ->
            try {
                // 计算图片绘制区域
                val circleRect = RectF(
                    centerX - innerRadius,
                    centerY - innerRadius,
                    centerX + innerRadius,
                    centerY + innerRadius
                )

                val matrix = Matrix().apply {
                    setRectToRect(
                        RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
                        circleRect,
                        Matrix.ScaleToFit.CENTER
                    )
                }
                canvas.drawBitmap(bitmap, matrix, null)
            } catch (e: Exception) {
                // 回退：重新加载图片并重绘
                centerBitmap = BitmapFactory.decodeResource(resources, R.drawable.app_logo)
                drawCenterImage(canvas)
            }
        } ?: run {
            centerBitmap = BitmapFactory.decodeResource(resources, R.drawable.app_logo)
            drawCenterImage(canvas)
        }
    }

    // 获取扇形起始角度
    private fun getStartAngle(index: Int): Float {
        // Indexes 0 to 4 start at 120°, 192°, 264°, −24° and 48°; for index 3 the modulo turns 360
        // into 0 before the offset applies.
        return (index * 72f + 144f) % 360f - offset
    }

    private fun dp2px(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    /**
     * Unlike dp2px, the sp unit also follows the user's font scale.
     */
    private fun sp2px(sp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp,
            resources.displayMetrics
        )
    }

}
