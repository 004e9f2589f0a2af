/*
 * Stores one celebrity record, with the four pillars kept as eight separate stem and branch
 * strings. Its one helper passes any such character to WuXingUtils to get a colour value.
 */
package com.telmerel.sixjfkd.entity

import app.bazi.core.helper.WuXingUtils

/**
 * 八字库中的一位名人：姓名、性别（0 男，其余女）、朝代、身份与四柱干支
 */
class BaZiLibraryModel {
    var id: Long = 0
    var name: String = ""
    var sex: Int = 0
    var dynasty: String = ""
    var identity: String = ""
    var tianGanYear: String = ""
    var tianGanMonth: String = ""
    var tianGanDay: String = ""
    var tianGanHour: String = ""
    var diZhiYear: String = ""
    var diZhiMonth: String = ""
    var diZhiDay: String = ""
    var diZhiHour: String = ""

    //获取颜色
    fun getColorInt(text: String): Int {
        return WuXingUtils.getWuXingColorRes(text)
    }
}
