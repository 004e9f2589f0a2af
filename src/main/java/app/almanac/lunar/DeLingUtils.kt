package app.almanac.lunar

/**
 * 得令与称骨：按月支排五行旺相休囚死；按农历年月日时称骨重
 */
object DeLingUtils {
    private val elements = listOf("木", "火", "土", "金", "水")
    private val branches = listOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥")
    private val stems = listOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸")
    private val states = listOf("旺", "相", "休", "囚", "死")

    // 称骨重量，单位钱：年按六十甲子，月为正月至腊月，日为初一至三十，时为子时至亥时
    private val yearWeights = intArrayOf(
        12, 9, 6, 7, 12, 5, 9, 8, 7, 8,
        15, 9, 16, 8, 8, 19, 12, 6, 8, 7,
        5, 15, 6, 16, 15, 7, 9, 12, 10, 7,
        15, 6, 5, 14, 14, 9, 7, 7, 9, 12,
        8, 7, 13, 5, 14, 5, 9, 17, 5, 7,
        12, 8, 8, 6, 19, 6, 8, 16, 10, 7
    )
    private val monthWeights = intArrayOf(6, 7, 18, 9, 5, 16, 9, 15, 18, 8, 9, 5)
    private val dayWeights = intArrayOf(
        5, 10, 8, 15, 16, 15, 8, 16, 8, 16,
        9, 17, 8, 17, 10, 8, 9, 18, 5, 15,
        10, 9, 8, 9, 15, 18, 7, 8, 16, 6
    )
    private val hourWeights = intArrayOf(16, 6, 7, 10, 9, 16, 10, 8, 8, 9, 6, 6)

    private val monthNames = listOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val digits = listOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    /**
     * 月支所在季节当令的五行为旺，其所生为相，生它者为休，克它者为囚，它所克者为死。
     * 返回如“木旺；火相；水休；金囚；土死”，月支无法识别时为空串。
     */
    fun getDeLing(diZhiMonth: String): String {
        val branch = diZhiMonth.firstOrNull()?.toString() ?: return ""
        val season = when (branch) {
            "寅", "卯" -> "木"
            "巳", "午" -> "火"
            "申", "酉" -> "金"
            "亥", "子" -> "水"
            "辰", "戌", "丑", "未" -> "土"
            else -> return ""
        }
        // In the generating cycle 木→火→土→金→水, the ruling element is 旺, the next one 相, the
        // one before it 休, the one that controls it 囚 and the one it controls 死.
        val i = elements.indexOf(season)
        val order = listOf(i, (i + 1) % 5, (i + 4) % 5, (i + 3) % 5, (i + 2) % 5)
        return order.mapIndexed { n, e -> elements[e] + states[n] }.joinToString("；")
    }

    /**
     * 称骨：年干支、农历月日、时辰的重量相加。闰月按当月计，splitLeapMonth为true时闰月十六及以后按次月计。
     * 返回 zhong（如“四两二钱”）与 desc；无法识别的输入得空map。xiu28不参与称骨。
     */
    fun getDeLingInfo(
        ganZhiYear: String,
        lunarMonth: String,
        lunarDay: String,
        lunarHour: String,
        splitLeapMonth: Boolean,
        sex: Int,
        xiu28: Int
    ): Map<String, String> {
        val yearIndex = sixtyIndex(ganZhiYear)
        var month = parseMonth(lunarMonth)
        val day = parseDay(lunarDay)
        val hour = parseHour(lunarHour)
        if (yearIndex < 0 || month < 1 || day < 1 || hour < 0) return emptyMap()
        if (splitLeapMonth && lunarMonth.contains("闰") && day >= 16) {
            month = month % 12 + 1
        }
        val weight = yearWeights[yearIndex] + monthWeights[month - 1] + dayWeights[day - 1] + hourWeights[hour]
        val zhong = formatWeight(weight)
        val who = if (sex == 0) "男命" else "女命"
        return mapOf(
            "zhong" to zhong,
            "desc" to "${who}骨重$zhong（年${formatWeight(yearWeights[yearIndex])}、月${formatWeight(monthWeights[month - 1])}、" +
                    "日${formatWeight(dayWeights[day - 1])}、时${formatWeight(hourWeights[hour])}）"
        )
    }

    private fun sixtyIndex(ganZhi: String): Int {
        if (ganZhi.length < 2) return -1
        val s = stems.indexOf(ganZhi.substring(0, 1))
        val b = branches.indexOf(ganZhi.substring(1, 2))
        if (s < 0 || b < 0 || s % 2 != b % 2) return -1
        return (0 until 60).first { it % 10 == s && it % 12 == b }
    }

    /** “正月”“闰四月”“冬月”“腊月”或数字 */
    private fun parseMonth(text: String): Int {
        text.filter { it.isDigit() }.toIntOrNull()?.let { return if (it in 1..12) it else -1 }
        val name = text.replace("闰", "").replace("月", "")
        monthNames.indexOf(name).let { if (it >= 0) return it + 1 }
        return when (name) {
            "十一" -> 11
            "十二" -> 12
            "一" -> 1
            else -> chineseNumber(name).takeIf { it in 1..12 } ?: -1
        }
    }

    /** “初一”“十五”“廿三”“三十”或数字 */
    private fun parseDay(text: String): Int {
        text.filter { it.isDigit() }.toIntOrNull()?.let { return if (it in 1..30) it else -1 }
        val name = text.replace("日", "")
        val day = when {
            name.startsWith("初") -> chineseNumber(name.substring(1))
            name.startsWith("廿") -> 20 + chineseNumber(name.substring(1))
            name.startsWith("卅") -> 30
            else -> chineseNumber(name)
        }
        return if (day in 1..30) day else -1
    }

    /** 时辰地支（如“子时”），或0至23点 */
    private fun parseHour(text: String): Int {
        text.filter { it.isDigit() }.toIntOrNull()?.let { h ->
            // 23:00 already belongs to the next 子时.
            return if (h in 0..23) ((h + 1) / 2) % 12 else -1
        }
        return branches.indexOf(text.firstOrNull()?.toString() ?: "")
    }

    private fun chineseNumber(text: String): Int {
        if (text.isEmpty()) return -1
        if (text == "十") return 10
        if (text.startsWith("十")) return 10 + digits.indexOf(text.substring(1))
        if (text.endsWith("十")) return digits.indexOf(text.substring(0, 1)) * 10
        if (text.length == 3 && text[1] == '十') {
            return digits.indexOf(text.substring(0, 1)) * 10 + digits.indexOf(text.substring(2))
        }
        return digits.indexOf(text)
    }

    /** 以钱计的重量写成“四两二钱”，整两时为“五两” */
    private fun formatWeight(qian: Int): String {
        val liang = qian / 10
        val rest = qian % 10
        val liangText = if (liang > 0) digits[liang] + "两" else ""
        val qianText = if (rest > 0) digits[rest] + "钱" else ""
        return (liangText + qianText).ifEmpty { "零钱" }
    }
}
