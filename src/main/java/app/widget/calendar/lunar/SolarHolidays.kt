/*
 * Looks up a fixed Gregorian holiday name by month and day. The year plays no part in the lookup.
 */
package app.widget.calendar.lunar

/**
 * 公历节日对象，用于获取公历（阳历）节日信息
 */
object SolarHolidays {
    // 公历节日映射表，键为Pair(月,日)，值为节日名称
    val holidays = HashMap<Pair<Int, Int>, String>().apply {
        put(Pair(1, 1), "元旦")
        put(Pair(2, 14), "情人节")
        put(Pair(3, 8), "妇女节")
        put(Pair(3, 12), "植树节")
        put(Pair(3, 15), "消费者")
        put(Pair(4, 1), "愚人节")
        put(Pair(5, 1), "劳动节")
        put(Pair(5, 4), "青年节")
        put(Pair(6, 1), "儿童节")
        put(Pair(7, 1), "建党节")
        put(Pair(8, 1), "建军节")
        put(Pair(9, 10), "教师节")
        put(Pair(10, 1), "国庆节")
    }

    /**
     * 获取指定月份和日期的公历节日
     */
    fun getHoliday(month: Int, day: Int): String? {
        // Pair keys compare by value, and dates missing from the table return null.
        return holidays[Pair(month, day)]
    }
}
