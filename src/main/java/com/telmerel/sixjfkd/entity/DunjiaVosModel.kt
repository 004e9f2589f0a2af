/*
 * Holds one palace. Every field is a mutable var except details, which is private with no setter
 * and can only be read through getDetails().
 */
package com.telmerel.sixjfkd.entity

/**
 * 奇门遁甲盘中的一宫：九星、八神、八门、天地盘干、暗干、长生等文字（可含 HTML），
 * isMaXing 为 1 时该宫有马星，details 为点开该宫时显示的说明
 */
class DunjiaVosModel {
    var gongId: Int = 0
    var jiuXing: String = ""
    var baShen: String = ""
    var baMeng: String = ""
    var diPan: String = ""
    var tianPan: String = ""
    var anGan: String = ""
    var diPanBaShen: String = ""
    var tianPanChangSheng: String = ""
    var diPanChangSheng: String = ""
    var isMaXing: Int = 0
    private var details: List<DunjiaDesModel> = arrayListOf()

    fun getDetails(): List<DunjiaDesModel> = details
}
