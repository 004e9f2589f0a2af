/*
 * Draws a circular chart of six 60-degree wedges, one per LiuQiModel passed to setData, around a
 * bitmap in the centre. Each wedge is painted as three concentric bands: guest colour and text
 * outermost, main colour and text in the middle, and a white band with the item name inside.
 * onSizeChanged derives the centre and every radius from the view size, and all drawing reads
 * those fields. Wedges, radial dividers, date labels and the selected-date dot all take their
 * angles from getStartAngle. The selected date is mapped to an angle by interpolating between the
 * six boundary dates, and a dot is drawn there on the outer ring.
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
import com.telmerel.sixjfkd.entity.LiuQiModel
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class YunQiLiuQiView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Shared by drawArcText; drawLiuQiText and drawMultiLineArcText change its size and colour
     * between calls, so its state depends on what was drawn last.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#444444")
        textSize = sp2px(12f)
        textAlign = Paint.Align.CENTER
    }
    /**
     * Its colour is reassigned before every wedge.
     */
    private val sectorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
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

    /**
     * Used only by drawArcLabel, for the date and solar-term labels outside the wheel.
     */
    private val dateSolarTermsPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#444444")
        textSize = sp2px(11f)
        textAlign = Paint.Align.CENTER
    }

    // 标记当前日期的点画笔
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#C0A16B")
        style = Paint.Style.FILL
    }

    /**
     * Degrees subtracted from every sector start in getStartAngle; the solar-term labels do not
     * use it.
     */
    private val offset = 30f

    /**
     * One boundary date per sector start. These are drawn as labels at getStartAngle(i) and parsed
     * again by calculateCurrentDateAngle, so editing an entry moves both the label and the dot's
     * mapping.
     */
    private val dateTexts = listOf(
        "01/20",
        "03/20",
        "05/20",
        "07/22",
        "09/22",
        "11/22"
    )
    /**
     * Placed at index * 15 degrees from 0, so every fourth term shares an angle with a date label:
     * index 0 with 09/22 at 0 degrees, and index 8 with 01/20 at 120 degrees.
     */
    private val solarTerms = listOf(
        "秋分", "寒露", "霜降", "立冬", "小雪", "大雪",
        "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰",
        "春分", "清明", "谷雨", "立夏", "小满", "芒种",
        "夏至", "小暑", "大暑", "立秋", "处暑", "白露"
    )

    /**
     * Read by index in drawLiuQiText: item i fills the wedge starting at getStartAngle(i).
     */
    private var listLiuQiModel: List<LiuQiModel> = mutableListOf()
    /**
     * While this is empty, no date marker is drawn.
     */
    private var mSelectDate: String = ""

    // ========== 计算当前日期对应的角度 ==========
    private fun calculateCurrentDateAngle(): Float? {
        // Returning null skips the dot; a result of 0 from either LunarConverter call is treated
        // as a failed parse.
        if (mSelectDate.isEmpty()) return null

        // 1. 获取当前日期的一年中天数
        val currentDayOfYear = LunarConverter.dayOfYearFromDate(mSelectDate)
        if (currentDayOfYear == 0) return null

        // 2. 解析6个分割线的日期，转为一年中天数
        val dividerDays = dateTexts.map { LunarConverter.dayOfYearFromMonthDay(it) }
        if (dividerDays.any { it == 0 }) return null

        // 3. 每个扇形的起始角度（已处理偏移量）
        val sectorStartAngles = dateTexts.indices.map { index -> getStartAngle(index) }

        // 4. 找到当前日期所在的扇形
        for (i in dividerDays.indices) {
            val startDay = dividerDays[i]
            // The modulo pairs the last boundary with the first, so sector 5 runs from 11/22 round
            // to 01/20.
            val endDay = dividerDays[(i + 1) % dividerDays.size]
            // getStartAngle gives 120, 180, 240, 300, 0 and 60 for indices 0 to 5; for index 4,
            // (240 + 150) % 360 = 30, minus offset 30, gives 0. Canvas angles start at the
            // positive x axis and grow clockwise on screen, so 270 is the top.
            val startAngle = sectorStartAngles[i]

            // 处理跨年的情况（11/22到01/20）
            val isCurrentSector = when {
                // Both ends are inclusive, so a date equal to a boundary matches the earlier
                // sector first and gets its end angle, which equals the next sector's start. The
                // last sector wraps the year, so it matches days on or after its start or on or
                // before its end.
                i == dividerDays.lastIndex -> currentDayOfYear >= startDay || currentDayOfYear <= endDay
                else -> currentDayOfYear >= startDay && currentDayOfYear <= endDay
            }

            if (isCurrentSector) {
                // 5. 计算天数差（处理跨年）
                val daySpan = when {
                    // The wrapping span counts 365 days: with start day 326 and end day 20 it is
                    // 39 + 20 = 59.
                    i == dividerDays.lastIndex -> (365 - startDay) + endDay
                    else -> endDay - startDay
                }
                val currentDaySpan = when {
                    // In the last sector, a day below startDay falls after the year boundary, so
                    // the days left in the old year are added: day 10 with start 326 gives 10 + 39
                    // = 49.
                    i == dividerDays.lastIndex && currentDayOfYear < startDay -> currentDayOfYear + (365 - startDay)
                    else -> currentDayOfYear - startDay
                }

                // 6. 按比例计算角度（0-60度）
                val angleInSector = (currentDaySpan.toFloat() / daySpan) * 60f
                // Example: if sector 1 (start 180 degrees) has boundary days 80 and 142 and the
                // date gives 111, the span is 62 and the offset is 31. That makes angleInSector 30
                // and targetAngle 210. Only sector 3 can reach 360 (300 + 60), which the modulo
                // folds back to 0.
                var targetAngle = startAngle + angleInSector

                // 取模到360度以内
                targetAngle = targetAngle % 360f
                return targetAngle
            }
        }

        return null
    }

    // ========== 角度计算 ==========
    private fun getStartAngle(index: Int): Float =
        (index * 60f + 150f) % 360f - offset

    /**
     * Used in the paint initialisers; this works because property initialisers run after the View
     * constructor, when resources is available.
     */
    private fun sp2px(sp: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)

    private fun dp2px(dp: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

    // ========== 核心绘制集中区 ==========
    override fun onDraw(canvas: Canvas) {
        // Order matters: dividers are stroked over the filled wedges, the centre image covers the
        // middle of the white wedges, and the dot goes on top.
        super.onDraw(canvas)
        drawLiuQiText(canvas)
        drawDividers(canvas)
        drawCenterImage(canvas)

        drawSelectDateMarker(canvas)
    }

    private fun drawLiuQiText(canvas: Canvas) {
        // Until setData supplies items the bands stay empty, but dividers and labels are still
        // drawn.
        if (listLiuQiModel.isEmpty()) return

        listLiuQiModel.forEachIndexed { index, item ->
            val startAngle = getStartAngle(index)
            // The middle of this item's wedge; all of its text is centred on this angle.
            val centerAngle = startAngle + 30f

            // ========== 绘制客卦最外层 ==========
            sectorPaint.color = ContextCompat.getColor(
                context,
                item.getColorIntByLiuQi(item.guest)
            )
            // useCenter=true draws a full pie slice to the centre. The smaller main-colour and
            // white slices drawn next cover its inner part, leaving only the band between
            // thirdLayerRadius and outerRadius in the guest colour.
            canvas.drawArc(
                RectF(
                    centerX - outerRadius, centerY - outerRadius,
                    centerX + outerRadius, centerY + outerRadius
                ),
                startAngle, 60f, true, sectorPaint
            )
            // 客 + 加临信息（两行弧形文字）
            drawMultiLineArcText(
                canvas = canvas,
                textList = listOf(
                    "客:${item.guest}" to sp2px(12f),
                    "${item.jiaLinMid},${item.jiaLinAfter}" to sp2px(11f)
                ),
                colorList = listOf(
                    Color.parseColor("#444444"),
                    Color.parseColor("#606966"),
                ),
                angle = centerAngle,
                radius = (outerRadius + thirdLayerRadius) / 2f
            )

            // ========== 绘制第一层：主卦对应扇区 ==========
            sectorPaint.color = ContextCompat.getColor(
                context,
                item.getColorIntByLiuQi(item.main)
            )
            // Covers the guest slice inside thirdLayerRadius; the white slice later trims it to
            // the band above secondLayerRadius.
            canvas.drawArc(
                RectF(
                    centerX - thirdLayerRadius, centerY - thirdLayerRadius,
                    centerX + thirdLayerRadius, centerY + thirdLayerRadius
                ),
                startAngle, 60f, true, sectorPaint
            )

            // Set again here because the previous item left textPaint at 11sp.
            textPaint.textSize = sp2px(12f)
            textPaint.color = Color.parseColor("#444444")
           // 第一层：主卦文字（居中）
            drawArcText(
                canvas, "主:${item.main}",
                centerAngle,
                radius = (thirdLayerRadius + secondLayerRadius) / 2f
            )

            // ========== 绘制第二层：白色扇区 ==========
            canvas.drawArc(
                RectF(
                    centerX - secondLayerRadius, centerY - secondLayerRadius,
                    centerX + secondLayerRadius, centerY + secondLayerRadius
                ),
                startAngle, 60f, true, backgroundPaint
            )

            // Still 11sp when the loop moves on, and the next item's drawMultiLineArcText call
            // reads this size for its starting offset.
            textPaint.textSize = sp2px(11f)
            drawArcText(
                canvas = canvas,
                text = item.name,
                angle = centerAngle,
                radius = (secondLayerRadius + innerRadius) / 2f
            )

            // 特殊标记
            if (index == 2) {
                // Index 2's wedge is centred at 270 degrees (the top), and index 5's at 90 degrees
                // (the bottom).
                drawSiTianZaiQuanMarker(canvas, centerAngle, listOf("司", "天"))
            } else if (index == 5) {
                drawSiTianZaiQuanMarker(canvas, centerAngle, listOf("在", "泉"))
            }
        }
    }


    /**
     * Places a whole label at one point on the circle and turns it so its top faces outward,
     * unlike drawArcText, which places characters one by one.
     */
    private fun drawArcLabel(
        canvas: Canvas,
        label: String,
        angle: Float,
        radius: Float
    ) {
        val rad = Math.toRadians(angle.toDouble())
        val x = centerX + cos(rad).toFloat() * radius
        val y = centerY + sin(rad).toFloat() * radius

        val bounds = Rect()
        dateSolarTermsPaint.getTextBounds(label, 0, label.length, bounds)
        val textHeight = bounds.height().toFloat()

        val sc = canvas.save()
        canvas.translate(x, y)
        try {
            // 旋转 angle + 90 度
            canvas.rotate(angle + 90)
            // The baseline at half the bounds height minus bounds.bottom centres the text box on
            // the point: the box spans baseline + top to baseline + bottom, whose midpoint works
            // out to 0.
            canvas.drawText(label, 0f, (textHeight / 2f) - bounds.bottom, dateSolarTermsPaint)
        } finally {
            canvas.restoreToCount(sc)
        }
    }

    // 分割线 日期/节气
    private fun drawDividers(canvas: Canvas) {
        // Outlines at the band edges; the innermost radius gets no circle.
        canvas.drawCircle(centerX, centerY, secondLayerRadius, dividerPaint)
        canvas.drawCircle(centerX, centerY, thirdLayerRadius, dividerPaint)
        canvas.drawCircle(centerX, centerY, outerRadius, dividerPaint)
        // 绘制最大外圈
        canvas.drawCircle(centerX, centerY, outerRingRadius, outRingPaint)

        // 绘制 6 条径向分割线 & 日期
        repeat(6) { i ->
            val startAngle = getStartAngle(i)
            val rad = Math.toRadians(startAngle.toDouble())
            // Each line runs from the centre to outerRadius, crossing all three bands; the thick
            // ring lies 6dp beyond.
            val endX = centerX + outerRadius * cos(rad).toFloat()
            val endY = centerY + outerRadius * sin(rad).toFloat()
            canvas.drawLine(centerX, centerY, endX, endY, dividerPaint)

            val dateText = dateTexts[i]
            // ========== 日期向外偏移 12dp ==========
            val dateRadius = outerRadius + dp2px(12f)
            drawArcLabel(canvas, dateText, startAngle, dateRadius)
        }

        // 绘制 24 个节气
        solarTerms.forEachIndexed { index, term ->
            // 节气半径单独设置（与日期区分）
            val angle = index * 15f
            // Solar terms sit 26dp out, outside the date labels at 12dp.
            val dateRadius = outerRadius + dp2px(26f)
            drawArcLabel(canvas, term, angle, dateRadius)
        }
    }

    // ========== 画司天在泉标记 ==========
    private fun drawSiTianZaiQuanMarker(canvas: Canvas, centerAngle: Float, marker: List<String>) {
        // Draws a two-character badge inside the wedge, against its clockwise edge. marker must
        // hold at least two strings.
        val markerTextSize = sp2px(11f)
        val paddingX = dp2px(3f)
        val paddingY = dp2px(3f)
        val cornerRadius = dp2px(2f)
        val outerOffset = dp2px(3f)

        // 标注点位于扇区结束边，外层半径向内缩 8dp
        val markerOffsetAlongChord = dp2px(8f)
        // centerAngle + 30 is the wedge's end edge.
        val targetPoint = centerAngle + 30f
        val rad = Math.toRadians(targetPoint.toDouble())

        // The anchor lies on that edge, 8dp in from outerRadius. It is then moved 3dp along the
        // tangent: subtracting outerOffset times the direction at rad + PI/2 moves it toward
        // smaller angles, back into the wedge.
        val calibratedX = centerX + (outerRadius - markerOffsetAlongChord) * cos(rad).toFloat()
        val calibratedY = centerY + (outerRadius - markerOffsetAlongChord) * sin(rad).toFloat()
        // 沿切线方向偏移
        val offsetX = calibratedX + (-outerOffset * cos(rad + PI / 2)).toFloat()
        val offsetY = calibratedY + (-outerOffset * sin(rad + PI / 2)).toFloat()

        val innerTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = markerTextSize
            textAlign = Paint.Align.CENTER
        }

        val industryBounds = Rect()
        // The badge width and both row heights come from marker[0]'s bounds alone.
        innerTextPaint.getTextBounds(marker[0], 0, 1, industryBounds)
        val markerWidth = industryBounds.width().toFloat() + 2 * paddingX
        // Example: with a glyph height of 30 and padding of 9, markerHeight is 87 and the
        // rectangle spans -9 to 87.
        val markerHeight = industryBounds.height().toFloat() * 2 + paddingY * 3

        val sc = canvas.save()
        canvas.translate(offsetX, offsetY)
        try {
            // After rotating by targetPoint + 90, local x points toward larger angles and local y
            // points toward the centre. So the rectangle from -markerWidth to 0 lies inside the
            // wedge and extends inward from the anchor.
            canvas.rotate(targetPoint + 90)

            val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#C0A16B")
                style = Paint.Style.FILL
            }
            canvas.drawRoundRect(
                -markerWidth,
                -paddingY,
                0f,
                markerHeight,
                cornerRadius,
                cornerRadius,
                bgPaint
            )

            // ========== 文字位置 ==========
            val drawCenterX = -markerWidth / 2
            // These are baselines: the first character ends at about one glyph height, and the
            // second sits one padding plus one height lower.
            val firstTextY = industryBounds.height().toFloat()
            val secondTextY = firstTextY + paddingY + industryBounds.height().toFloat()

            canvas.drawText(marker[0], drawCenterX, firstTextY, innerTextPaint)
            canvas.drawText(marker[1], drawCenterX, secondTextY, innerTextPaint)
        } finally {
            canvas.restoreToCount(sc)
        }
    }

    // ========== 中心图片 ==========
    private fun drawCenterImage(canvas: Canvas) {
        // 基于innerRadius计算图片区域
        val centerX = this.centerX
        val centerY = this.centerY
        // The side of the square equals the inner circle's diameter.
        val imageSize = innerRadius * 2 // 绘制区域边长（=innerRadius*2）

        centerBitmap?.let { bitmap ->
            try {
                // 计算图片绘制的矩形范围（边长=imageSize，居中）
                val left = centerX - imageSize / 2f
                val top = centerY - imageSize / 2f
                val right = centerX + imageSize / 2f
                val bottom = centerY + imageSize / 2f

                // 创建矩阵，保证图片居中且适配区域
                val matrix = Matrix().apply {
                    // ScaleToFit.CENTER keeps the bitmap's aspect ratio, so a non-square bitmap
                    // leaves margins on two sides.
                    setRectToRect(
                        RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
                        RectF(left, top, right, bottom),
                        Matrix.ScaleToFit.CENTER // 居中适配（保持比例）
                    )
                }
                canvas.drawBitmap(bitmap, matrix, null)
                return
            } catch (e: Exception) {
                // 绘制失败，替换为默认图片
                centerBitmap =
                    BitmapFactory.decodeResource(resources, R.drawable.bg_accent_gradient)
                // On any exception, the bitmap is replaced by the default drawable and drawing is
                // retried with it.
                drawCenterImage(canvas) // 重新绘制
                return
            }
        }

        // 如果centerBitmap为空，尝试加载默认图片
        centerBitmap = BitmapFactory.decodeResource(resources, R.drawable.bg_accent_gradient)
        // centerBitmap is normally set in onSizeChanged; this path loads it while it is still
        // null, then draws through the branch above.
        drawCenterImage(canvas)
    }

    // ========== 测量和尺寸 ==========
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width: Int = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode: Int = MeasureSpec.getMode(widthMeasureSpec)

        val height: Int = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode: Int = MeasureSpec.getMode(heightMeasureSpec)

        // 宽高都是精确值时直接使用
        if (widthMode === MeasureSpec.EXACTLY && heightMode === MeasureSpec.EXACTLY) {
            // When both sizes are fixed, they are kept as given even if not square; the drawing
            // then scales to the smaller side.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // 默认尺寸 360dp
            val temp = dp2px(360f).toInt()
            val suggestW: Int
            when (widthMode) {
                // AT_MOST yields the default of at least 360dp, capped by the space offered.
                MeasureSpec.AT_MOST -> suggestW = width.coerceAtMost(suggestedMinimumWidth.coerceAtLeast(temp))
                MeasureSpec.UNSPECIFIED -> suggestW = suggestedMinimumWidth.coerceAtLeast(temp)
                MeasureSpec.EXACTLY -> suggestW = width
                else -> suggestW = width
            }

            val suggestH: Int
            when (heightMode) {
                MeasureSpec.AT_MOST -> suggestH = height.coerceAtMost(suggestedMinimumHeight.coerceAtLeast(temp))
                MeasureSpec.UNSPECIFIED -> suggestH = suggestedMinimumHeight.coerceAtLeast(temp)
                MeasureSpec.EXACTLY -> suggestH = height
                else -> suggestH = height
            }
            // The result is square: the side that is given, or the smaller one when both are
            // bounded, so it never exceeds its parent.
            val needMinSize: Int = when {
                // Example at density 3: width EXACTLY 900 and height AT_MOST 2000 give suggestW
                // 900 and suggestH min(2000, 1080) = 1080, so the view is 900 by 900. When both
                // modes are UNSPECIFIED, this first branch wins.
                widthMode == MeasureSpec.UNSPECIFIED -> suggestH
                heightMode == MeasureSpec.UNSPECIFIED -> suggestW
                else -> suggestW.coerceAtMost(suggestH)
            }
            setMeasuredDimension(needMinSize, needMinSize)
        }
    }

    // 保存中心图片
    private var centerBitmap: Bitmap? = null

    // ========== 各层半径 ==========
    private var thirdLayerRadius = 0f          // 中层
    private var secondLayerRadius = 0f         // 内层
    /**
     * Radius of the thick outermost circle, which also carries the selected-date dot.
     */
    private var outerRingRadius = 0f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // All geometry is recomputed from the new size here.
        centerX = w / 2f
        centerY = h / 2f
            // ========== 外层半径 ==========
        outerRadius = minOf(w, h) / 2f * 0.75f

        // For a 1080 by 1080 view at density 3, outerRadius is 540 * 0.75 = 405, so this ring is
        // at 423. Date labels then sit at 441 and solar terms at 483, inside the 540 half-width.
        outerRingRadius = outerRadius + dp2px(6f)

        // ========== 按比例计算各层半径 ==========
        thirdLayerRadius = outerRadius * 0.69f // 中层
        secondLayerRadius = outerRadius * 0.38f // 内层
        innerRadius = outerRadius * 0.15f

        // Decoded once; later size changes reuse the same bitmap.
        if (centerBitmap == null) {
            centerBitmap = BitmapFactory.decodeResource(resources, R.drawable.bg_accent_gradient)
        }
    }

    /**
     * 设置数据
     * @param list LiuQiModel列表
     * @param selectDate 选中的日期
     */
    fun setData(list: List<LiuQiModel>, selectDate: String) {
        // Replaces the data and date and requests a redraw; the size is not remeasured.
        this.listLiuQiModel = list
        this.mSelectDate = selectDate
        invalidate() // 触发重绘
    }

    /**
     * 多行弧形文字
     * 逐行复用drawArcText实现
     */
    private fun drawMultiLineArcText(
        canvas: Canvas,
        textList: List<Pair<String, Float>>, // (文字, 字体大小)
        colorList: List<Int>, // 文字 颜色
        angle: Float,
        radius: Float
    ) {
        // Starts half a text size outside radius, using whatever size textPaint holds at call
        // time: 12sp for the first item, and 11sp for later ones because drawLiuQiText leaves it
        // there.
        var currentRadius = radius + (textPaint.textSize / 2) // 从上层半径开始
        val textSpacing = dp2px(2f) // 多行文字间间距

        textList.forEachIndexed { index, (text, textSize) ->
            val textColor =
                if (index in colorList.indices) colorList.get(index) else Color.parseColor("#444444")
            // 保存原始画笔配置
            val originalTextSize = textPaint.textSize
            val originalColor = textPaint.color

            // 设置当前文字配置
            textPaint.textSize = textSize
            textPaint.color = textColor

            // 绘制文字
            drawArcText(
                canvas = canvas,
                text = text,
                angle = angle,
                radius = currentRadius
            )

            // 恢复原始画笔配置
            textPaint.textSize = originalTextSize
            // Each following line moves inward by this line's size plus 2dp, so the first text is
            // the outermost.
            textPaint.color = originalColor

            // 下一层半径（向内缩）
            currentRadius -= textSize + textSpacing
        }
    }

    // ========== 弧线文字 ==========
    private fun drawArcText(
        canvas: Canvas,
        text: String,
        angle: Float,
        radius: Float
    ) {
        // An empty string draws nothing.
        if (text.isEmpty()) return

        val charWidthList = FloatArray(text.length)
        var totalWidth = 0f
        for (i in text.indices) {
            charWidthList[i] = textPaint.measureText(text[i].toString())
            totalWidth += charWidthList[i]
        }

        // Zero, so every spacing term below adds nothing.
        val charSpacing = 0f
        totalWidth += (text.length - 1) * charSpacing
        // Arc length over radius gives the span in radians: at radius 100px, two 20px characters
        // span 0.4 rad, about 22.9 degrees, so the text starts about 11.5 degrees before angle.
        val totalSpan = Math.toDegrees((totalWidth / radius).toDouble()).toFloat()
        val startAngle = angle - (totalSpan / 2)
        var currentAngle = startAngle

        val sc = canvas.save()
        try {
            for (i in text.indices) {
                val char = text[i]
                val charWidth = charWidthList[i]
                val act = Math.toDegrees((charWidth / 2 / radius).toDouble()).toFloat()
                // Each character sits at the middle of its own arc, half its width in degrees past
                // the running angle; the running angle then advances by the full width.
                val posX = currentAngle + act + charSpacing / 2
                currentAngle += Math.toDegrees((charWidth / radius).toDouble()).toFloat() + charSpacing / 2

                val rad = Math.toRadians(posX.toDouble())
                val x = centerX + cos(rad).toFloat() * radius
                val y = centerY + sin(rad).toFloat() * radius

                val sc2 = canvas.save()
                canvas.translate(x, y)
                try {
                    // Rotating by the angle plus 90 lays the baseline along the tangent with the
                    // top facing outward, so text in the lower half appears upside down.
                    canvas.rotate(posX + 90)
                    textPaint.textAlign = Paint.Align.CENTER
                    val fontMetrics = textPaint.fontMetrics
                    // Shifts the baseline so the font's top-to-bottom box is centred on the
                    // circle.
                    val offsetY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
                    canvas.drawText(char.toString(), 0f, offsetY, textPaint)
                } finally {
                    canvas.restoreToCount(sc2)
                }
            }
        } finally {
            canvas.restoreToCount(sc)
        }
    }

    /**
     * Centre and radii in pixels. They are set in onSizeChanged and stay 0 until it runs.
     */
    private var centerX = 0f
    private var centerY = 0f
    private var outerRadius = 0f
    private var innerRadius = 0f

    /**
     * ========== 绘制当前日期标记点 ==========
     * 仅在最大外圈（outerRingRadius）上绘制金色小点
     */
    private fun drawSelectDateMarker(canvas: Canvas) {
        // 1. 计算当前日期的角度
        val currentDateAngle = calculateCurrentDateAngle() ?: return

        // 2. 点的大小（dp转px，保证不同屏幕一致）
        val dotSize = dp2px(3f)

        // 3. 计算点的坐标（最大外圈上）
        val rad = Math.toRadians(currentDateAngle.toDouble())
        // The dot sits on outerRingRadius rather than at outerRadius; dotSize is the circle's
        // radius, so the dot is 6dp across.
        val pointX = centerX + outerRingRadius * cos(rad).toFloat()
        val pointY = centerY + outerRingRadius * sin(rad).toFloat()

        // 4. 绘制金色实心小点
        canvas.drawCircle(pointX, pointY, dotSize, dotPaint)
    }
}
