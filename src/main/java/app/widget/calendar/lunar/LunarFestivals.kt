/*
 * Maps a lunar month and day to a traditional festival name through a fixed table with no year.
 * getFestivalOn first adjusts one day so that New Year's Eve falls on the last day of the twelfth
 * month.
 */
package app.widget.calendar.lunar

/**
 * 农历节日对象，用于获取中国传统节日信息
 */
object LunarFestivals {
    // 农历节日映射表，键为Pair(月,日)，值为节日名称
    val festivals = HashMap<Pair<Int, Int>, String>().apply {
        put(Pair(1, 1), "春节")
        put(Pair(1, 15), "元宵节")
        put(Pair(5, 5), "端午节")
        put(Pair(7, 7), "七夕")
        put(Pair(7, 15), "中元节")
        put(Pair(8, 15), "中秋节")
        put(Pair(9, 9), "重阳节")
        put(Pair(10, 15), "下元节")
        put(Pair(12, 8), "腊八节")
        put(Pair(12, 23), "小年")
        put(Pair(12, 30), "除夕")
    }

    /**
     * 获取指定月份和日期的农历节日
     */
    fun getFestival(month: Int, day: Int): String? {
        return festivals[Pair(month, day)]
    }

    /**
     * 获取指定农历年份、月份和日期的农历节日
     */
    fun getFestivalOn(
        year: Int,
        month: Int,
        day: Int
    ): String? {
        // 处理特殊情况：腊月只有29天时，将廿九作为除夕
        var d = day
        // When the twelfth month has only 29 days, day 29 is looked up as (12, 30), so it gets 除夕.
        if (12 == month && 29 == d) {
            if (29 == LunarTable.getMonthDays(year, month)) {
                d += 1
            }
        }

        return getFestival(month, d)
    }
}
