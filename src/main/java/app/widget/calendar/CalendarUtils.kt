package app.widget.calendar

import org.threeten.bp.temporal.TemporalAdjusters
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

/**
 * 日历工具类
 * 处理与日期计算、布局和显示相关的工具方法
 */
object CalendarUtils {

    /**
     * 判断两个日期是否在同一个月
     *
     * @param date1 要比较的第一个日期
     * @param date2 要比较的第二个日期
     * @return 如果两个日期在同一个月返回true，否则返回false
     */
    fun isSameMonth(date1: LocalDate, date2: LocalDate): Boolean {
        return date1.year == date2.year && date1.month == date2.month
    }

    /**
     * 计算两个日期之间的月份差
     *
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @return 两个日期之间的月份数，负值表示startDate在endDate之后
     */
    fun monthsBetween(startDate: LocalDate, endDate: LocalDate): Int {
        // 确保startDate不晚于endDate
        if (startDate.isAfter(endDate)) {
            // Swapping the arguments and negating keeps the sign rule: Mar 10 to Jan 5 gives -2.
            return -monthsBetween(endDate, startDate)
        }

        // 将日期设置为每月第一天进行比较
        val start = LocalDate.of(startDate.year, startDate.month, 1)
        // Pinning both dates to day 1 makes the day of month irrelevant, so Jan 31 to Feb 1 counts
        // as 1 month.
        val end = LocalDate.of(endDate.year, endDate.month, 1)

        // 使用ChronoUnit计算月份差
        return ChronoUnit.MONTHS.between(start, end).toInt()
    }

    /**
     * 日期之间的周数，即跨越几周
     *
     * @param date1 开始日期
     * @param date2 结束日期
     * @param weekStart 周起始设置，301表示周一，其他值表示周日
     * @return 两个日期之间的周数
     */
    fun weeksBetween(date1: LocalDate, date2: LocalDate, weekStart: Int): Int {
        // 计算两个日期所在周的开始日期
        val startDayOfWeek = if (weekStart == 301) DayOfWeek.MONDAY else DayOfWeek.SUNDAY

        // Both dates go through the same adjuster, so the day gap is measured between their week
        // starts and divides evenly by 7.
        val weekStart1 = date1.with(TemporalAdjusters.previousOrSame(startDayOfWeek))
        val weekStart2 = date2.with(TemporalAdjusters.previousOrSame(startDayOfWeek))

        // 使用天数除以7计算周数
        return (ChronoUnit.DAYS.between(weekStart1, weekStart2) / 7).toInt()
    }

    /**
     * 检查date1的月份是否是date2的下一个月（只比较月份数值）
     *
     * @param date1 要检查的日期
     * @param date2 基准日期
     * @return 如果date1的月份正好是date2的下一个月返回true
     */
    fun isNextMonth(date1: LocalDate, date2: LocalDate): Boolean {
        // Only month numbers are compared and the year is ignored: a December date2 matches a
        // January date1 in any year.
        return date2.plusMonths(1).monthValue == date1.monthValue
    }

    /**
     * 检查指定日期是否为今天
     *
     * @param date 要检查的日期
     * @return 如果是今天返回true，否则返回false
     */
    fun isToday(date: LocalDate?): Boolean {
        return date != null && LocalDate.now().isEqual(date)
    }

    /**
     * 获取指定日期所在周的所有日期
     *
     * @param localDate 周内任意日期
     * @param weekStart 周起始设置，301表示周一，其他值表示周日
     * @return 所在周的所有日期列表
     */
    fun getWeekDates(localDate: LocalDate, weekStart: Int): List<LocalDate> {
        // 获取周起始星期
        val startDayOfWeek = if (weekStart == 301) DayOfWeek.MONDAY else DayOfWeek.SUNDAY

        // 找到包含指定日期的周的第一天
        val firstDayOfWeek = localDate.with(TemporalAdjusters.previousOrSame(startDayOfWeek))

        // 构建该周的所有日期
        val result = mutableListOf<LocalDate>()
        // Always 7 consecutive dates, beginning on the chosen week start.
        for (i in 0..6) {
            result.add(firstDayOfWeek.plusDays(i.toLong()))
        }

        return result
    }

    /**
     * 检查date1的月份是否是date2的上一个月（只比较月份数值）
     *
     * @param date1 要检查的日期
     * @param date2 基准日期
     * @return 如果date1的月份正好是date2的上一个月返回true
     */
    fun isPreviousMonth(date1: LocalDate, date2: LocalDate): Boolean {
        // As in isNextMonth, the year is ignored: a January date2 matches a December date1 in any
        // year.
        return date2.plusMonths(-1).monthValue == date1.monthValue
    }

    /**
     * 获取日历显示的月份所有日期（包括前后月的溢出日期）
     * 前后月的溢出日期是为了填充日历网格的多余日期
     *
     * @param localDate 月中任意一天
     * @param weekStart 周起始设置，301表示周一，其他值表示周日
     * @param forceSixWeeks 为true时总是包含完整的第6周
     * @return 用于显示月历的所有日期列表
     */
    fun getMonthDays(localDate: LocalDate, weekStart: Int, forceSixWeeks: Boolean): List<LocalDate> {
        // 获取周起始星期
        val startDayOfWeek = if (weekStart == 301) DayOfWeek.MONDAY else DayOfWeek.SUNDAY

        // 获取月份第一天和最后一天
        val firstDayOfMonth = localDate.with(TemporalAdjusters.firstDayOfMonth())
        val lastDayOfMonth = localDate.with(TemporalAdjusters.lastDayOfMonth())

        // 获取月份第一天的星期
        val firstDayDayOfWeek = firstDayOfMonth.dayOfWeek

        // 计算日历起始日期（包含前月溢出日期）
        val daysInPreviousMonth = (firstDayDayOfWeek.value - startDayOfWeek.value +
            if (startDayOfWeek.value > firstDayDayOfWeek.value) 7 else 0)
        // The number of leading days from the previous month is always 0 to 6. With a Sunday start
        // (7) and the 1st on a Wednesday (3), 3 - 7 + 7 = 3 days.
        val calendarStart = firstDayOfMonth.minusDays(daysInPreviousMonth.toLong())

        // 构建日历日期列表
        val result = mutableListOf<LocalDate>()
        var currentDate = calendarStart

        // 添加前5周的日期
        while (result.size < 35) { // 5周 = 35天
            // The first 35 cells are always filled, whatever the month length.
            result.add(currentDate)
            currentDate = currentDate.plusDays(1)
        }

        // 判断是否需要完整的第6周
        // 强制6周或月份在5周内放不下时才添加第六周
        val lastDate = result[result.size - 1]
        // A sixth week is needed when 35 cells end before the month does. For example, a 31-day
        // month with 6 leading days needs 37 cells. The list is therefore always 35 or 42 dates.
        if (forceSixWeeks || lastDate.isBefore(lastDayOfMonth)) {
            // 添加第6周的日期
            while (result.size < 42) { // 6周 = 42天
                result.add(currentDate)
                currentDate = currentDate.plusDays(1)
            }
        }

        return result
    }
}
