/*
 * Serializable result model holding the MeiHuaPaiPanParam input, five related hexagrams, moving
 * lines, calendar strings, shen sha entries and a trace. Every field is mutable and starts with a
 * non-null empty default, so a fresh instance is blank but usable.
 */
package com.telmerel.sixjfkd.entity

import java.io.Serializable

class MeiHuaPaiPanModel : Serializable {
    var meiHuaPaiPanParam: MeiHuaPaiPanParam = MeiHuaPaiPanParam()
    var solarTime: Long = 0
    var method: String = ""
    var lineOrder: String = ""

    var originalHexagram: MeiHuaHexagramModel = MeiHuaHexagramModel()
    var changedHexagram: MeiHuaHexagramModel = MeiHuaHexagramModel()
    var mutualHexagram: MeiHuaHexagramModel = MeiHuaHexagramModel()
    var oppositeHexagram: MeiHuaHexagramModel = MeiHuaHexagramModel()
    var reverseHexagram: MeiHuaHexagramModel = MeiHuaHexagramModel()
    var movingLines: ArrayList<Int> = arrayListOf()
    var caseName: String = ""
    var lunarCalendar: String = ""
    var yearGanZhi: String = ""
    var monthGanZhi: String = ""
    var dayGanZhi: String = ""
    var hourGanZhi: String = ""
    var yearBranch: String = ""
    var monthBranch: String = ""
    var dayGan: String = ""
    var dayZhi: String = ""
    var hourBranch: String = ""
    var yearXunKong: String = ""
    var monthXunKong: String = ""
    var dayXunKong: String = ""
    var hourXunKong: String = ""
    var prevJie: String = ""
    var nextJie: String = ""
    var shenSha: ArrayList<MeiHuaShenShaModel> = arrayListOf()
    var trace: MeiHuaTraceModel = MeiHuaTraceModel()

    /**
     * Returns true if the case name or the original, mutual or changed hexagram name has
     * non-whitespace text. Opposite and reverse hexagrams and the calendar fields are not checked,
     * so a model with only those set reports false.
     */
    fun hasContent(): Boolean {
        return caseName.isNotBlank() || originalHexagram.name.isNotBlank() || mutualHexagram.name.isNotBlank() || changedHexagram.name.isNotBlank()
    }
}
