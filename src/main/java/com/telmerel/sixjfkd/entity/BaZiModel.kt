/*
 * Holds one birth chart's calendar fields, per-pillar text fields and five-element scores, and
 * derives display strings and numbers from them. Callers assign the public vars first, then read
 * the computed properties, which recompute from the current field values on every read. The date
 * helpers dateFormat, baZiYmd and diffDaysByLunar all read year, month and day, and treat month 0
 * as unset. Five-element scores are kept as numeric strings and scaled by 1000 into Ints for
 * progress values.
 */
package com.telmerel.sixjfkd.entity

import android.text.TextUtils
import app.bazi.helper.DateUtils2
import com.nlf.calendar.Lunar
import java.io.Serializable
import java.util.Locale

class BaZiModel : Serializable {
    
    var id: String = ""
    
    var year: String = ""
    var month = 0
    var day = 0
    var hour = 0
    var minute = 0
    var nongLiYear: String = ""
    var nongLiMonth: String = ""
    var nongLiDay: String = ""
    var nongLiHour: String = ""
    var taiYuan: String = ""
    var taiXi: String = ""
    var mingGong: String = "" //命宫
    var shenGong: String = "" //身宫
    
    var tianGanYearRemark: String = ""
    var tianGanMonthRemark: String = ""
    var tianGanDayRemark: String = ""
    var tianGanHourRemark: String = ""
    
    var tianGanYear: String = ""
    var tianGanMonth: String = ""
    var tianGanDay: String = ""
    var tianGanHour: String = ""
    /**
     * 八字
     */
    var baZiYear: String = ""
    var baZiMonth: String = ""
    var baZiDay: String = ""
    var baZiHour: String = ""
    
    /**
     * 八字的五行
     */
    var fiveElementsYear: String = ""
    var fiveElementsMonth: String = ""
    var fiveElementsDay: String = ""
    var fiveElementsHour: String = ""
    
    var diZhiYear: String = ""
    var diZhiYearRemark: String = ""
    var diZhiMonth: String = ""
    var diZhiMonthRemark: String = ""
    var diZhiDay: String = ""
    var diZhiDayRemark: String = ""
    var diZhiHour: String = ""
    
    var diZhiHourRemark: String = ""
    var zangGanYear: String = ""
    var zangGanMonth: String = ""
    var zangGanDay: String = ""
    var zangGanHour: String = ""
    var naYinYear: String = ""
    var naYinMonth: String = ""
    var naYinDay: String = ""
    var naYinHour: String = ""
    var xunKongYear: String = ""
    var xunKongMonth: String = ""
    var xunKongDay: String = ""
    var xunKongHour: String = ""
    
    var xunYear: String = ""
    var xunMonth: String = ""
    var xunDay: String = ""
    var xunHour: String = ""
    
    var diShiYear: String = ""
    var diShiMonth: String = ""
    var diShiDay: String = ""
    var diShiHour: String = ""
    var xiYongSheng: String = ""
    
    /**
     * These default to "0" rather than empty so that maxValueByWuXing can parse them before they
     * are assigned.
     */
    var fiveElementsJing: String = "0"
    var fiveElementsMu: String = "0"
    var fiveElementsShui: String = "0"
    var fiveElementsHuo: String = "0"
    var fiveElementsTu: String = "0"
    var tonLei: String = ""
    var yiLei: String = ""
    var birthdayJiSheng: String = ""
    var daYun: String = ""
    var tgLiuYi: String = ""
    var dzLiuYi: String = ""
    
    /**
     * 公历出生时间，格式为 年月日 时:分；未设置月份时返回 "***"
     *
     * @return
     */
    val dateFormat: String
        get() {
            // Month 0 is the default, so an unfilled model shows "***". Example: year "1990",
            // month 3, day 5, hour 8, minute 7 gives "1990年03月05日 08:07".
            if (month == 0) return "***"
            return year + "年" + String.format(Locale.CHINA, "%02d月%02d日 %02d:%02d", month, day, hour, minute)
        }
    
