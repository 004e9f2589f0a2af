/*
 * Paints each day cell of the calendar view. A cell shows the solar day number, a lunar line
 * (festival, solar term, lunar day or month name), the day's stem-branch pair coloured by five
 * element, an optional selected/today background, an optional festival list in MONTH_STRETCH
 * state, and a rest/work badge. All four override callbacks call drawCalendarCell with flags for
 * today, adjacent month and disabled; it picks alpha and colours, then runs the sub-draws in a
 * fixed order. Every sub-draw takes its vertical layout from calculateCalendarPosition, which
 * caches the layout of the last rect. The Paint objects are shared across cells and mutated on
 * each call, so every draw sets colour and alpha before it uses a paint.
 */
package com.telmerel.sixjfkd.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.necer.enumeration.CalendarState

import com.necer.calendar.ICalendar
import com.necer.painter.CalendarPainter
import app.widget.calendar.DisplayConfig
import app.widget.calendar.lunar.LunarDate
import app.core.ui.nav.DimenUtils
import app.bazi.core.helper.WuXingUtils
import app.almanac.lunar.LunarFestivalSource
import app.almanac.lunar.GanZhiCalc
import com.nlf.calendar.Solar
import com.nlf.calendar.util.HolidayUtil
import com.telmerel.sixjfkd.R

import org.threeten.bp.LocalDate

/**
 * iCalendar is read only for its calendarState. MONTH_STRETCH moves festival text out of the lunar
 * line and into the list drawn by drawStretchText.
 */
