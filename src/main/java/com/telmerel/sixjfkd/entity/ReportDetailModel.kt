/*
 * Holds one report's detail as fields with defaults, and reformats solarTime through DateUtils2
 * from its dash pattern into a Chinese year, month and day pattern.
 */
package com.telmerel.sixjfkd.entity

import android.text.TextUtils
import app.bazi.helper.DateUtils2
import java.util.ArrayList

class ReportDetailModel {
    var reportStatus: Int = 0
    var animal: String = ""

    var solarTime: String = ""
    var baZi: BaZiModel = BaZiModel()  // 八字

    var baZiVos: ArrayList<BaZiListOnSiZhuModel> = arrayListOf() // 四柱集合
    var paiPanReport: PaiPanReportModel = PaiPanReportModel() // 八字排盘报告

    fun getDateFormat(): String {
        // An empty solarTime returns an empty string without calling DateUtils2.
        if (TextUtils.isEmpty(solarTime)) {
            return ""
        }
        return DateUtils2.convertDateFormat(solarTime,"yyyy-MM-dd HH:ss","yyyy年MM月dd日 HH:ss")
    }
}
