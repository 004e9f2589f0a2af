/*
 * Carries the same report fields as ReportDetailModel, but adds an opinion object and a user chart
 * report, and holds chart reports as a list rather than one object. getDateFormat converts
 * solarTime between the same two patterns, giving an empty string when solarTime is empty.
 */
package com.telmerel.sixjfkd.entity

import android.text.TextUtils
import app.bazi.helper.DateUtils2
import java.util.ArrayList
import com.telmerel.sixjfkd.entity.BaZiOpinionModel

class ReportDetailNewModel {
    var reportStatus: Int = 0
    var animal: String = ""

    var solarTime: String = ""
    var baZi: BaZiModel = BaZiModel()  // 八字
    var baZiOpinion: BaZiOpinionModel = BaZiOpinionModel()  // 八字意见

    var baZiVos: ArrayList<BaZiListOnSiZhuModel> = arrayListOf() // 四柱集合
    /**
     * Starts empty, so code reading it should handle a report with no entries.
     */
    var paiPanReportVos: ArrayList<PaiPanReportNewModel> = arrayListOf() // 八字排盘报告
    var userPaiPanReport: UserPaiPanReportModel = UserPaiPanReportModel() // 用户八字排盘报告

    fun getDateFormat(): String {
        if (TextUtils.isEmpty(solarTime)) {
            return ""
        }
        return DateUtils2.convertDateFormat(solarTime,"yyyy-MM-dd HH:ss","yyyy年MM月dd日 HH:ss")
    }
}
