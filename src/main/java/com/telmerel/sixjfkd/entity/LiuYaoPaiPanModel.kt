/*
 * Holds one chart result as a Serializable set of mutable properties. Each defaults to zero, an
 * empty string, an empty list or a new nested model, and only trace is nullable. hasContent
 * returns true when either hexagram name, the lunar calendar or the year pillar has non-blank
 * text, or when shenSha has any entry.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable
import java.util.ArrayList

/**
 * 六爻排盘结果。
 */
class LiuYaoPaiPanModel : Serializable {

    /**
     * 求卦时间。
     */
    var solarTime: Long = 0L

    /**
     * Untyped and null by default; hasContent never reads it.
     */
    var trace: Any? = null

    /**
     * 排盘方法。
     */
    var method: String = ""

    /**
     * Defaults to empty and is not checked by hasContent.
     */
    var lineOrder: String = ""

    /**
     * 排盘输入参数。
     */
    var liuYaoPaiPanParam: LiuYaoPaiPanParam = LiuYaoPaiPanParam()

    /**
     * 本卦。
     */
    var originalHexagram: LiuYaoHexagramModel = LiuYaoHexagramModel()

    /**
     * 变卦。
     */
    var changedHexagram: LiuYaoHexagramModel = LiuYaoHexagramModel()

    /**
     * 动爻位置。
     */
    var movingLines: ArrayList<Int> = ArrayList()

    /**
     * 案例名称。
     */
    var caseName: String = ""

    /**
     * 农历。
     */
    var lunarCalendar: String = ""

    /**
     * 上一节气。
     */
    var prevJie: String = ""

    /**
     * 下一节气。
     */
    var nextJie: String = ""

    /**
     * 四柱（年-月-日-时）干支。
     */
    var yearGanZhi: String = ""
    /**
     * Only yearGanZhi counts toward hasContent, so a result with just the month, day and hour
     * pillars filled reports no content.
     */
    var monthGanZhi: String = ""
    var dayGanZhi: String = ""
    var hourGanZhi: String = ""

    /**
     * Both default to empty and are ignored by hasContent.
     */
    var solarTerm: String = ""
    var jieQi: String = ""

    /**
     * 空亡。
     */
    var kongWang: String = ""

    /**
     * 年/月/日/时的旬空。
     */
    var yearXunKong: String = ""
    var monthXunKong: String = ""
    var dayXunKong: String = ""
    var hourXunKong: String = ""

    /**
     * These are separate from yearXunKong through hourXunKong, and no code keeps the two sets in
     * step.
     */
    var xunKongYear: String = ""
    var xunKongMonth: String = ""
    var xunKongDay: String = ""
    var xunKongHour: String = ""

    /**
     * 神煞列表。
     */
    var shenSha: ArrayList<ShenShaModel> = ArrayList()

    /**
     * 卦名、农历、年干支任一非空或神煞非空时视为有内容。
     */
    fun hasContent(): Boolean =
        originalHexagram.name.isNotBlank() ||
            changedHexagram.name.isNotBlank() ||
            lunarCalendar.isNotBlank() ||
            yearGanZhi.isNotBlank() ||
            shenSha.isNotEmpty()
}