    val maxValueByWuXing: Int
        get() {
            // Each score string is parsed as a double, so a non-numeric or empty value throws
            // NumberFormatException here.
            val wuXingList = listOf(fiveElementsJing.toDouble(), fiveElementsMu.toDouble(), fiveElementsShui.toDouble(), fiveElementsHuo.toDouble(), fiveElementsTu.toDouble())
            // The largest score is scaled and truncated: 0.4567 becomes 456.
            return (wuXingList.maxOf { it } * 1000).toInt()
        }
    
    val lunarDateFormat: String
        get() = nongLiYear + nongLiMonth + nongLiDay + " " + nongLiHour

    /**
     * 四柱流通（天干、地支、主星、副星、克制关系），供 FourPillarsCirculationView 显示
     */
    var siZhuLiuTongList: ArrayList<SiZhuLiuTongModel> = ArrayList()
    
    /**
     * Converts one score string to the same 1000-scaled Int as maxValueByWuXing. For example,
     * "0.25" gives 250.
     */
    fun getProgressByWuXing(wuXingValue: String): Int {
        var value = wuXingValue
        
        // Unlike maxValueByWuXing, an empty score counts as 0 here instead of failing to parse.
        if (TextUtils.isEmpty(value)) {
            value = "0"
        }
        return (value.toDouble() * 1000).toInt()
    }
    
    val diffDaysByLunar: Int
        get() {
            // An unset month returns 0 without calling the calendar library.
            if (month <= 0) return 0
            
            // This value is returned when the year does not parse or any call below throws,
            // because the exception is only printed.
            var diffDays = -1
            try {
                //天数
                val lunar = Lunar.fromYmd(year.toInt(), month, day)
                val normal = lunar.solar.toYmd()
                // The same three fields are formatted as a plain solar date, and both strings go
                // to DateUtils2.calculateDiffDays.
                val baziYmd = baZiYmd
                diffDays = DateUtils2.calculateDiffDays(normal, baziYmd).toInt()
    
            } catch (e: Exception) {
                e.printStackTrace()
            }
            
            return diffDays
        }
    
    /**
     * The year is used as stored and month and day are zero-padded. For example, "1990", 3, 5
     * gives "1990-03-05".
     */
    val baZiYmd: String
        get() = year + "-" + String.format(Locale.CHINA, "%02d-%02d", month, day)
    
    /**四柱天干**/
    fun getSiZhuTianGan(): String = "$tianGanYear-$tianGanMonth-$tianGanDay-$tianGanHour"
    
    /**四柱地支**/
    fun getSiZhuDiZhi(): String = "$diZhiYear-$diZhiMonth-$diZhiDay-$diZhiHour"
    
    //藏干按行拆分，每行只取第一个字
    private fun processZangGan(preWangShuai: String): String {
        // Keeps one character per line and preserves the line count. For example, "甲木\n丙火" becomes
        // "甲\n丙", and empty lines stay empty.
        return preWangShuai.split("\n").joinToString("\n") { it.firstCharOrEmpty() }
    }

    private fun String.firstCharOrEmpty(): String {
        // Takes the first UTF-16 unit, which is one whole character for the common CJK stems.
        return if (isEmpty()) "" else substring(0, 1)
    }
    
    //<editor-fold desc=" 五行藏干">
    
    //年地支五行藏干
    val cangGanYearWuXing: String
        get() = processZangGan(zangGanYear)
    
    //月地支五行藏干
    val cangGanMonthWuXing: String
        get() = processZangGan(zangGanMonth)
    
    //日地支五行藏干
    val cangGanDayWuXing: String
        get() = processZangGan(zangGanDay)
    
    //时地支五行藏干
    val cangGanHourWuXing: String
        get() = processZangGan(zangGanHour)
    //</editor-fold>
}
