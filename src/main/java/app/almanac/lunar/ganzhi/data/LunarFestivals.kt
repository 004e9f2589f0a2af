/*
 * Keeps six rule sets that split each month, identified by its branch character, into day ranges,
 * each with the stem in command. Every rule set appears twice: once as readable text in a list of
 * models and once as a hard-coded lookup function. getLunarGanZhi takes a rule-set id, a branch
 * and a day of the month, and hands them to the matching stemOfBranchDay function. That function
 * tests cumulative day bounds in order and returns the stem for the first range the day falls in.
 * Nothing links the text to the functions, so a change to one rule set must be made in both places
 * to keep them in agreement.
 */
package app.almanac.lunar.ganzhi.data

import com.telmerel.sixjfkd.entity.CommonModel

/**
 * Rule sets that split each lunar month (by its earthly branch) into day ranges
 * and tell which heavenly stem is in command during each range.
 */
object LunarFestivals {
    /**
     * Each entry holds an id, a title and one line per branch listing stems with their day counts
     * in order. The functions turn these counts into running bounds: for 寅 in entry 1, the counts
     * 7, 7, 16 become days 1-7, 8-14 and 15 onward. The id is the key getLunarGanZhi matches on,
     * so changing an id breaks that lookup.
     */
    val festivals: ArrayList<CommonModel> = arrayListOf(
            CommonModel(
                    1,
                    "《子平真诠》分日诀", """寅：戊七日，丙七日，甲十六日。
卯：甲十日，乙二十日。
辰：乙九日，癸三日，戊十八日。
巳：戊五日，庚九日，丙十六日。
午：丙十日，己九日，丁十一日。
未：丁九日，乙三日，己十八日。
申：戊己十日，壬三日，庚十七日。
酉：庚十日，辛二十日。
戌：辛九日，丁三日，戊十八日。
亥：戊七日，甲五日，壬十八日。
子：壬十日，癸二十日。
丑：癸九日，辛三日，己十八日。"""
            ), CommonModel(
                    2,
                    "《三命通会》分日诀", """寅：己七日，丙五日，甲十八日。
卯：甲九日，癸三日，乙十八日。
辰：乙九日，癸三日，戊十八日。
巳：戊七日，庚五日，丙十八日。
午：丙九日，己三日，丁十八日。
未：丁七日，乙五日，己十八日。
申：己七日，戊三日，壬三日，庚十七日。
酉：庚七日，丁三日，辛二十日。
戌：辛七日，丁五日，戊十八日。
亥：戊七日，甲五日，壬十八日。
子：壬九日，辛三日，癸十八日。
丑：癸七日，辛五日，己十八日。"""
            ), CommonModel(
                    3,
                    "《渊海子平》分日诀", """寅：戊七日，丙七日，甲十六日。
卯：甲十日，乙二十日。
辰：乙九日，癸三日，戊十八日。
巳：戊五日，庚九日，丙十六日。
午：丙十日，己十日，丁十日。
未：丁九日，乙三日，己十八日。
申：己七日，戊三日，壬三日，庚十七日。
酉：庚十日，辛二十日。
戌：辛九日，丁三日，戊十八日。
亥：戊七日，甲五日，壬十八日。
子：壬十日，癸二十日。
丑：癸九日，辛三日，己十八日。"""
            ), CommonModel(
                    4,
                    "《神峰通考》分日诀", """寅：戊七日，丙七日，甲十六日。
卯：甲十日，乙二十日。
辰：乙九日，癸三日，戊十八日。
巳：戊七日，庚七日，丙十六日。
午：丙十日，己七日，丁十三日。
未：丁九日，乙三日，己十八日。
申：戊七日，壬七日，庚十六日。
酉：庚十日，辛二十日。
戌：辛九日，丁三日，戊十八日。
亥：戊七日，甲七日，壬十六日。
子：壬十日，癸二十日。
丑：癸九日，辛三日，己十八日。"""
            ), CommonModel(
                    5,
                    "《星平会海》分日诀", """寅：戊七日，丙七日，甲十六日。
卯：甲十日，乙二十日。
辰：乙九日，癸三日，戊十八日。
巳：戊五日，庚九日，丙十六日。
午：丙十日，己九日，丁十一日。
未：丁九日，乙二日，己十八日。
申：己七日，戊三日，壬三日，庚十七日。
酉：庚十日，辛二十日。
戌：辛九日，丁三日，戊十八日。
亥：戊七日，甲五日，壬十八日。
子：壬十日，癸二十日。
丑：癸九日，辛三日，己十八日。"""
            ), CommonModel(
                    6,
                    "万育吾之法诀", """寅：己五日，丙五日，甲二十日。
卯：甲七日，乙二十三日。
辰：乙七日，壬五日，戊十八日。
巳：戊七日，庚五日，丙十八日。
午：丙七日，丁二十三日。
未：丁七日，甲五日，己十八日。
申：己五日，壬五日，庚二十日。
酉：庚七日，辛二十三日。
戌：辛七日，丙五日，戊十八日。
亥：戊五日，甲五日，壬二十日。
子：壬七日，癸二十三日。
丑：癸七日，庚五日，己十八日。"""
            )
    )