class PerpetualCalendarPainter(private val mContext: Context, private val iCalendar: ICalendar) :
    CalendarPainter {
    //region properties
    private val solarPaint: Paint = Paint()  //阳历画笔
    private val lunarPaint: Paint = Paint()  //下方阴历，农历画笔
    private val ganZhiPaint: Paint = Paint() //干支画笔
    private val stretchPaint: Paint = Paint() // 月视图下的拓展文字画笔
    private val holidayPaint: Paint = Paint()     // 休假角标画笔（班/休）
    private val stretchBackgroundPaint: Paint = Paint() // 绘制拓展数项背景
    private val holidayBackgroundPaint: Paint = Paint() // 休假角标背景（圆形）

    /**
     * Loaded once in init and shared by every cell, so drawCheckedBackground resets its bounds and
     * alpha before each draw. A null drawable means no background is drawn.
     */
    private val mDefaultCheckedBackground: Drawable? // 默认日期背景
    private val mTodayCheckedBackground: Drawable? //今日背景

    private val noAlphaColor: Int = 255 //完全不透明

    /**
     * Scratch list reused by drawStretchText; it is cleared at the start of each stretch pass so
     * one cell's festivals never carry into the next.
     */
    private val festivalList: MutableList<String> = ArrayList()

    /**
     * One-entry cache: the layout depends only on the rect and screen density. Up to five draw
     * calls per cell ask for the same rect.
     */
    private var cachedRectF: RectF? = null
    private var cachedPosition: CalendarPosition? = null
    //endregion

    init {
        //阳历画笔
        solarPaint.isAntiAlias = true
        // CENTER alignment makes the x passed to drawText the horizontal centre of the text, so
        // callers pass rect.centerX().
        solarPaint.textAlign = Paint.Align.CENTER
        solarPaint.textSize = DimenUtils.spToPx(mContext, 13f)

        //阴历画笔
        lunarPaint.isAntiAlias = true
        lunarPaint.textAlign = Paint.Align.CENTER
        lunarPaint.textSize = DimenUtils.spToPx(mContext, 11f)


        //干支画笔
        ganZhiPaint.isAntiAlias = true
        // No alignment is set here; drawGanZhi switches to LEFT for its own two-part layout and
        // restores the previous value afterwards.
        ganZhiPaint.textSize = DimenUtils.spToPx(mContext, 11f)


        //拓展数目画笔
        stretchPaint.isAntiAlias = true
        stretchPaint.textAlign = Paint.Align.CENTER
        stretchPaint.textSize = DimenUtils.spToPx(mContext, 10f)

        // 休假角标：白色"班"/"休"
        holidayPaint.isAntiAlias = true
        holidayPaint.textAlign = Paint.Align.CENTER
        holidayPaint.textSize = DimenUtils.spToPx(mContext, 8f)

        stretchBackgroundPaint.isAntiAlias = true
        stretchBackgroundPaint.style = Paint.Style.FILL

        holidayBackgroundPaint.isAntiAlias = true
        holidayBackgroundPaint.style = Paint.Style.FILL

        mDefaultCheckedBackground =
            ContextCompat.getDrawable(
                mContext,
                DisplayConfig.checkedBackgroundRes
            )

        mTodayCheckedBackground =
            ContextCompat.getDrawable(
                mContext,
                DisplayConfig.todayBackgroundRes
            )
    }

    /**
     * All fields are pixel coordinates. The *Y text fields are drawText baselines;
     * backgroundTop/Bottom bound the highlight drawable.
     */
    data class CalendarPosition(
        val solarY: Float,
        val lunarY: Float,
        val ganZhiY: Float,
        val holidayCenterX: Float,
        val holidayCenterY: Float,
        val backgroundTop: Float,
        val backgroundBottom: Float,
        val stretchTextY: Float
    )

    /**
     * RectF equality compares coordinates, so a different RectF object covering the same area
     * still hits the cache. The rect is copied before storing so that later changes to the
     * caller's object cannot alter the cached key.
     */
    private fun calculateCalendarPosition(rect: RectF): CalendarPosition {
        if (cachedRectF == rect && cachedPosition != null) {
            return cachedPosition!!
        }

        val position = calculateContentPosition(rect)
        cachedRectF = RectF(rect)
        cachedPosition = position
        return position
    }

    /**
     * Everything hangs off the cell's vertical centre. Example, assuming 1dp = 2px and a rect
     * spanning 0..200: solarY = 100 − 40 = 60, lunarY = 88, ganZhiY = 116, backgroundTop = 60 − 32
     * = 28, backgroundBottom = 116 + 16 = 132, stretchTextY = 116 + 40 = 156, holidayCenterY = 60
     * − 16 = 44, holidayCenterX = right − 16.
     */
    private fun calculateContentPosition(rect: RectF): CalendarPosition {
        val solarHorizonSpacing = DimenUtils.dpToPx(mContext, 20f)
        val lunarSpacing = DimenUtils.dpToPx(mContext, 14f)
        val ganZhiSpacing = DimenUtils.dpToPx(mContext, 14f)
        val ganZhiBottomMargin = DimenUtils.dpToPx(mContext, 16f)
        val backgroundOverflow = DimenUtils.dpToPx(mContext, 8f)
        val badgeOffset = DimenUtils.dpToPx(mContext, 8f)
        val badgeRightInset = DimenUtils.dpToPx(mContext, 6f)
        val badgeTopInset = DimenUtils.dpToPx(mContext, 2f)
        val stretchTopOffset = DimenUtils.dpToPx(mContext, 20f)

        val solarY = rect.centerY() - solarHorizonSpacing
        val lunarY = solarY + lunarSpacing
        val ganZhiY = lunarY + ganZhiSpacing

        return CalendarPosition(
            solarY = solarY,
            lunarY = lunarY,
            ganZhiY = ganZhiY,
            holidayCenterX = rect.right - badgeRightInset - badgeTopInset,
            holidayCenterY = solarY - badgeOffset,
            backgroundTop = solarY - ganZhiBottomMargin,
            backgroundBottom = ganZhiY + backgroundOverflow,
            stretchTextY = ganZhiY + stretchTopOffset
        )
    }


    /**
     * 绘制日历单元格内容
     *
     * @param canvas 画布
     * @param rect 绘制区域
     * @param localDate 对应日期
     * @param pointList 选中日期列表
     * @param isToday 是否是今天
     * @param isLastOrNextMonth 是否为上个月或下个月日期
     * @param isDisable 是否为禁用日期
     */
    private fun drawCalendarCell(
        canvas: Canvas,
        rect: RectF,
        localDate: LocalDate,
        pointList: List<LocalDate>,
        isToday: Boolean,
        isLastOrNextMonth: Boolean,
        isDisable: Boolean
    ) {
        // Membership uses LocalDate equality, so any list entry with the same year, month and day
        // marks the cell as checked.
        val checked: Boolean = pointList.contains(localDate)

        // Disabled takes precedence over adjacent-month. The callbacks never pass both flags as
        // true, so each cell gets exactly one of the three alphas.
        val textColorAlpha: Int = (
                if (isDisable) {
                    DisplayConfig.disabledAlpha
                } else if (isLastOrNextMonth) {
                    DisplayConfig.lastNextMonthAlpha
                } else {
                    noAlphaColor
                }
                )

        // Only the checked flag changes the result. Today and ordinary days both end with
        // defaultSolarColor.
        val solarTextColor = if (checked) {
            DisplayConfig.checkedSolarColor
        } else if (isToday) {
            if (checked) {
                DisplayConfig.defaultSolarColor
            } else {
                DisplayConfig.defaultSolarColor
            }
        } else {
            DisplayConfig.defaultSolarColor
        }
        // Same rule as the solar colour. This value is what gets passed on to drawGanZhi.
        val lunarTextColor = if (checked) {
            DisplayConfig.checkedLunarColor
        } else if (isToday) {
            if (checked) {
                DisplayConfig.defaultLunarColor
            } else {
                DisplayConfig.defaultLunarColor
            }
        } else {
            DisplayConfig.defaultLunarColor
        }
        // Today plus checked gets the today background. Today alone loads R.drawable.sd4 fresh on
        // every draw. Anything else gets the default; for unchecked non-today cells the guard
        // below then skips drawing it.
        val backgroundRes = when {
            isToday && checked -> mTodayCheckedBackground
            isToday -> ContextCompat.getDrawable(mContext, R.drawable.sd4)
            else -> mDefaultCheckedBackground
        }
        // The background is drawn before any text so the text paints on top of it.
        if (checked || isToday) {
            drawCheckedBackground(canvas, backgroundRes, rect, textColorAlpha)
        }

        // The call order sets the stacking: later calls paint over earlier ones, so the badge
        // drawn last sits above everything else.
        drawSolarAndLunar(canvas, rect, localDate, solarTextColor, textColorAlpha, checked)
        drawGanZhi(canvas, rect, localDate, lunarTextColor, textColorAlpha, checked)
        drawStretchText(canvas, rect, textColorAlpha, localDate)

        // 禁用日期不显示休假角标
        if (!isDisable) {
            drawHolidayMark(canvas, rect, localDate, checked, textColorAlpha)
        }
    }


    /**
     * 绘制选中背景
     */
    private fun drawCheckedBackground(
        canvas: Canvas,
        backgroundRes: Drawable?,
        rect: RectF, alpha: Int
    ) {
        if (backgroundRes != null) {
            val position = calculateCalendarPosition(rect)
            // The highlight spans the full cell width and the layout's background band, truncated
            // to whole pixels. With the 0..200 example above that is rows 28 to 132.
            backgroundRes.bounds = Rect(
                rect.left.toInt(),
                position.backgroundTop.toInt(),
                rect.right.toInt(),
                position.backgroundBottom.toInt()
            )
            // Alpha is set on the shared drawable each time, so an adjacent-month selection shows
            // a dimmed background as well as dimmed text.
            backgroundRes.alpha = alpha
            backgroundRes.draw(canvas)
        }
    }

    /**
     * 绘制干支
     *
     * @param checked 是否在点集合中
     */
    private fun drawGanZhi(
        canvas: Canvas,
        rect: RectF,
        localDate: LocalDate,
        lunarTextColor: Int,
        alpha: Int,
        checked: Boolean
    ) {
        // Index 0 is used as the heavenly stem and index 1 as the earthly branch. Each is drawn as
        // a separate string so each can carry its own colour.
        val ganzhi = GanZhiCalc.ganZhiOf(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth())
        val ganStr = ganzhi[0]
        val zhiStr = ganzhi[1]

        val centerX = rect.centerX()
        val position = calculateCalendarPosition(rect)
        // The two widths are summed so the pair is centred as one unit. Example: centerX 100 with
        // two 30px glyphs puts the stem at x = 70 and the branch at x = 100.
        val textWidth = ganZhiPaint.measureText(ganStr) + ganZhiPaint.measureText(zhiStr)
        val originAlign = ganZhiPaint.textAlign

        // LEFT alignment makes the x argument the start of each glyph. That lets the branch be
        // placed immediately after the measured stem.
        ganZhiPaint.textAlign = Paint.Align.LEFT
        ganZhiPaint.alpha = getTextColorAlpha(localDate, alpha)

        // 天干、地支均按五行取色
        ganZhiPaint.color = if (checked) {
            ContextCompat.getColor(mContext, R.color.white)
        } else {
            ContextCompat.getColor(mContext, WuXingUtils.getWuXingColorRes(ganStr))
        }
        val ganStartX = centerX - textWidth / 2
        canvas.drawText(ganStr, ganStartX, position.ganZhiY, ganZhiPaint)

        ganZhiPaint.color = if (checked) {
            ContextCompat.getColor(mContext, R.color.white)
        } else {
            ContextCompat.getColor(mContext, WuXingUtils.getWuXingColorRes(zhiStr))
        }
        canvas.drawText(
            zhiStr,
            ganStartX + ganZhiPaint.measureText(ganStr),
            position.ganZhiY,
            ganZhiPaint
        )

        // The paint's alignment is restored so the shared paint keeps its original state for the
        // next cell.
        ganZhiPaint.textAlign = originAlign
    }

    /**
     * 休假角标：右上角绘制圆形背景 + "班"/"休" 文字
     * @param canvas 画布
     * @param rect 日期格子矩形
     * @param localDate 对应日期
     * @param checked 是否选中（选中时角标背景变为半透明白色）
     * @param alpha 透明度
     */
    private fun drawHolidayMark(
        canvas: Canvas,
        rect: RectF,
        localDate: LocalDate,
        checked: Boolean,
        alpha: Int
    ) {
        // The lookup key is the ISO yyyy-MM-dd text of the date. A null result means the day has
        // no holiday entry, and nothing is drawn.
        val calendarDay = HolidayUtil.getHoliday(localDate.toString()) ?: return
        val isWork = calendarDay.isWork
        val markText = if (isWork) "班" else "休"
        val radius = DimenUtils.dpToPx(mContext, 6f).toFloat()
        val position = calculateCalendarPosition(rect)
        // Each coordinate is clamped so the whole circle stays inside the rect. Example: right
        // 200, radius 12, target x 184 gives min(188, max(left + 12, 184)) = 184, so the target is
        // kept.
        val cx = minOf(rect.right - radius, maxOf(rect.left + radius, position.holidayCenterX))
        val cy = minOf(rect.bottom - radius, maxOf(rect.top + radius, position.holidayCenterY))

        // 圆形背景色：选中状态加透明效果
        val circleAlpha = if (checked) 90 else alpha
        // Work days get grey and rest days red. On a checked cell both switch to white, softened
        // by the alpha above.
        val circleColor = if (isWork) {
            if (checked) Color.WHITE else 0xFF999999.toInt()
        } else {
            if (checked) Color.WHITE else Color.RED
        }

        holidayBackgroundPaint.color = circleColor
        holidayBackgroundPaint.alpha = circleAlpha
        canvas.drawCircle(cx, cy, radius, holidayBackgroundPaint)

        // 文字
        holidayPaint.color = Color.WHITE
        holidayPaint.alpha = alpha
        // This centres the glyph vertically on cy. ascent is negative, so for ascent −12 and
        // descent 4 the baseline is cy + 4.
        val textY = cy - (holidayPaint.ascent() + holidayPaint.descent()) / 2
        canvas.drawText(markText, cx, textY, holidayPaint)
    }

    private fun drawSolarAndLunar(
        canvas: Canvas, rect: RectF, localDate: LocalDate,
        solarTextColor: Int, alpha: Int, checked: Boolean
    ) {
        solarPaint.color = if (checked) ContextCompat.getColor(
            mContext,
            R.color.white
        ) else solarTextColor
        // This goes through getTextColorAlpha so the solar, lunar and stem-branch lines share one
        // alpha rule.
        solarPaint.alpha = getTextColorAlpha(localDate, alpha)

        val bound = rect
        val centerX = bound.centerX()
        val position = calculateCalendarPosition(bound)


        // 画阳历

        canvas.drawText(
            localDate.dayOfMonth.toString() + "",
            centerX.toFloat(),
            position.solarY,
            solarPaint
        )


        // 画阴历
        val lunarDate = LunarDate(localDate)
        val solar = Solar.fromYmd(localDate.year, localDate.monthValue, localDate.dayOfMonth)
        val lunar = solar.lunar
        val solarFestivals = solar.festivals
        val otherFestivals = solar.otherFestivals
        //取出所有阴历节
        var festivals = ""

        // The lunar line starts out in the solar text colour. It changes only when a festival,
        // term or first lunar day is shown.
        var lunarTextColor = solarTextColor
        // The solar term is the starting candidate. Every branch below either keeps it or
        // overwrites it.
        festivals = lunar.jieQi

        // Outside MONTH_STRETCH, one item is shown in this priority: lunar festival, filtered
        // solar festival, other lunar festival, filtered other solar festival, solar term, lunar
        // day name. Only the first entry of each list is used. Lunar-sourced items take
        // solarHolidayColor and solar-sourced items take lunarHolidayColor.
        if (iCalendar.calendarState != CalendarState.MONTH_STRETCH) {
            val lunarFestivals = lunar.festivals
            val lunarOtherFestivals = lunar.otherFestivals
            val filteredSolarFestivals = LunarFestivalSource.filterFestivals(solarFestivals)
            val filteredOtherFestivals = LunarFestivalSource.filterFestivals(otherFestivals)

            if (!lunarFestivals.isEmpty()) {
                lunarTextColor = ContextCompat.getColor(mContext, R.color.solarHolidayColor)
                festivals = lunarFestivals[0]
            } else if (!filteredSolarFestivals.isEmpty()) {
                lunarTextColor = ContextCompat.getColor(mContext, R.color.lunarHolidayColor)
                festivals = filteredSolarFestivals[0]
            } else if (!lunarOtherFestivals.isEmpty()) {
                lunarTextColor = ContextCompat.getColor(mContext, R.color.solarHolidayColor)
                festivals = lunarOtherFestivals[0]
            } else if (!filteredOtherFestivals.isEmpty()) {
                lunarTextColor = ContextCompat.getColor(mContext, R.color.lunarHolidayColor)
                festivals = filteredOtherFestivals[0]
            } else if (!TextUtils.isEmpty(festivals)) {
                lunarTextColor = ContextCompat.getColor(mContext, R.color.solarHolidayColor)
            } else {
                festivals = lunarDate.getLunarDayName()
                // On the first day of a lunar month, the month name replaces the day name, in the
                // highlight colour.
                if (festivals == "初一") {
                    lunarTextColor = ContextCompat.getColor(mContext, R.color.solarHolidayColor)
                    festivals = lunarDate.getLeapMonthName()
                }
            }
        } else {
            festivals = lunarDate.getLunarDayName()
            if (festivals == "初一") {
                lunarTextColor = ContextCompat.getColor(mContext, R.color.solarHolidayColor)
                festivals = lunarDate.getLeapMonthName()
            }
        }

        lunarPaint.color = if (checked) ContextCompat.getColor(
            mContext,
            R.color.white
        ) else lunarTextColor
        lunarPaint.alpha = getTextColorAlpha(localDate, alpha)

        canvas.drawText(festivals, centerX.toFloat(), position.lunarY, lunarPaint)
    }

    /**
     * 绘制拓展数内容（月视图）
     *
     * @param rect 绘制区域
     * @param alpha 透明度
     * @param localDate 对应日期
     */
    private fun drawStretchText(canvas: Canvas, rect: RectF, alpha: Int, localDate: LocalDate) {
        // The list is skipped when the cell is too short to hold it below its centre. Example with
        // rect 0..200: an 80px base gives 180 ≤ 200, so the list draws; 120px gives 220 > 200, so
        // it returns. This check runs before the state check.
        val baseHeight = DimenUtils.dpToPx(mContext, DisplayConfig.stretchHeightDp)
        val isMonthStretch = iCalendar.calendarState == CalendarState.MONTH_STRETCH
        val stretchHeight = rect.centerY() + baseHeight

        if (stretchHeight > rect.bottom) {
            return
        }

        val position = calculateCalendarPosition(rect)

        if (isMonthStretch) {
            val solar = Solar.fromYmd(localDate.year, localDate.monthValue, localDate.dayOfMonth)
            val lunar = solar.lunar
            val solarFestivals = solar.festivals
            val otherFestivals = solar.otherFestivals
            var textY = position.stretchTextY
            val lineSpacing = DimenUtils.dpToPx(mContext, 14f)

            stretchPaint.alpha = alpha
            // Order of entries: lunar festivals, solar term, other lunar festivals, filtered solar
            // festivals, filtered other solar festivals.
            festivalList.clear()
            val lunarFestivals = lunar.festivals
            if (!lunarFestivals.isEmpty()) {
                festivalList.addAll(lunarFestivals)
            }
            val jieQi = lunar.jieQi
            if (!TextUtils.isEmpty(jieQi)) {
                festivalList.add(jieQi!!)
            }
            val lunarOtherFestivals = lunar.otherFestivals
            if (!lunarOtherFestivals.isEmpty()) {
                festivalList.addAll(lunarOtherFestivals)
            }
            val filteredSolarFestivals = LunarFestivalSource.filterFestivals(solarFestivals)
            if (!filteredSolarFestivals.isEmpty()) {
                festivalList.addAll(filteredSolarFestivals)
            }
            val filteredOtherFestivals = LunarFestivalSource.filterFestivals(otherFestivals)
            if (!filteredOtherFestivals.isEmpty()) {
                festivalList.addAll(filteredOtherFestivals)
            }



            // At most two entries are drawn, so in a crowded day the solar-sourced items are the
            // first to be dropped.
            val maxFestivals = minOf(festivalList.size, 2)
            for (i in 0..<maxFestivals) {
                val festival = festivalList[i]
                // True for lunar-sourced entries, including the solar term. That flag picks both
                // the pill tint and the text colour below.
                val bgColor = lunarFestivals.contains(festival)
                        || festival == jieQi
                        || lunarOtherFestivals.contains(festival)

                stretchBackgroundPaint.color = if (bgColor) {
                    Color.parseColor("#20CE3E3D")
                } else {
                    Color.parseColor("#20EBB624")
                }
                // This is the visual middle of the text line, found from its baseline. The pill is
                // 1.2 × textSize tall around it and inset 4dp from each side of the cell.
                val centerY = textY + (stretchPaint.ascent() + stretchPaint.descent()) / 2

                canvas.drawRoundRect(
                    RectF(
                        rect.left + DimenUtils.dpToPx(mContext, 4f),
                        centerY - (stretchPaint.textSize * 1.2f / 2),
                        rect.right - DimenUtils.dpToPx(mContext, 4f),
                        centerY + (stretchPaint.textSize * 1.2f / 2)
                    ),
                    4f, 4f,
                    stretchBackgroundPaint
                )

                stretchPaint.color = ContextCompat.getColor(
                    mContext,
                    if (bgColor) R.color.solarHolidayColor else R.color.lunarHolidayColor
                )
                stretchPaint.alpha = alpha
                canvas.drawText(festival, rect.centerX(), textY, stretchPaint)
                // Each further entry sits 14dp lower.
                textY += lineSpacing
            }
        }
    }

    /**
     * 文本透明度
     *
     * @param localDate 日期
     * @param alpha 基准透明度
     * @return 实际透明度
     */
    private fun getTextColorAlpha(localDate: LocalDate, alpha: Int): Int {
        // Returns the base alpha unchanged. It is the single place to change text alpha per date
        // for the solar, lunar and stem-branch lines.
        return alpha
    }

    /**
     * 绘制当前月日期，这里可以根据需求自定义背景或文字等
     *
     * @param canvas 画布
     * @param rectF 日期区域
     * @param localDate 日期
     * @param checkedDateList 选中的日期list
     */
    override fun onDrawCurrentMonthOrWeek(
        canvas: Canvas,
        rectF: RectF,
        localDate: LocalDate,
        checkedDateList: List<LocalDate>
    ) {
        // Current-month cell: every flag is false, so the text is fully opaque.
        drawCalendarCell(canvas, rectF, localDate, checkedDateList, false, false, false)
    }

    /**
     * 绘制禁用的日期
     *
     * @param canvas 画布
     * @param rectF 日期区域
     * @param localDate 日期
     */
    override fun onDrawDisableDate(canvas: Canvas, rectF: RectF, localDate: LocalDate) {
        val emptyList = emptyList<LocalDate>()
        // Passing an empty list means a disabled day is never shown as checked. The disabled flag
        // also suppresses the badge.
        drawCalendarCell(canvas, rectF, localDate, emptyList, false, false, true)
    }

    /**
     * 绘制上个月和下个月日期
     *
     * @param canvas 画布
     * @param rectF 日期区域
     * @param localDate 日期
     * @param checkedDateList 选中的日期list
     */
    override fun onDrawLastOrNextMonth(
        canvas: Canvas,
        rectF: RectF,
        localDate: LocalDate,
        checkedDateList: List<LocalDate>
    ) {
        // Adjacent-month cells can still be checked, but they are drawn at lastNextMonthAlpha.
        drawCalendarCell(canvas, rectF, localDate, checkedDateList, false, true, false)
    }

    /**
     * 绘制今天日期
     *
     * @param canvas 画布
     * @param rectF 日期区域
     * @param localDate 日期
     * @param checkedDateList 选中的日期list
     */
    override fun onDrawToday(
        canvas: Canvas,
        rectF: RectF,
        localDate: LocalDate,
        checkedDateList: List<LocalDate>
    ) {
        // Only this callback sets isToday, which selects the today backgrounds in
        // drawCalendarCell.
        drawCalendarCell(canvas, rectF, localDate, checkedDateList, true, false, false)
    }
}
