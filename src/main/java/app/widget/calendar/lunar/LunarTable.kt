/*
 * Answers lunar-calendar questions by delegating to the Lunar, LunarYear and LunarMonth classes,
 * and formats stem-branch year names and Gregorian dates itself. The epoch day of the first lunar
 * day of 1900 is computed on first use and then cached.
 */
package app.widget.calendar.lunar

import com.nlf.calendar.Lunar
import com.nlf.calendar.LunarMonth
import com.nlf.calendar.LunarYear
import org.threeten.bp.LocalDate

/**
 * 农历年表：1900年至2100年每年、每月的天数与闰月，数据取自6tail农历库
 */
object LunarTable {
    private val stems = arrayOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸")
    private val branches = arrayOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥")
    private val weekNames = arrayOf("一", "二", "三", "四", "五", "六", "日")

    /** 农历1900年正月初一对应的公历日（epoch day） */
    private val firstDayEpoch: Long by lazy {
        val solar = Lunar.fromYmd(1900, 1, 1).solar
        LocalDate.of(solar.year, solar.month, solar.day).toEpochDay()
    }

    fun getBaseEpochDay(): Long = firstDayEpoch

    /**
     * The upper year bound is a fixed value, not read from the library.
     */
    fun getMaxYear(): Int = 2100

    /** 农历年总天数（含闰月） */
    fun getYearDays(year: Int): Int = LunarYear.fromYear(year).dayCount

    /** 闰几月，0表示无闰月 */
    fun getLeapMonth(year: Int): Int = LunarYear.fromYear(year).leapMonth

    /** 闰月天数，无闰月为0 */
    fun getLeapMonthDays(year: Int): Int {
        val leapMonth = getLeapMonth(year)
        // 6tail marks a leap month with a negative month number.
        return if (leapMonth > 0) LunarMonth.fromYm(year, -leapMonth).dayCount else 0
    }

    /** 平月天数（29或30） */
    fun getMonthDays(year: Int, month: Int): Int = LunarMonth.fromYm(year, month).dayCount

    /** 农历年干支，如1984年为甲子 */
    fun getGanzhi(lunarYear: Int): String {
        // 4 AD was a 甲子 year, so the offset from it indexes both cycles.
        val offset = Math.floorMod(lunarYear - 4, 60)
        // 2024 gives offset 40, so 甲辰. floorMod keeps years before 4 in range, so year 3 gives 59,
        // which is 癸亥.
        return stems[offset % 10] + branches[offset % 12]
    }

    /** 公历日期说明，如“2024年1月1日 星期一” */
    fun getDateInfo(year: Int, month: Int, day: Int): String {
        val date = LocalDate.of(year, month, day)
        // dayOfWeek runs from 1 for Monday to 7 for Sunday, so subtracting 1 indexes weekNames.
        return "${year}年${month}月${day}日 星期${weekNames[date.dayOfWeek.value - 1]}"
    }
}
