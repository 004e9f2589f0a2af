/*
 * Turns date and hour-range strings into numbers: day of year from month/day or Chinese
 * year-month-day text, hour membership in a range that may wrap past midnight, and week number
 * counted from Monday. Parse failures give 0 or false instead of throwing.
 */
package app.bazi.helper

import android.util.Log
import java.util.Calendar

/**
 * 日期计算工具
 */
object LunarConverter {

    val DAYS_IN_MONTH = listOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)

    /**
     * 计算日期在全年中的第几天（基于月/日格式）
     */
    fun dayOfYearFromMonthDay(mmdd: String): Int {
        return try {
            // Only the first two parts are used; fewer than two, or non-numbers, throw and give 0.
            // Example: "03/15" gives 31+28+15 = 74.
            val (month, day) = mmdd.split("/").map { it.toInt() }
            val monthIndex = month - 1

            if (monthIndex !in DAYS_IN_MONTH.indices || day !in 1..DAYS_IN_MONTH[monthIndex]) {
                return 0
            }

            // 累加之前月份的天数 + 当前月的天数
            DAYS_IN_MONTH.take(monthIndex).sum() + day
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 计算日期在全年中的第几天（基于年/月/日格式）
     */
    fun dayOfYearFromDate(ymd: String): Int {
        return try {
            // "2024年3月15日" splits into [2024, 3, 15, empty], so parts[1] is the month and the year
            // is ignored.
            val parts = ymd.split("年", "月", "日")
            if (parts.size < 3) return 0

            val month = parts[1].toInt() - 1
            val day = parts[2].toInt()

            if (month !in DAYS_IN_MONTH.indices || day !in 1..DAYS_IN_MONTH[month]) {
                return 0
            }

            // 累加之前月份的天数 + 当前月的天数
            DAYS_IN_MONTH.take(month).sum() + day
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 时间段判断（处理跨越24点的情况）
     */
    fun isInTimeRange(time: Int, timeRange: String): Boolean {
        return try {
            val parts = timeRange.split("-")
            if (parts.size != 2) return false

            // Only the hour before each colon counts, and both ends are inclusive. "23:00-01:00"
            // has its start above its end, so it wraps: hour 0 is inside, 12 is not.
            val startValue = parts[0].split(":")[0].toInt()
            val endValue = parts[1].split(":")[0].toInt()

            if (startValue <= endValue) {
                time in startValue..endValue
            } else {
                time >= startValue || time <= endValue
            }
        } catch (e: Exception) {
            Log.e("TimeRangeCheck", "解析时间区间失败: $timeRange", e)
            false
        }
    }

    /** 同isInTimeRange */
    fun isHourInRange(time: Int, timeRange: String): Boolean = isInTimeRange(time, timeRange)

    /**
     * 强制周一为每周第一天，返回当年的第几周
     */
    fun weekOfYear(calendar: Calendar): Int {
        // This changes the passed calendar itself, so the caller's calendar keeps Monday as its
        // first day.
        calendar.firstDayOfWeek = Calendar.MONDAY
        return calendar[Calendar.WEEK_OF_YEAR]
    }
}