    /**
     * Serves id 5. Each branch returns the stem of the first bound the day satisfies. For 未, 9
     * days of 丁 and then 2 of 乙 give the ranges 1-9 and 10-11, so day 12 already yields 己.
     */
    fun stemOfBranchDayA(branch: String, day: Int): String {
        // The branch must equal one of the twelve single characters exactly. Anything else,
        // including padded or multi-character input, falls to the else arm and returns "".
        return when (branch) {
            "寅" -> {
                // The first test has no lower bound, so day 0 or a negative day lands in the first
                // range. Any day past the last bound, such as 31, gets the last stem.
                if (day <= 7) "戊"
                else if (day in 8..14) "丙"
                else "甲"
            }
            "卯" -> {
                if (day <= 10) "甲"
                else "乙"
            }
            "辰" -> {
                if (day <= 9) "乙"
                else if (day in 10..12) "癸"
                else "戊"
            }
            "巳" -> {
                if (day <= 5) "戊"
                else if (day in 6..14) "庚"
                else "丙"
            }
            "午" -> {
                if (day <= 10) "丙"
                else if (day in 11..19) "己"
                else "丁"
            }
            "未" -> {
                if (day <= 9) "丁"
                else if (day in 10..11) "乙"
                else "己"
            }
            "申" -> {
                // 申 has four segments of 7, 3 and 3 days before 庚, giving bounds at 7, 10 and 13.
                // Day 13 yields 壬 and day 14 yields 庚.
                if (day <= 7) "己"
                else if (day in 8..10) "戊"
                else if (day in 11..13) "壬"
                else "庚"
            }
            "酉" -> {
                if (day <= 10) "庚"
                else "辛"
            }
            "戌" -> {
                if (day <= 9) "辛"
                else if (day in 10..12) "丁"
                else "戊"
            }
            "亥" -> {
                if (day <= 7) "戊"
                else if (day in 8..12) "甲"
                else "壬"
            }
            "子" -> {
                if (day <= 10) "壬"
                else "癸"
            }
            "丑" -> {
                if (day <= 9) "癸"
                else if (day in 10..12) "辛"
                else "己"
            }
            else -> ""
        }
    }

    /**
     * Serves id 1 and matches stemOfBranchDayA except for 未 and 申.
     */
    fun stemOfBranchDayB(branch: String, day: Int): String {
        return when (branch) {
            "寅" -> {
                if (day <= 7) "戊"
                else if (day in 8..14) "丙"
                else "甲"
            }
            "卯" -> {
                if (day <= 10) "甲"
                else "乙"
            }
            "辰" -> {
                if (day <= 9) "乙"
                else if (day in 10..12) "癸"
                else "戊"
            }
            "巳" -> {
                if (day <= 5) "戊"
                else if (day in 6..14) "庚"
                else "丙"
            }
            "午" -> {
                if (day <= 10) "丙"
                else if (day in 11..19) "己"
                else "丁"
            }
            "未" -> {
                // 未 here ends the 乙 range at day 12, because entry 1 gives 乙 three days after 丁's
                // nine.
                if (day <= 9) "丁"
                else if (day in 10..12) "乙"
                else "己"
            }
            "申" -> {
                // For days up to 10 this returns the two-character string "戊己", because entry 1
                // gives both stems one shared ten-day span. Callers must not assume the result is
                // a single character.
                if (day <= 10) "戊己"
                else if (day in 11..13) "壬"
                else "庚"
            }
            "酉" -> {
                if (day <= 10) "庚"
                else "辛"
            }
            "戌" -> {
                if (day <= 9) "辛"
                else if (day in 10..12) "丁"
                else "戊"
            }
            "亥" -> {
                if (day <= 7) "戊"
                else if (day in 8..12) "甲"
                else "壬"
            }
            "子" -> {
                if (day <= 10) "壬"
                else "癸"
            }
            "丑" -> {
                if (day <= 9) "癸"
                else if (day in 10..12) "辛"
                else "己"
            }
            else -> ""
        }
    }

