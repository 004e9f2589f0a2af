/*
 * Holds one record: name, sex, stems and branches for year, month, day and hour, place and
 * calendar strings, and a creation timestamp. The two helpers pass a text to WuXingUtils and
 * return its color or icon resource id.
 */
package com.telmerel.sixjfkd.entity

import app.bazi.core.helper.WuXingUtils
import app.bazi.helper.DateUtils2
import java.io.Serializable

class LunCaiRecordListModel :Serializable{
    var id: Long = 0
    var wealthName: String = ""
    var sex: Int = 0
    var createTimestamp: Long = 0
    var tianGanYear: String = ""
    var tianGanMonth: String = ""
    var tianGanDay: String = ""
    var tianGanHour: String = ""

    var diZhiYear: String = ""
    var diZhiMonth: String = ""
    var diZhiDay: String = ""
    var diZhiHour: String = ""

    var animal: String = ""
    var address: String = ""
    var latitude: String = ""
    var longitude: String = ""
    var isDst: String = ""
    var isSplitZiShi: Int = 0
    var solarCalendar: String = ""
    var lunarCalendar: String = ""
    var createTime: String = ""

    fun getColorInt(text: String): Int {
        return WuXingUtils.getWuXingColorRes(text)
    }
    fun getImgRes(text: String): Int {
        return WuXingUtils.getWuXingIconRes(text)
    }
    /**
     * Recomputed from createTimestamp on each read with the pattern yyyy-MM-dd HH:mm, apart from
     * the createTime string.
     */
    val createTimeFormat: String get() = DateUtils2.formatMillis(createTimestamp, "yyyy-MM-dd HH:mm")

}
