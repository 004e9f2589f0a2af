/*
 * Converts a Gregorian LocalDate into a lunar year, month, day and leap flag once, in the
 * constructor, by walking a day offset through LunarTable's year and month lengths. The getters
 * then only format those stored fields with the name arrays and LunarTable. Festival lookups go to
 * LunarFestivals, which is skipped in leap months, and to SolarHolidays, which is keyed by the
 * solar month and day.
 */
package app.widget.calendar.lunar

import org.threeten.bp.LocalDate

/**
 * 农历日期类，用于表示和处理农历日期信息
 *
 * @param localDate 要转换成农历的公历日期
 */
class LunarDate(localDate: LocalDate) {
    // 传统农历日期名称数组
    val dayUnitNames = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")
    val monthNames = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二")
    /**
     * Indexed by month minus one, like monthNames; formatMonth uses this array only when zh is
     * true.
     */
    val traditionalMonthNames = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "寒", "冬", "腊")

    // 生肖名称
    val zodiacNames = arrayOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")

    // 公历日期相关
    val solarYear: Int
    val solarMonth: Int
    val solarDay: Int

    // 农历日期相关
    val lunarYear: Int
    val lunarMonth: Int
    val lunarDay: Int
    val isLeapMonth: Boolean

    init {
        solarYear = localDate.year
        solarMonth = localDate.monthValue
        solarDay = localDate.dayOfMonth

        // 从基准日起的天数偏移量依次计算农历年、月、日
        var offset = (localDate.toEpochDay() - LunarTable.getBaseEpochDay()).toInt()
        var leap = false
        var targetYear = 1900

        // 计算农历年（逐年减去每年的天数）
        while (targetYear <= LunarTable.getMaxYear()) {
            // 获取当前农历年的总天数
            val daysInYear = LunarTable.getYearDays(targetYear)
            if (offset < daysInYear) break
            offset -= daysInYear
            targetYear++
        }
        lunarYear = targetYear

        // 计算农历月份
        val leapMonth = LunarTable.getLeapMonth(lunarYear)
        var m = 1
        while (m <= 12) {
            // 获取当前月的天数（可能是平月或闰月）
            val daysInMonth = if (leapMonth > 0 && m == leapMonth + 1) {
                leap = true
                LunarTable.getLeapMonthDays(lunarYear)
            } else {
                LunarTable.getMonthDays(lunarYear, if (leap) m - 1 else m)
            }

            if (offset < daysInMonth) break
            offset -= daysInMonth
            m++
        }
        isLeapMonth = leapMonth > 0 && m == leapMonth + 1

        // 调整月份值，根据是否闰月
        lunarMonth = if (leap && !isLeapMonth) m - 1 else m
        lunarDay = offset + 1
    }

    /**
     * 获取生肖
     */
    fun getZodiac(): String? {
        return zodiacOf(lunarYear)
    }

    /**
     * 获取日名称
     */
    fun getLunarDayName(): String {
        val tensNames = arrayOf("初", "十", "廿", "卅")
        // For day 21, the tens index is 2 and the unit index is 0, giving 廿一. Days 10, 20 and 30
        // are special-cased above this general form.
        val unitIndex = if (lunarDay % 10 == 0) 9 else lunarDay % 10 - 1 // 个位数字名称的下标
        return when {
            // 最大为卅
            lunarDay > 30 -> ""
            lunarDay == 10 -> "初十"
            lunarDay == 20 -> "二十"
            lunarDay == 30 -> "三十"
            else -> tensNames[lunarDay / 10] + dayUnitNames[unitIndex]
        }
    }

    /**
     * 获取农历月份名称，zh为true时使用传统月名（正、腊等）
     */
    fun getMonthName(zh: Boolean): String {
        return formatMonth(isLeapMonth, if (isLeapMonth) lunarMonth - 1 else lunarMonth, zh)
    }

    /**
     * 获取使用传统月名的农历月份名称
     */
    fun getLeapMonthName(): String {
        return getMonthName(true)
    }


    /**
     * 获取干支历名称
     */
    fun getGanzhiYear(): String {
        return LunarTable.getGanzhi(lunarYear)
    }

    /**
     * 获取农历节日
     */
    fun getLunarFestival(): String? {
        // 闰月不计农历节日
        if (isLeapMonth) return null
        return LunarFestivals.getFestivalOn(lunarYear, lunarMonth, lunarDay)
    }

    /**
     * 格式化农历月份
     */
    fun formatMonth(isLeapMonth: Boolean, month: Int, zh: Boolean): String {
        val leapPrefix = if (isLeapMonth) "闰" else ""
        val monthName = if (zh) traditionalMonthNames[month - 1] else monthNames[month - 1]
        return "$leapPrefix${monthName}月"
    }

    /**
     * 根据年份返回生肖
     */
    fun zodiacOf(year: Int): String? {
        // The year 1900 maps to index 0 and 1913 to (13 % 12) = 1, so the names repeat every 12
        // years.
        return if (year < 1900) null else zodiacNames[(year - 1900) % zodiacNames.size]
    }

    /**
     * 获取公历节日
     */
    fun getSolarHoliday(): String? {
        return SolarHolidays.getHoliday(solarMonth, solarDay)
    }

    override fun toString(): String {
        return String.format(
            "%s%s年 %s%s",
            getGanzhiYear(),
            getZodiac(),
            getLeapMonthName(),
            getLunarDayName()
        )
    }

    /**
     * 获取阳历日期信息
     */
    fun getSolarDateInfo(): String {
        return LunarTable.getDateInfo(solarYear, solarMonth, solarDay)
    }
}