    /**
     * Serves id 2. Most months here split 7/5/18 or 9/3/18, so the middle range is 8..12 or
     * 10..12. For example, getLunarGanZhi(2, "酉", 9) reaches this function and falls in 8..10,
     * returning 丁.
     */
    fun stemOfBranchDayC(branch: String, day: Int): String {
        return when (branch) {
            "寅" -> {
                if (day <= 7) "己"
                else if (day in 8..12) "丙"
                else "甲"
            }
            "卯" -> {
                if (day <= 9) "甲"
                else if (day in 10..12) "癸"
                else "乙"
            }
            "辰" -> {
                if (day <= 9) "乙"
                else if (day in 10..12) "癸"
                else "戊"
            }
            "巳" -> {
                if (day <= 7) "戊"
                else if (day in 8..12) "庚"
                else "丙"
            }
            "午" -> {
                if (day <= 9) "丙"
                else if (day in 10..12) "己"
                else "丁"
            }
            "未" -> {
                if (day <= 7) "丁"
                else if (day in 8..12) "乙"
                else "己"
            }
            "申" -> {
                // 申 repeats the four-segment split of 7, 3, 3 and 17 days that stemOfBranchDayA
                // uses.
                if (day <= 7) "己"
                else if (day in 8..10) "戊"
                else if (day in 11..13) "壬"
                else "庚"
            }
            "酉" -> {
                // 酉 gains a three-day 丁 span here, where the other rule sets have only 庚 then 辛.
                if (day <= 7) "庚"
                else if (day in 8..10) "丁"
                else "辛"
            }
            "戌" -> {
                if (day <= 7) "辛"
                else if (day in 8..12) "丁"
                else "戊"
            }
            "亥" -> {
                if (day <= 7) "戊"
                else if (day in 8..12) "甲"
                else "壬"
            }
            "子" -> {
                if (day <= 9) "壬"
                else if (day in 10..12) "辛"
                else "癸"
            }
            "丑" -> {
                if (day <= 7) "癸"
                else if (day in 8..12) "辛"
                else "己"
            }
            else -> ""
        }
    }

    /**
     * Serves id 6. The two-segment months 卯, 午, 酉 and 子 use a single bound at 7, so 午 on day 8 is
     * already 丁.
     */
    fun stemOfBranchDayD(branch: String, day: Int): String {
        return when (branch) {
            "寅" -> {
                if (day <= 5) "己"
                else if (day in 6..10) "丙"
                else "甲"
            }
            "卯" -> {
                if (day <= 7) "甲"
                else "乙"
            }
            "辰" -> {
                // 辰 here puts 壬, not 癸, in the middle five days, following entry 6's text.
                if (day <= 7) "乙"
                else if (day in 8..12) "壬"
                else "戊"
            }
            "巳" -> {
                if (day <= 7) "戊"
                else if (day in 8..12) "庚"
                else "丙"
            }
            "午" -> {
                if (day <= 7) "丙"
                else "丁"
            }
            "未" -> {
                if (day <= 7) "丁"
                else if (day in 8..12) "甲"
                else "己"
            }
            "申" -> {
                // 申 splits 5/5/20, so 壬 covers days 6-10 and 庚 starts on day 11.
                if (day <= 5) "己"
                else if (day in 6..10) "壬"
                else "庚"
            }
            "酉" -> {
                if (day <= 7) "庚"
                else "辛"
            }
            "戌" -> {
                if (day <= 7) "辛"
                else if (day in 8..12) "丙"
                else "戊"
            }
            "亥" -> {
                if (day <= 5) "戊"
                else if (day in 6..10) "甲"
                else "壬"
            }
            "子" -> {
                if (day <= 7) "壬"
                else "癸"
            }
            "丑" -> {
                if (day <= 7) "癸"
                else if (day in 8..12) "庚"
                else "己"
            }
            else -> ""
        }
    }

