/*
 * Draws each day cell of a calendar view by implementing the library's CalendarPainter callbacks,
 * all of which funnel into drawCalendarCell with flags for today, adjacent-month and disabled
 * states. Each cell is laid out from cached vertical positions: the day number with a lunar label,
 * then the date's stem and branch each paired with its relation to a reference day stem, and, only
 * in the stretched month state, up to two festival or solar-term labels. The reference stem and
 * the solarTime it comes from are set by refreshTianGanDay, which the constructor calls once and
 * callers may call again. Dates that compareDate rates above zero against solarTime have their
 * text dimmed.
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
import com.telmerel.sixjfkd.R

import com.necer.calendar.ICalendar
import com.necer.painter.CalendarPainter
import app.widget.calendar.DisplayConfig
import app.widget.calendar.lunar.LunarDate
import com.nlf.calendar.Solar
import app.core.ui.nav.DimenUtils
import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.DateUtils2
import app.almanac.lunar.GanZhiCalc
import app.almanac.lunar.HiddenStemTenGodTable
import app.almanac.lunar.LunarFestivalSource

import java.util.Calendar

import org.threeten.bp.LocalDate

/**
 * 日历画笔类，自定义日历的绘制逻辑
 */
class PersonalCalendarPainter(
    private val mContext: Context,
    private val iCalendar: ICalendar,
    solarTime: String
) : CalendarPainter {

    /**
     * All fields are absolute canvas Y values measured from the cell's top, so one instance is
     * valid only for the RectF it was computed from.
     */
    data class CalendarPosition(
        val solarY: Float,          // 阳历数字文字 Y 坐标
        val ganZhiY: Float,         // 干支文字 Y 坐标
        val fuXinY: Float,          // 副星文字 Y 坐标（在地指）
        val backgroundTop: Float,   // 背景绘制顶点 Y，对应 drawable 的 top 边界投影
        val backgroundBottom: Float, // 背景绘制底边点 Y，对应 drawable 的 bottom 边界投影
        val stretchTextY: Float     // 节气或者农历节假日等文字的 Y 坐标
    )

    // 画笔和颜色
    private val solarPaint = Paint()       // 阳历数字画笔（居左）
    private val lunarPaint = Paint()       // 农历文字画笔（居中，减小文字大小）
    private val ganZhiPaint = Paint()      // 干支副星等小文字画笔
    private val stretchPaint = Paint()      // 其它节气或者农历节假日等小文字画笔
    private val stretchBackgroundPaint = Paint()      // 其它节气或者农历节假日等背景画笔

    /**
     * Full opacity on the 0–255 Paint alpha scale, used for ordinary current-month dates.
     */
    private val noAlphaColor = 255

    /**
     * Shared field cleared at the start of each drawStretchText call, so it only ever holds the
     * labels of the cell drawn last.
     */
    private val festivalList = mutableListOf<String>() // 存储节气或者农历节假日等文字
    private var tianGanDay: String = ""        // 基于传入的 solarTime 推算出的日天干（例：甲）
    private var solarTime: String = ""                 // 用于推算日天干和比较日期的公历时间

    /**
     * Single-entry cache: only the most recent cell rect is remembered, so it pays off because
     * cells of one calendar usually share the same height and top.
     */
    private var cachedRectF: RectF? = null
    private var cachedPosition: CalendarPosition? = null

    // 外部背景图片依赖预置
    private val mDefaultCheckedBackground: Drawable? =
        ContextCompat.getDrawable(mContext, DisplayConfig.checkedBackgroundRes)

    private val mTodayCheckedBackground: Drawable? =
        ContextCompat.getDrawable(mContext, DisplayConfig.todayBackgroundRes)

    /**
     * Text sizes are converted from sp once here, so a later font-scale change is not picked up by
     * these paints.
     */
    init {
        /**
         * 初始化阳历画笔
         */
        solarPaint.isAntiAlias = true
        // All four text paints centre their text, so every x passed to drawText is the middle of
        // the string, not its left edge.
        solarPaint.textAlign = Paint.Align.CENTER
        solarPaint.textSize = DimenUtils.sp(mContext, 16F).toFloat()

        /**
         * 初始化农历画笔
         */
        lunarPaint.isAntiAlias = true
        lunarPaint.textAlign = Paint.Align.CENTER
        lunarPaint.textSize = DimenUtils.sp(mContext, 10F).toFloat()

        /**
         * 初始化干支的画笔
         */
        ganZhiPaint.isAntiAlias = true
        ganZhiPaint.textAlign = Paint.Align.CENTER
        ganZhiPaint.textSize = DimenUtils.sp(mContext, 12F).toFloat()

        /**
         * 初始化拉伸画笔（节气\节日等）
         */
        stretchPaint.isAntiAlias = true
        stretchPaint.textAlign = Paint.Align.CENTER
        stretchPaint.textSize = DimenUtils.sp(mContext, 10F).toFloat()

        stretchBackgroundPaint.isAntiAlias = true
        stretchBackgroundPaint.style = Paint.Style.FILL


        // Must run at the end of init and before any drawing, because the dimming check and the
        // ten-god labels read solarTime and tianGanDay, which otherwise keep only their initial
        // values.
        refreshTianGanDay(solarTime)
    }

    /**
     * 根据单元格区域计算各文字和背景的绘制坐标，区域不变时复用缓存结果
     */
    private fun calculateCalendarPosition(rectF: RectF): CalendarPosition {
        // RectF equality compares the four coordinates, so a different object with the same bounds
        // still hits the cache.
        if (cachedRectF != null && cachedRectF == rectF && cachedPosition != null) {
            return cachedPosition!!
        }

        val solarPaddingTop = DimenUtils.dp(mContext, 4F)
        val solarHeight = DimenUtils.dp(mContext, 18F)
        val offsetHeight = DimenUtils.dp(mContext, 14F)

        val backgroundBottomPadding = DimenUtils.dp(mContext, 8F)
        val stretchOffset = DimenUtils.dp(mContext, 11F)

        // Worked example, if dp maps one to one to pixels and the cell top is 0: solarY 22,
        // ganZhiY 36, fuXinY 50, backgroundTop 4, backgroundBottom 58, stretchTextY 69.
        val solarPaintPtY = rectF.top + solarPaddingTop + solarHeight

        val ganZhiPaintPtY = solarPaintPtY + offsetHeight

        val ptFuXinPaintPtY = ganZhiPaintPtY + offsetHeight

        val backgroundBottom = ptFuXinPaintPtY + backgroundBottomPadding

        val stretchTextY = backgroundBottom + stretchOffset

        val position = CalendarPosition(
            solarY = solarPaintPtY,
            ganZhiY = ganZhiPaintPtY,
            fuXinY = ptFuXinPaintPtY,
            backgroundTop = rectF.top + solarPaddingTop,
            backgroundBottom = backgroundBottom,
            stretchTextY = stretchTextY
        )

        // A copy is stored so that later changes to the caller's RectF object cannot also change
        // the cache key.
        cachedRectF = RectF(rectF)
        cachedPosition = position

        return position
    }

    /**
     * 通过干支年历时间工具对比阳历时间，获取状态结果
     *
     * @return 与阳历时间对比的状态.
     */
    private fun compareResult(localDate: LocalDate): Int {
        // Only the sign matters to callers: getTextColorAlpha dims text whenever this is above
        // zero.
        return GanZhiCalc.compareDate(solarTime, localDate)
    }

    /**
     * 日历单元格绘制：背景→阳历农历→干支→拉伸文字
     */
    private fun drawCalendarCell(
        canvas: Canvas,
        rectF: RectF,
        localDate: LocalDate,
        checkedDateList: List<LocalDate>,
        isToday: Boolean,
        isLastOrNextMonthDate: Boolean,
        isDisableDate : Boolean
    ) {

        val positions = calculateCalendarPosition(rectF)

        // Matching uses LocalDate equality, so any date object with the same year, month and day
        // counts as checked.
        val isChecked = checkedDateList.contains(localDate)

        // Disabled takes precedence when both flags are set; getTextColorAlpha can still replace
        // this value for text.
        val textAlpha = when {
            isDisableDate -> DisplayConfig.disabledAlpha // 禁用日期
            isLastOrNextMonthDate -> DisplayConfig.lastNextMonthAlpha // 上月或下月日期
            else -> noAlphaColor // 正常处理，全颜色显示
        }

        // 获取阳历颜色
        val solarTextColor = if (isChecked) {
            // Four colour cases: checked today, checked other day, and unchecked (today or not)
            // share the default colour.
            if (isToday) DisplayConfig.todayCheckedSolarColor else DisplayConfig.checkedSolarColor
        } else {
            DisplayConfig.defaultSolarColor
        }

        // 获取干支颜色
        val lunarTextColor = if (isChecked) {
            if (isToday) DisplayConfig.todayCheckedLunarColor else DisplayConfig.checkedLunarColor
        } else {
            DisplayConfig.defaultLunarColor
        }

        // 绘制背景
        if (isChecked || isToday) {
            // Today unchecked gets the outline drawable, today checked gets the today background,
            // any other checked date gets the default checked background.
            val drawable = if (isToday && !isChecked) {
                // Unlike the two cached backgrounds, this drawable is fetched anew on every draw
                // of the today cell.
                ContextCompat.getDrawable(mContext, R.drawable.bg_calendar_aim)
            } else if (isToday) {
                mTodayCheckedBackground
            }else{
                mDefaultCheckedBackground
            }
            // Drawn first so that all text of the cell lands on top of the background.
            drawCheckedBackground(canvas, drawable, rectF, positions, textAlpha)
        }

        // 绘制阳历和农历
        drawSolarAndLunar(canvas, rectF, localDate, solarTextColor, textAlpha, positions)

        // 绘制干支
        drawGanZhi(canvas, rectF, localDate, lunarTextColor, textAlpha, isChecked, positions)

        // 绘制拉伸文字
        drawStretchText(canvas, rectF, textAlpha, localDate, positions)
    }

    /**
     * 绘制选中或今日背景
     */
    private fun drawCheckedBackground(
        canvas: Canvas?, drawable: Drawable?,
        rectF: RectF, position: CalendarPosition, textAlpha: Int
    ) {
        // Null drawable, such as a failed resource lookup, simply leaves the cell without a
        // background.
        if (drawable == null || canvas == null) return
        // Spans the full cell width but only from backgroundTop to backgroundBottom, covering the
        // day number and both stem and branch rows but not the stretch labels.
        drawable.bounds = Rect(
            rectF.left.toInt(),
            position.backgroundTop.toInt(),
            rectF.right.toInt(),
            position.backgroundBottom.toInt()
        )
        // Alpha is set on the drawable itself each time, so it carries over to the next cell that
        // draws the same drawable unless reassigned.
        drawable.alpha = textAlpha
        drawable.draw(canvas)

    }

    /**
     * 绘制干支：天干(左)、副星(右)、地支(左)、副星(右)
     */
    private fun drawGanZhi(
        canvas: Canvas,
        rectF: RectF,
        localDate: LocalDate,
        mLunar: Int,
        textAlpha: Int,
        isChecked: Boolean,
        position: CalendarPosition
    ) {

        // Computed once for the cell and reapplied after every colour change below, since setting
        // Paint.color also resets its alpha.
        val tempAlpha = getTextColorAlpha(localDate, textAlpha)

        val ganZhiArray = GanZhiCalc.ganZhiOf(
            localDate.year,
            localDate.monthValue,
            localDate.dayOfMonth
        ) // 获取当前公历时间的干支

        // Index 0 is drawn as the stem and index 1 as the branch, each in its five-element colour.
        val tianGan = ganZhiArray[0]
        val diZhi = ganZhiArray[1]

        val centerX = rectF.centerX()

        // 阳历对标坐标
        val leftX = centerX - DimenUtils.dp(mContext, 12F)
        // Same offsets as drawSolarAndLunar, so the stem and branch labels line up under the day
        // number and their relation labels under the lunar label.
        val rightX = centerX + DimenUtils.dp(mContext, 8F)

        // 绘制天干
        ganZhiPaint.color = if (isChecked) {
            // When checked, all four labels switch to white so they stay readable on the checked
            // background.
            ContextCompat.getColor(mContext, R.color.white)
        } else {
            ContextCompat.getColor(mContext, WuXingUtils.getWuXingColorRes(tianGan))
        }
        ganZhiPaint.alpha = tempAlpha

        canvas.drawText(
            tianGan,
            leftX,
            position.ganZhiY,
            ganZhiPaint
        )

        // 绘制天干副星
        ganZhiPaint.color = if (isChecked) {
            ContextCompat.getColor(mContext, R.color.white)
        } else {
            ContextCompat.getColor(mContext, R.color.promptTextColor)
        }
        ganZhiPaint.alpha = tempAlpha

        // Relation of this date's stem to tianGanDay, so calling refreshTianGanDay changes this
        // label in every cell.
        canvas.drawText(
            HiddenStemTenGodTable.getTenGod(tianGan, tianGanDay),
            rightX,
            position.ganZhiY,
            ganZhiPaint
        )

        // 绘制地支标签颜色
        ganZhiPaint.color = if (isChecked) {
            ContextCompat.getColor(mContext,  R.color.white)
        } else {
            ContextCompat.getColor(mContext, WuXingUtils.getWuXingColorRes(diZhi))
        }
        ganZhiPaint.alpha = tempAlpha

        canvas.drawText(
            diZhi,
            leftX,
            position.fuXinY,
            ganZhiPaint
        )

        // 绘制地支副星
        ganZhiPaint.color = if (isChecked) {
            ContextCompat.getColor(mContext, R.color.white)
        } else {
            ContextCompat.getColor(mContext, R.color.promptTextColor)
        }
        ganZhiPaint.alpha = tempAlpha

        canvas.drawText(
            HiddenStemTenGodTable.getHiddenStemTenGod(diZhi, tianGanDay),
            rightX,
            position.fuXinY,
            ganZhiPaint
        )
    }

    /**
     * 绘制阳历(左)、农历(右)
     */
    private fun drawSolarAndLunar(
        canvas: Canvas,
        rectF: RectF,
        localDate: LocalDate,
        mLunar: Int,
        textAlpha: Int,
        position: CalendarPosition,
    ) {

        val tempAlpha = getTextColorAlpha(localDate, textAlpha)

        // The mLunar argument receives the solar text colour from drawCalendarCell and is used for
        // both the day number and the lunar label.
        solarPaint.color = mLunar
        solarPaint.alpha = tempAlpha

        val centerX = rectF.centerX()

        // 阳历对标坐标
        val leftX = centerX - DimenUtils.dp(mContext, 12F)
        val rightX = centerX + DimenUtils.dp(mContext, 8F)

        canvas.drawText(
            "${localDate.dayOfMonth}",
            leftX,
            position.solarY,
            solarPaint
        )

        // 农历数据处理
        val mLunarDate = LunarDate(localDate)
        val chineseDay: String = mLunarDate.getLunarDayName()
        // On a lunar day named 初一 the label shows getLeapMonthName instead of the day name.
        var mWeatherText: String = if (chineseDay == "初一") mLunarDate.getLeapMonthName() else chineseDay

        lunarPaint.color = mLunar
        lunarPaint.alpha = tempAlpha

        canvas.drawText(
            mWeatherText,
            rightX,
            position.solarY,
            lunarPaint
        )
    }

    /**
     * 月视图拉伸状态下绘制节日和节气文字
     */
    private fun drawStretchText(
        canvas: Canvas?, rectF: RectF?,
        textAlpha: Int, localDate: LocalDate?,
        position: CalendarPosition
    ) {
        if (rectF == null || canvas == null || localDate == null) {
            return
        }

        // Skips the labels when their first baseline falls below the cell, as happens when cells
        // are too short for the extra rows.
        if (position.stretchTextY > rectF.bottom) return

        // 只有在拉伸状态下，才显示节日
        if (iCalendar.calendarState != CalendarState.MONTH_STRETCH) return

        val lunarCalendar = Solar.fromYmd(localDate.year, localDate.monthValue, localDate.dayOfMonth)
        val lunar = lunarCalendar.lunar
        val mMonthTextHeight = position.stretchTextY
        val multiTextSpace = DimenUtils.dp(mContext, 14F)
        val tempAlpha = getTextColorAlpha(localDate, textAlpha)

        // Order of insertion decides which labels survive the two-label limit: lunar festivals,
        // solar term, other lunar festivals, solar festivals, other solar festivals.
        festivalList.clear()
        val lunarFestivals = lunar.festivals
        if (lunarFestivals.isNotEmpty()) {
            festivalList.addAll(lunarFestivals) // 农历节日
        }

        val jieQi = lunar.jieQi
        if (!TextUtils.isEmpty(jieQi)) {
            festivalList.add(jieQi) // 二十四节气
        }

        val lunarOtherFestivals = lunar.otherFestivals
        if (lunarOtherFestivals.isNotEmpty()) {
            festivalList.addAll(lunarOtherFestivals) // 其他农历节日
        }

        // Solar festival names are passed through LunarFestivalSource.mapFestivals before display.
        val solarFestivals = LunarFestivalSource.mapFestivals(lunarCalendar.festivals)
        if (solarFestivals.isNotEmpty()) {
            festivalList.addAll(solarFestivals)
        }

        val solarOtherFestivals = LunarFestivalSource.mapFestivals(lunarCalendar.otherFestivals)
        if (solarOtherFestivals.isNotEmpty()) {
            festivalList.addAll(solarOtherFestivals)
        }

        // Example: a date with one lunar festival, a solar term and a solar festival shows only
        // the lunar festival and the solar term.
        val limit = minOf(festivalList.size, 2)
        for (index in 0 until limit) {
            val festival = festivalList[index]

            // 判断是否为农历节日或节气
            val isLunar = lunarFestivals.contains(festival) || festival == jieQi || lunarOtherFestivals.contains(festival)

            // 农历节日与节气用红色底色，公历节日用黄色底色
            stretchBackgroundPaint.color = if (isLunar) Color.parseColor("#20CE3E3D") else Color.parseColor("#20EBB624")

            // Each label's background is inset 4dp from both cell edges and uses a 4px corner
            // radius.
            val rectPadding = DimenUtils.dp(mContext, 4F)
            // Second label sits 14dp below the first; with stretchTextY 69 and dp one to one,
            // baselines are 69 and 83.
            val textY = mMonthTextHeight + index * multiTextSpace
            // Ascent is negative, so half of ascent plus descent moves from the baseline to the
            // vertical middle of the glyphs, and the background is centred there at 1.2 times the
            // text size tall.
            val fontMetrics = stretchPaint.ascent() + stretchPaint.descent()
            val textCenterY = textY + (fontMetrics / 2)
            val rectHeight = stretchPaint.textSize * 1.2f

            val rect = RectF(
                rectF.left + rectPadding,
                textCenterY - (rectHeight / 2),
                rectF.right - rectPadding,
                textCenterY + (rectHeight / 2)
            )

            canvas.drawRoundRect(rect, 4F, 4F, stretchBackgroundPaint)

            // 文字颜色随节日类型区分
            stretchPaint.color = ContextCompat.getColor(
                mContext,
                if (isLunar) R.color.colorBaziYearBar else R.color.festivalSolarTextColor
            )
            // Alpha is reapplied after the colour because setting the colour resets it.
            stretchPaint.alpha = tempAlpha
            canvas.drawText(festival, rectF.centerX(), textY, stretchPaint)
        }

    }

    /**
     * Called separately by each text-drawing method with the cell's base alpha, so all text of one
     * cell ends up with the same alpha.
     */
    private fun getTextColorAlpha(localDate: LocalDate, textAlpha: Int): Int {
        // Any date that GanZhiCalc.compareDate ranks before solarTime (the birth day) gets a fixed alpha of 90
        // (out of 255). This overrides the disabled and adjacent-month alpha for text, but not for
        // the background drawable.
        return if (compareResult(localDate) > 0L){
            90
        } else {
            textAlpha
        }
    }

    override fun onDrawCurrentMonthOrWeek(
        canvas: Canvas,
        rectF: RectF,
        localDate: LocalDate,
        checkedDateList: List<LocalDate>
    ) {
        // Current-month cell: not today, not adjacent-month, not disabled.
        drawCalendarCell(canvas, rectF, localDate, checkedDateList, false, false, false)
    }

    override fun onDrawDisableDate(canvas: Canvas, rectF: RectF, localDate: LocalDate) {
        // Passes an empty checked list, so a disabled date never shows a checked or today
        // background.
        drawCalendarCell(canvas, rectF, localDate, emptyList(), false, false, true)
    }

    override fun onDrawLastOrNextMonth(
        canvas: Canvas,
        rectF: RectF,
        localDate: LocalDate,
        checkedDateList: List<LocalDate>
    ) {
        // Adjacent-month cell keeps its checked list, so it can still show a checked background,
        // drawn at the adjacent-month alpha.
        drawCalendarCell(canvas, rectF, localDate, checkedDateList, false, true, false)
    }

    override fun onDrawToday(
        canvas: Canvas,
        rectF: RectF,
        localDate: LocalDate,
        checkedDateList: List<LocalDate>
    ) {
        // Today cell: the only path that sets isToday, which selects the today backgrounds and
        // colours.
        drawCalendarCell(canvas, rectF, localDate, checkedDateList, true, false, false)
    }

    /**
     * 刷新日天干
     *
     * @param solarTime 公历时间
     * @param flat 是否通知日历刷新
     */

    fun refreshTianGanDay(solarTime: String, flat: Boolean = false) {
        val cal = DateUtils2.parseCalendar(solarTime, "yyyy-MM-dd HH:ss")
        // Calendar.MONTH is zero-based, hence the +1; only element 0, the day stem, is kept.
        this.tianGanDay = GanZhiCalc.ganZhiOf(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) +1, cal.get(Calendar.DAY_OF_MONTH))[0]
        this.solarTime = solarTime
        // The position cache does not depend on solarTime, so only a redraw is needed for the new
        // stem and dimming to appear.
        if (flat)
            iCalendar.notifyCalendar()
    }
}