    /**
     * Serves id 3 and differs from stemOfBranchDayA only for 午 and 未. Day 20 of 午 gives 己 here but
     * 丁 in stemOfBranchDayA, because entry 3 splits 午 evenly into three ten-day spans.
     */
    fun stemOfBranchDayE(branch: String, day: Int): String {
        return when (branch) {
            "寅" -> {
                if (day <= 7) "戊"
                else if (day in 8..14) "丙"
                else "甲"
            }
            "卯" -> {
                if (day <= 10) "甲"
                else "乙"
            }
            "辰" -> {
                if (day <= 9) "乙"
                else if (day in 10..12) "癸"
                else "戊"
            }
            "巳" -> {
                if (day <= 5) "戊"
                else if (day in 6..14) "庚"
                else "丙"
            }
            "午" -> {
                if (day <= 10) "丙"
                else if (day in 11..20) "己"
                else "丁"
            }
            "未" -> {
                // 乙 runs through day 12 here, following entry 3's nine days of 丁 and three of 乙.
                if (day <= 9) "丁"
                else if (day in 10..12) "乙"
                else "己"
            }
            "申" -> {
                if (day <= 7) "己"
                else if (day in 8..10) "戊"
                else if (day in 11..13) "壬"
                else "庚"
            }
            "酉" -> {
                if (day <= 10) "庚"
                else "辛"
            }
            "戌" -> {
                if (day <= 9) "辛"
                else if (day in 10..12) "丁"
                else "戊"
            }
            "亥" -> {
                if (day <= 7) "戊"
                else if (day in 8..12) "甲"
                else "壬"
            }
            "子" -> {
                if (day <= 10) "壬"
                else "癸"
            }
            "丑" -> {
                if (day <= 9) "癸"
                else if (day in 10..12) "辛"
                else "己"
            }
            else -> ""
        }
    }

    /**
     * Serves id 4. Seven-day middle spans put the bound at 14 for 巳, 申 and 亥. 申 has only three
     * segments here and begins with 戊 rather than 己.
     */
    fun stemOfBranchDayF(branch: String, day: Int): String {
        return when (branch) {
            "寅" -> {
                if (day <= 7) "戊"
                else if (day in 8..14) "丙"
                else "甲"
            }
            "卯" -> {
                if (day <= 10) "甲"
                else "乙"
            }
            "辰" -> {
                if (day <= 9) "乙"
                else if (day in 10..12) "癸"
                else "戊"
            }
            "巳" -> {
                if (day <= 7) "戊"
                else if (day in 8..14) "庚"
                else "丙"
            }
            "午" -> {
                // The counts 10, 7 and 13 give bounds at 10 and 17, so day 18 of 午 yields 丁.
                if (day <= 10) "丙"
                else if (day in 11..17) "己"
                else "丁"
            }
            "未" -> {
                if (day <= 9) "丁"
                else if (day in 10..12) "乙"
                else "己"
            }
            "申" -> {
                // Days 1-7 give 戊, days 8-14 give 壬, and day 15 onward gives 庚.
                if (day <= 7) "戊"
                else if (day in 8..14) "壬"
                else "庚"
            }
            "酉" -> {
                if (day <= 10) "庚"
                else "辛"
            }
            "戌" -> {
                if (day <= 9) "辛"
                else if (day in 10..12) "丁"
                else "戊"
            }
            "亥" -> {
                if (day <= 7) "戊"
                else if (day in 8..14) "甲"
                else "壬"
            }
            "子" -> {
                if (day <= 10) "壬"
                else "癸"
            }
            "丑" -> {
                if (day <= 9) "癸"
                else if (day in 10..12) "辛"
                else "己"
            }
            else -> ""
        }
    }

    /**
     * Returns the stem in command on the given day of the month with the given branch,
     * using the rule set whose model id is [festivalId]; empty for unknown ids or a negative day.
     */
    fun getLunarGanZhi(festivalId: Int, lunarMonthDiZhi: String, day: Int): String {
        // Only negative days are rejected. Day 0 passes and takes the month's first stem, and
        // there is no upper cap, so days above 30 take the last stem.
        if (day < 0) return ""
        // Ids map to the functions out of letter order: 1→B, 2→C, 3→E, 4→F, 5→A and 6→D. Each
        // function matches the text stored under the same id in festivals. An id outside 1..6
        // returns "", the same result as an unknown branch, so a caller cannot tell the two cases
        // apart from the result.
        return when (festivalId) {
            // Id 1 is the only mapping whose result can be two characters long, through the 申
            // branch of stemOfBranchDayB.
            1 -> stemOfBranchDayB(lunarMonthDiZhi, day)
            2 -> stemOfBranchDayC(lunarMonthDiZhi, day)
            3 -> stemOfBranchDayE(lunarMonthDiZhi, day)
            4 -> stemOfBranchDayF(lunarMonthDiZhi, day)
            // Id 5 uses stemOfBranchDayA, whose 未 range for 乙 is two days long (10..11), matching
            // entry 5's text.
            5 -> stemOfBranchDayA(lunarMonthDiZhi, day)
            // Id 6 uses stemOfBranchDayD, the only rule set with just two segments for 午.
            6 -> stemOfBranchDayD(lunarMonthDiZhi, day)
            else -> ""
        }
    }
}
